// Stand-in for the sharing service's log switch.
package com.umeng.socom;

public class Log {
	public static boolean LOG = true;
}
