// Stand-in for the Baidu LBS SDK's LBSAuthManagerListener: the result of the key check.
package com.baidu.lbsapi.auth;

public interface LBSAuthManagerListener {
	/** status 0 means the key was accepted. */
	void onAuthResult(int status, String msg);
}
