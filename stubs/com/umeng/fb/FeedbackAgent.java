// Stand-in for the feedback service: one default conversation; the feedback screen is asked for
// with an Intent of this action.
package com.umeng.fb;

import android.content.Context;
import android.content.Intent;

import com.umeng.fb.model.Conversation;

public class FeedbackAgent {
	public static final String ACTION_FEEDBACK = "com.umeng.fb.FEEDBACK";
	private final Context context;
	private final Conversation conversation = new Conversation();

	public FeedbackAgent(Context context) {
		this.context = context;
	}

	public void sync() {
	}

	public Conversation getDefaultConversation() {
		return conversation;
	}

	public void startFeedbackActivity() {
		context.startActivity(new Intent(ACTION_FEEDBACK));
	}
}
