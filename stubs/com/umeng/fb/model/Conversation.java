// Stand-in for the feedback service: a conversation keeps the listener that its sync is given.
package com.umeng.fb.model;

import java.util.List;

public class Conversation {
	public SyncListener listener;

	public interface SyncListener {
		void onSendUserReply(List<Reply> replies);

		void onReceiveDevReply(List<DevReply> replies);
	}

	public void sync(SyncListener listener) {
		this.listener = listener;
	}
}
