/*
 * Application subclass that registers SDK rules by distribution channel before the parent's init
 * runs.
 */
package com.dorletor.kengbeng;

import kengsdk.dorletor.agent.activity.GameApplication;
import kengsdk.dorletor.agent.taskhandler.rules.RuleHandler;
import kengsdk.dorletor.agent.util.Utils;

public class Application extends GameApplication {

	@Override
	public void onCreate() {

		System.out.print("进来自定义的Alication------------------------------------");

		// The play, jidi, NANV_MM_logo and wo channels turn on the init-and-game and Unicom-init
		// rules; any other channel disables the third-party exit. A null channel would throw here.
		if (Utils.getChannel(this).equals("play")
				|| Utils.getChannel(this).equals("jidi")
				|| Utils.getChannel(this).equals("NANV_MM_logo")
				|| Utils.getChannel(this).equals("wo")) {
			RuleHandler.addRule("isInitAndGame", true);

			RuleHandler.addRule("isInitUnicom", true);// 是否初始化联通
		} else {
			RuleHandler.addRule("isDisableThirdPartyExit",
					true);
		}

		init();
	}

}
