// Stand-in for the feedback service: a reply.
package com.umeng.fb.model;

public class Reply {
}
