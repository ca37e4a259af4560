/*
 * Resets a forgotten password in two server round trips. OnGetCode checks the typed number and
 * asks whether the account exists; a positive answer in dataCallBack sends the SMS code request,
 * and its success sets flag to 1 and starts a 60-second countdown thread that drives the button
 * through handlerTimer. OnFind then checks the form and posts the code with the new password. That
 * reply is stored in MyApp the same way a login reply is, and the page closes.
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
 * 找回密码页，短信验证码等步骤
 * 
 */
@SuppressLint("NewApi")
public class ForgetPasswordActivity extends BaseActivity {

	/** 埋点用页面标记 */
	private static final String PAGETAG = "找回密码";

	private TextView phonenum = null;// 11位电话号码
	private TextView code = null;// 验证码--根据接口
	private TextView password = null;// 密码
	private TextView repassword = null;// 重复密码
	private Button sendCode;
	/**
	 * Moves from 0 to 1 only when the SMS code request succeeds and is never reset, so OnFind
	 * stays blocked until a code has been sent.
	 */
	private int flag = 0;// 标记是否已经发送过验证码
	/**
	 * Set by OnGetCode and read when dataCallBack sends the code request; the phone field is
	 * disabled from then until the countdown ends, so the number cannot change under it.
	 */
	private String phonestr = "";// 填写的手机号 保存到全局变量中

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.forgetpassword);
		setTitleInfo("找回密码", "登陆", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				OnLogin();
			}
		});
		// 查找对象
		phonenum = (TextView) findViewById(R.id.shoujihao);
		password = (TextView) findViewById(R.id.mima);
		code = (TextView) findViewById(R.id.code);
		repassword = (TextView) findViewById(R.id.remima);
		sendCode = (Button) findViewById(R.id.sendCode1);

	}

	/**
	 * 登陆 跳入登陆页面 点击方法
	 */
	public void OnLogin() {
		L("登陆");
		jump(LoginActivity.class);
		finish();
	}
	
	/**
	 * The local phonestr here shadows the field and is only checked for emptiness. Checks run in
	 * order and stop at the first failure; e.g. "12345" typed twice passes the equality test but
	 * fails the six-character minimum.
	 */
	public void OnFind(View view){
		String phonestr = phonenum.getText().toString();
		if (phonestr.isEmpty()) {
			SayShort("请输入手机号");
			return;
		}else if (flag == 0) {
			ShowSureDlg("提示", "还没有发送验证码");
			return;
		}else{
			String codestr = code.getText().toString();
			if (codestr.isEmpty()) {
				ShowSureDlg("提示", "请输入验证码");
				return;
			}else{
				String passwordstr = password.getText().toString();
				if (passwordstr.isEmpty()) {
					ShowSureDlg("提示", "请输入密码");
					return;
				}else{
					String repasswordstr = repassword.getText().toString();
					if (repasswordstr.isEmpty()) {
						ShowSureDlg("提示", "请输入重复密码");
						return;
					}else if (!passwordstr.equals(repasswordstr)) {
						ShowSureDlg("提示", "密码不相等");
						return;
					}else if (passwordstr.length() < 6) {
						ShowSureDlg("提示", "密码长度小于6位");
						return;
					}
					if (flag == 1) {
						// The reply arrives in dataCallBack with successFlag 1.
						UrlMap url = new UrlMap("user/forget_TT2IGEEE5DWWEDFE");
						url.put("VerificationCode",codestr);
						url.put("PassWord", passwordstr);
						LoadingPost(url, 1, "载入中", false);
					}
					
				}
			}
		}
	}

	@Override
	public void doCallBack() {
		L("对话框返回child");
		finish();
	}

	@Override
	public void dataCallBack(int successFlag, JSONObject data) {
		if (successFlag == 0) {
			try {
				// This boolean shadows the int field flag, which this branch leaves unchanged.
				boolean flag = data.getBoolean("flag");
				if (!flag) {
					SayDlg("该账号不存在");
				} else {
					// The button and the phone field stay disabled until handlerTimer receives the
					// final 0 message.
					sendCode.setEnabled(false);
					sendCode.setText("发送中");
					phonenum.setEnabled(false);
					UrlMap url = new UrlMap("user/sendverification");
					url.put("telephone", phonestr);
					LoadingGet(url, 2);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else if (successFlag == 1) {
			// The MyApp setters run in order, so if a later key is missing the earlier ones keep
			// their new values; the page then stays open with an error dialog.
			MyApp myapp = getApp();
			try {
				myapp.setMyinfo(JSONTools.toObjectUserInfo(data.getJSONObject("userinfo")));
				myapp.setListItemOrder(JSONTools.toArrayItemOrder(data.getJSONArray("itemorderinfo")));
				myapp.setListGoodsOrder(JSONTools.toArrayGoodsOrder(data.getJSONArray("goodsorderinfo")));
				
				setRestore(phonenum.getText().toString(), password.getText().toString());
				finish();
			} catch (JSONException e) {
				e.printStackTrace();
				ShowSureDlg("抱歉", "服务器数据异常");
			}
		}
		// Written as a plain if, but the tags are distinct, so at most one branch runs for a
		// reply.
		if (successFlag == 2) {
			Toast.makeText(getApplicationContext(), "验证码已经发送", Toast.LENGTH_SHORT).show();
			sendCode.setText("发送成功");
			flag = 1;
			// The worker thread only posts messages and never touches views. i runs from 60 down
			// to 0 inclusive with a one-second sleep before each message, so the button shows
			// "60s" after one second and the 0 message arrives about 61 seconds in; the loop stops
			// early once the activity is finishing.
			new Thread(new Runnable() {
		        
		        @Override
		        public void run() {
		            for(int i=60; i>=0 && !isFinishing(); i--) {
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

	/**
	 * Created during construction on the main thread, so its messages are handled there and may
	 * update views. arg1 above 0 shows the seconds left; 0 re-enables the button as "点击重发" and
	 * frees the phone field.
	 */
	Handler handlerTimer = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if (msg.arg1 != 0) {
				sendCode.setText(msg.arg1 + "s");
			} else {
				sendCode.setEnabled(true);
				sendCode.setText("点击重发");
				phonenum.setEnabled(true);
			}
		};
	};

	/**
	 * Only the account check (tag 0) is sent from here; the SMS code is requested after
	 * dataCallBack confirms that the account exists.
	 */
	public void OnGetCode(View view) {
		phonestr = phonenum.getText().toString();
		if (phonestr.isEmpty()) {
			SayShort("手机号为空");
		} else if (!Tools.isPhoneNumberValid(phonestr)) {
			SayShort("手机号格式不正确");
		} else {
			UrlMap url = new UrlMap("user/existaccount");
			url.put("account", phonestr);
			LoadingGet(url, 0);
		}

	}

	/** Log统计时长 */
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(PAGETAG);
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(PAGETAG);
		MobclickAgent.onPause(this);
	}

}
