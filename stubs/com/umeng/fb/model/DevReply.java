// Stand-in for the feedback service: a developer's reply.
package com.umeng.fb.model;

public class DevReply extends Reply {
}
