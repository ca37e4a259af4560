/*
 * Registers an account by phone number through three requests whose numbers are matched by the
 * branches of dataCallBack: 0 checks whether the number is taken, 2 sends a verification code, and
 * 1 submits the password and code. OnGetCode starts the chain, and a reply tagged 0 with flag
 * false leads to the send-code request. A reply tagged 2 sets the activity's flag to 1 and starts
 * a one-second countdown thread that posts to handlerTimer. OnRegiest only submits once flag is 1,
 * and a reply tagged 1 stores the user and orders in the app object, saves the login and closes
 * the screen.
 */
package com.ralsalor.zuliao_kehu.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.ralsalor.zuliao_kehu.R;
import com.ralsalor.zuliao_kehu.support.BaseActivity;
import com.ralsalor.zuliao_kehu.support.MyApp;
import com.ralsalor.zuliao_kehu.support.UrlMap;
import com.ralsalor.zuliao_kehu.tool.JSONTools;
import com.ralsalor.zuliao_kehu.tool.Tools;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @说明:注册
 */
@SuppressLint("NewApi")
public class RegirestActivity extends BaseActivity {
	private static final String PAGETAG = "注册act";
	private TextView phonenum = null;
	private TextView code = null;
	private TextView password = null;
	private TextView repassword = null;
	private Button sendCode;
	/**
	 * 0 until a code has been sent, then 1; OnRegiest refuses to submit while it is 0.
	 */
	private int flag = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.regirest);

		setTitleInfo("注册", "登陆", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				OnLogin();
			}
		});

		phonenum = (TextView) findViewById(R.id.shoujihao);
		password = (TextView) findViewById(R.id.mima);
		code = (TextView) findViewById(R.id.code);
		repassword = (TextView) findViewById(R.id.remima);
		sendCode = (Button) findViewById(R.id.sendCode);
	}

	public void OnLogin() {
		L("登陆");
		jump(LoginActivity.class);
		// Finishing keeps back navigation from returning to registration after switching to login.
		finish();
	}

	public void OnRegiest(View view) {
		String phonestr = phonenum.getText().toString();
		if (phonestr.isEmpty()) {
			SayShort("请输入手机号");
			return;
		}
		if (flag == 0) {
			ShowSureDlg("提示", "还没有发送验证码");
			return;
		}
		String codestr = code.getText().toString();
		if (codestr.isEmpty()) {
			ShowSureDlg("提示", "请输入验证码");
			return;
		}
		String passwordstr = password.getText().toString();
		if (passwordstr.isEmpty()) {
			ShowSureDlg("提示", "请输入密码");
			return;
		}

		String repasswordstr = repassword.getText().toString();
		if (repasswordstr.isEmpty()) {
			ShowSureDlg("提示", "请输入重复密码");
			return;
		}
		// Checks run in order, so "abc" typed twice passes the match test and is then refused for
		// being shorter than 6.
		if (!passwordstr.equals(repasswordstr)) {
			ShowSureDlg("提示", "密码不相等");
			return;
		}

		if (passwordstr.length() < 6) {
			ShowSureDlg("提示", "密码长度小于6位");
			return;
		}

		if (flag == 1) {
			UrlMap url = new UrlMap("user/regiest_FA32IGN45DNDFE");
			url.put("PassWord", passwordstr);
			url.put("VerificationCode", codestr);
			// Sent with tag 1, which dataCallBack handles by storing the returned user data.
			LoadingPost(url, 1, "载入中", false);
		}

	}

	@Override
	public void dataCallBack(int successFlag, JSONObject data) {
		if (successFlag == 0) {
			try {
				// This local flag is the server's answer about the account, not the activity's
				// send-code flag.
				boolean flag = data.getBoolean("flag");
				if (flag) {
					SayDlg("该账号已经被注册，请您选择其他账户！");
				} else {
					sendCode.setEnabled(false);
					sendCode.setText("发送中");
					// The phone field stays locked while the code is sent and counted down, so the
					// shown number stays the one in phonestr.
					phonenum.setEnabled(false);
					UrlMap url = new UrlMap("user/sendverification");
					// phonestr was saved by OnGetCode when the account check began.
					url.put("telephone", phonestr);
					LoadingGet(url, 2);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			if (successFlag == 1) {
				MyApp myapp = getApp();

				try {
					myapp.setMyinfo(JSONTools.toObjectUserInfo(data.getJSONObject("userinfo")));
					myapp.setListItemOrder(JSONTools.toArrayItemOrder(data.getJSONArray("itemorderinfo")));
					myapp.setListGoodsOrder(JSONTools.toArrayGoodsOrder(data.getJSONArray("goodsorderinfo")));
					// Phone and password are read again from the fields and passed to setRestore.
					setRestore(phonenum.getText().toString(), password.getText().toString());
					finish();
				} catch (JSONException e) {
					e.printStackTrace();
					ShowSureDlg("抱歉", "服务器数据异常");
				}
			}
			if (successFlag == 2) {
				Toast.makeText(getApplicationContext(), "验证码已经发送", Toast.LENGTH_SHORT).show();
				sendCode.setText("发送成功");
				// From here on OnRegiest accepts a submit, even while the countdown is still
				// running.
				flag = 1;
				// The countdown runs 61 ticks, from 60 down to 0, one second apart, while the screen
				// is open; tick 0 re-enables sending.
				new Thread(new Runnable() {
					public void run() {
						for (int i = 60; i >= 0 && !isFinishing(); i--) {
							try {
								Thread.sleep(1000);
								Message msg = new Message();
								msg.what = 1;
								msg.arg1 = i;
								handlerTimer.sendMessage(msg);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
				}).start();
			}
		}
	}

	/**
	 * The number captured in OnGetCode, reused when the account check returns.
	 */
	String phonestr = "";

	public void OnGetCode(View v) {
		phonestr = phonenum.getText().toString();
		if (phonestr.isEmpty()) {
			SayShort("手机号为空");
			return;
		}
		if (!Tools.isPhoneNumberValid(phonestr)) {
			SayShort("手机号格式不正确");
			return;
		}
		UrlMap url = new UrlMap("user/existaccount");
		url.put("account", phonestr);
		LoadingGet(url, 0);
	}

	/**
	 * Created with the activity on the main thread, so handleMessage runs there and can change
	 * views that the countdown thread cannot touch.
	 */
	Handler handlerTimer = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// Ticks 60 to 1 show the seconds left, for example "42s"; tick 0 unlocks the button
			// and the phone field.
			if (msg.arg1 != 0) {
				sendCode.setText(msg.arg1 + "s");
			} else {
				sendCode.setEnabled(true);
				sendCode.setText("点击重发");
				phonenum.setEnabled(true);
			}
		};
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();

	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(PAGETAG);
		MobclickAgent.onResume(this);
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(PAGETAG);
		MobclickAgent.onPause(this);
	}
}
