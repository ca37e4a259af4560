/*
 * Shows a loading screen while one HTTP request runs on a worker thread, then turns the JSON reply
 * into a result code and extras for the activity that started it. onCreate reads the request
 * details from intent extras and starts the thread. The thread posts the raw reply to the handler,
 * which parses it, calls setResult and finishes. The reply's "code" field picks the outcome: -1, 0
 * and 1 are handled, and anything else is a data error.
 */
package com.ralsalor.zuliao_kehu.support;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import com.ralsalor.zuliao_kehu.R;
import com.ralsalor.zuliao_kehu.tool.HttpTools;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class LoadingActivity extends BaseActivity{

	private Class<?> toActivity;
	/**
	 * Echoed back in the success result so the caller can tell which of its requests finished;
	 * defaults to 0 when the extra is absent.
	 */
	private int successFlag;
	/**
	 * When true, codes -1, 0 and 1 all return LOADINT_STATE_SUCCESS with the raw code, data and
	 * reason, leaving interpretation to the caller.
	 */
	private boolean special;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.loading);
		Intent intent=getIntent();
		final String loadingmsg=intent.getStringExtra("loadingmsg");
		final String url=intent.getStringExtra("url");
		final String post=intent.getStringExtra("post");
		toActivity=(Class<?>) intent.getSerializableExtra("toActivity");
		successFlag=intent.getIntExtra("successFlag", 0);
		special=intent.getBooleanExtra("special", false);
		// 显示文案
		TextView showMsg = (TextView) findViewById(R.id.showMsg);
		showMsg.setText(loadingmsg);		
		new Thread(new Runnable() {
			@Override
			public void run() {
				Message msg = new Message();
				// A null post extra selects GET; any other value, even an empty string, selects
				// POST.
				msg.obj = post == null ? HttpTools.getResponseContext(url) : HttpTools.postResponseContext(url, post);
				handler.sendMessage(msg);
			}
		}).start();

	}

	/**
	 * Built in a field initializer, so it binds to the looper of the thread constructing the
	 * activity, the main thread; setResult and finish therefore run on the UI thread, not the
	 * worker.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			String str = (String) msg.obj;
			// 如果网络失败
			if (str.isEmpty()) {
				setResult(CONST.LOADINT_STATE_NET_ERROR);
				finish();
			} else {
				try {
				JSONObject jb = new JSONObject(str);
				// A missing or non-integer code throws and is reported by the catch block as a
				// data error.
				int code = jb.getInt("code");
				if (code == -1 || code == 1 || code == 0) {
					if (special == true) {
						Intent in = new Intent();
						if (!jb.isNull("data")) {
							JSONObject data = jb.getJSONObject("data");
							in.putExtra("data", data.toString());
						}
						if (!jb.isNull("reason")) {
							String reason = jb.getString("reason");
							in.putExtra("reason", reason);
						}
						in.putExtra("code", code);
						in.putExtra("successFlag", successFlag);
						setResult(CONST.LOADINT_STATE_SUCCESS, in);
						finish();
					} else {
						// Example: {"code":0,"reason":"x"} gives LOADINT_STATE_FAIL with info "x";
						// without a reason, getString throws and the result becomes a data error.
						if (code == 0) {
							String reason = jb.getString("reason");
							Intent in = new Intent();
							in.putExtra("info", reason);
							setResult(CONST.LOADINT_STATE_FAIL, in);
							finish();
						} else if (code == 1) {
							Intent in = new Intent();
							if (toActivity != null)
								in.putExtra("toActivity", toActivity);
							// data must be a JSON object; an array or plain value here throws and
							// becomes a data error.
							if (!jb.isNull("data")) {
								JSONObject data = jb.getJSONObject("data");
								in.putExtra("data", data.toString());
							}
							in.putExtra("successFlag", successFlag);
							setResult(CONST.LOADINT_STATE_SUCCESS, in);
							finish();
						} else if (code == -1) {
							setResult(CONST.LOADINT_STATE_NO_SESSION);
							finish();
						}
					}
				} else {
					setResult(CONST.LOADINT_STATE_DATA_ERROR);
					finish();
				}
			} catch (JSONException e) {
				e.printStackTrace();
				setResult(CONST.LOADINT_STATE_DATA_ERROR);
				finish();
			}
			}
		}
	};	
}
