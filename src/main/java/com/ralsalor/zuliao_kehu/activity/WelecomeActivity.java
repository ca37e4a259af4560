/*
 * Startup screen that sets up Umeng analytics, starts the Baidu navigation engine, and sends the
 * "user/index" request either from a 500 ms timer thread or from a goMain tap, whichever reaches
 * the haslogin check first. dataCallBack reads the reply and compares its version with
 * CONST.version. A mismatch shows the update dialog. A match stores the ads, cities, stores,
 * technicians and items in MyApp, makes the first city current, and opens MainActivity.
 * getDeviceInfo is a static helper that builds a JSON string of device identifiers.
 */
package com.ralsalor.zuliao_kehu.activity;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.Toast;

import com.baidu.lbsapi.auth.LBSAuthManagerListener;
import com.baidu.navisdk.BNaviEngineManager;
import com.baidu.navisdk.BaiduNaviManager;
import com.baidu.navisdk.util.verify.BNKeyVerifyListener;
import com.umeng.analytics.AnalyticsConfig;
import com.umeng.analytics.MobclickAgent;
import com.ralsalor.zuliao_kehu.R;
import com.ralsalor.zuliao_kehu.entity.City;
import com.ralsalor.zuliao_kehu.support.BaseActivity;
import com.ralsalor.zuliao_kehu.support.CONST;
import com.ralsalor.zuliao_kehu.support.MyApp;
import com.ralsalor.zuliao_kehu.tool.JSONTools;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class WelecomeActivity extends BaseActivity {
	private static final String PAGETAG = "欢迎页";
	/**
	 * Key and channel handed to AnalyticsConfig in onCreate.
	 */
	private static final String UMENG_KEY = "YOUR_UMENG_APP_KEY";
	private static final String UMENG_CHANNEL_ID = "木蚂蚁";
	/**
	 * Set by whichever of the timer thread or goMain sends the user/index request, and checked by
	 * both before sending.
	 */
	private boolean haslogin = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.welecome);
		
		// 友盟
		AnalyticsConfig.setAppkey(UMENG_KEY);
		// Umeng is configured in onCreate, before onResume makes its tracking calls. With activity
		// duration tracking off, screen time comes from the onPageStart/onPageEnd pairs under
		// PAGETAG.
		AnalyticsConfig.setChannel(UMENG_CHANNEL_ID);
		MobclickAgent.setDebugMode(false);
		MobclickAgent.openActivityDurationTrack(false);
		MobclickAgent.updateOnlineConfig(this);
		AnalyticsConfig.enableEncrypt(false);

		// Starts the 500 ms timer, which sends the index request if the user has not tapped first.
		Start();
		
		// 初始化导航引擎
				BaiduNaviManager.getInstance().initEngine(this, getSdcardDir(),
						mNaviEngineInitListener, new LBSAuthManagerListener() {
							@Override
							public void onAuthResult(int status, String msg) {
								String str = null;
								if (0 == status) {
								} else {
									str = "key校验失败, " + msg;
								}
							}
						});
		

	}

	public void goMain(View v) {
		// Setting the flag before the request makes a timer firing later skip its own request,
		// and a tap after the timer's request sends none.
		if (haslogin)
			return;
		haslogin = true;
		LoadingSimple("user/index");
	}

	public void Start() {
		Thread t = new Thread() {
			@Override
			public void run() {
				try {
					// An interrupted sleep is only printed, and the flag check below still runs,
					// just earlier.
					Thread.sleep(500);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}

				if (!haslogin) {
					haslogin = true;
					LoadingSimple("user/index");
				}
			}
		};
		t.start();
	}

	// 回调====================
	@Override
	public void dataCallBack(int successFlag, JSONObject data) {
		try {
			JSONObject json = data.getJSONObject("version");

			// Any server version other than the client's (CONST.version), compared without case, stops startup at the
			// update dialog. The app data below is only loaded when the versions match.
			if (!json.getString("version").equalsIgnoreCase(CONST.version)) {
				ShowVersionDlg(json.getString("url"));
			} else {
				MyApp app = getApp();

				app.setListAdvertisement(JSONTools.toArrayAdvertisement(data
						.getJSONArray("adInfo")));
				List<City> listCity = JSONTools.toArrayCity(data
						.getJSONArray("cityInfo"));
				app.setListCity(listCity);
				// cityInfo must hold at least one city, because the first entry becomes the
				// current city. An empty array throws here instead of reaching the JSONException
				// handler.
				app.setCurrentCityId(listCity.get(0).getId());
				app.setListStore(JSONTools.toArrayStore(data
						.getJSONArray("storeInfo")));
				app.setListTechnician(JSONTools.toArrayTechnician(data
						.getJSONArray("technicianInfo")));
				app.setListItem(JSONTools.toArrayItem(data
						.getJSONArray("itemInfo")));

				// MainActivity opens only after every list is stored in MyApp. finish removes the
				// welcome screen from the back stack.
				jump(MainActivity.class);
				finish();
			}

		} catch (JSONException e) {
			// A missing key or a value of the wrong type in the reply ends here. An error dialog
			// is shown and the welcome screen stays open.
			e.printStackTrace();
			ShowSureDlg("抱歉", "服务器数据异常");
		}
	}

	/**
	 * The confirm button passes url to jumpWebViewNoneActivity and closes only the dialog, while
	 * cancel closes both the dialog and this activity.
	 */
	public void ShowVersionDlg(final String url) {
		final Dialog d = new Dialog(this);
		d.requestWindowFeature(Window.FEATURE_NO_TITLE);
		d.setContentView(R.layout.versiondlg);

		Button sure = (Button) d.findViewById(R.id.sure);
		sure.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				jumpWebViewNoneActivity(url);
				d.cancel();
			}
		});
		Button cancel = (Button) d.findViewById(R.id.cancel);
		cancel.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				d.cancel();
				finish();
			}
		});

		// Touches outside do not dismiss the dialog, so it closes through its buttons or the back
		// key.
		d.setCanceledOnTouchOutside(false);
		d.show();
	}

	// UmengFragementSDK-----------------------------
	@Override
	public void onResume() {
		super.onResume();
		// 友盟
		MobclickAgent.onPageStart(PAGETAG);
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		// 友盟
		MobclickAgent.onPageEnd(PAGETAG);
		MobclickAgent.onPause(this);
	}

	// 取得手机的mac、deviceid等信息======================================================
	public static String getDeviceInfo(Context context) {
		// device_id falls back from the telephony id to the MAC, then to ANDROID_ID. For example,
		// with no telephony id and MAC "m", device_id is "m". Any exception, such as a
		// SecurityException from a missing permission, yields null.
		try {
			org.json.JSONObject json = new org.json.JSONObject();
			android.telephony.TelephonyManager tm = (android.telephony.TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			String device_id = tm.getDeviceId();
			android.net.wifi.WifiManager wifi = (android.net.wifi.WifiManager) context
					.getSystemService(Context.WIFI_SERVICE);
			String mac = wifi.getConnectionInfo().getMacAddress();
			json.put("mac", mac);

			if (TextUtils.isEmpty(device_id)) {
				device_id = mac;
			}

			if (TextUtils.isEmpty(device_id)) {
				device_id = android.provider.Settings.Secure.getString(
						context.getContentResolver(),
						android.provider.Settings.Secure.ANDROID_ID);
			}

			json.put("device_id", device_id);

			return json.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	private BNaviEngineManager.NaviEngineInitListener mNaviEngineInitListener = new BNaviEngineManager.NaviEngineInitListener() {
		@Override
		public void engineInitSuccess() {
			// Only a successful start changes state. The start and failure callbacks leave
			// mIsEngineInitSuccess false.
			mIsEngineInitSuccess = true;
		}

		@Override
		public void engineInitStart() {
		}

		@Override
		public void engineInitFail() {
		}
	};
	private boolean mIsEngineInitSuccess = false;

	/**
	 * Returns the external storage root when it is mounted, otherwise null, and the result is used
	 * as the navigation engine's directory.
	 */
	private String getSdcardDir() {
		if (Environment.getExternalStorageState().equalsIgnoreCase(
				Environment.MEDIA_MOUNTED)) {
			return Environment.getExternalStorageDirectory().toString();
		}
		return null;
	}

	private BNKeyVerifyListener mKeyVerifyListener = new BNKeyVerifyListener() { // 百度NK授权监听
		@Override
		public void onVerifySucc() {
			// Shows the outcome of the key check as a long toast.
			String succ = "key校验成功";
			Toast.makeText(WelecomeActivity.this, succ, Toast.LENGTH_LONG)
					.show();
		}

		@Override
		public void onVerifyFailed(int errorCode, String message) {
			String failed = "key校验失败";
			Toast.makeText(WelecomeActivity.this, failed, Toast.LENGTH_LONG)
					.show();
		}

	};
}
