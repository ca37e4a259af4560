// Stand-in for the Baidu navigation SDK's BaiduNaviManager. There is no engine to load:
// initEngine reports the start and success of the engine to its listeners at once, with or
// without an sdcard directory. There is no key server either: the key is always refused.
package com.baidu.navisdk;

import android.app.Activity;

import com.baidu.lbsapi.auth.LBSAuthManagerListener;

public class BaiduNaviManager {
	private static final BaiduNaviManager INSTANCE = new BaiduNaviManager();

	public static BaiduNaviManager getInstance() {
		return INSTANCE;
	}

	public void initEngine(Activity activity, String sdcardDir,
			BNaviEngineManager.NaviEngineInitListener initListener, LBSAuthManagerListener authListener) {
		if (initListener != null) {
			initListener.engineInitStart();
			initListener.engineInitSuccess();
		}
		if (authListener != null) {
			authListener.onAuthResult(-1, "no key server");
		}
	}
}
