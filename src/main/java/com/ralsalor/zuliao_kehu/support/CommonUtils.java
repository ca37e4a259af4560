/*
 * A static click throttle shared by every caller, plus a password format check.
 */
package com.ralsalor.zuliao_kehu.support;

import android.os.SystemClock;

public class CommonUtils {
	/**两次点击的最小间隔（毫秒）
	 */
	private static final long INTERVAL = 500;
	/**
	 * Starts at minus 500, so the first call sees a gap of at least 500 and passes.
	 */
	private static long lastClickTime = -INTERVAL;

	/**
	 * 防止连续点击：距上一次有效点击不到500毫秒时返回true
	 */
	public static boolean isFastDoubleClick() {
		long time = SystemClock.uptimeMillis();
		long timeD = time - lastClickTime;
		// Rejected clicks keep the old time. If a click was accepted at 1000, a click at 1300 is
		// rejected and one at 1600 passes. A gap of 0 also passes.
		if (0 < timeD && timeD < INTERVAL) {
			return true;
		}
		lastClickTime = time;
		return false;
	}

	/**
	 * 密码只能以字母数字开头，可以包含下划线
	 */
	public static boolean ispsw(String psw) {
		// For example, "a_1" passes, while "_a" and "" fail.
		return psw != null && psw.matches("^[A-Za-z0-9]\\w*$");
	}
}
