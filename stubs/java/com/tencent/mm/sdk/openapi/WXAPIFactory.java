// Stand-in for the WeChat SDK's WXAPIFactory. There is no WeChat to talk to: the api remembers (and
// logs) the app id registered, and sends no request; a pay request answers unpaid (sendReq returns false,
// no payment is made).
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.util.Log;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class WXAPIFactory {
	private static final String TAG = "WXAPI";

	public static IWXAPI createWXAPI(Context context, String appId) {
		return new Api(appId);
	}

	private static class Api implements IWXAPI {
		private String appId;

		Api(String appId) {
			this.appId = appId;
		}

		@Override
		public boolean registerApp(String appId) {
			this.appId = appId;
			Log.i(TAG, "app registered: " + appId);
			return true;
		}

		@Override
		public boolean sendReq(BaseReq req) {
			Log.i(TAG, "request not sent, unpaid: app=" + appId + ", " + req.getClass().getSimpleName());
			return false;
		}
	}
}
