/*
 * Signs the user in with a phone number and password. OnLogin checks that both fields are filled
 * and posts them to user/login; dataCallBack stores the returned user info and two order lists in
 * MyApp, saves the credentials through setRestore and closes the page. The register and
 * forgot-password actions open their pages and finish this one.
 */
package com.ralsalor.zuliao_kehu.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.ralsalor.zuliao_kehu.R;
import com.ralsalor.zuliao_kehu.support.BaseActivity;
import com.ralsalor.zuliao_kehu.support.MyApp;
import com.ralsalor.zuliao_kehu.support.UrlMap;
import com.ralsalor.zuliao_kehu.tool.JSONTools;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登陆页
 */
@SuppressLint("NewApi")
public class LoginActivity extends BaseActivity {

	/** 埋点用页面标记 */
	private static final String PAGETAG = "登录页";


	private TextView phonenum = null;// 11位电话号码
	private TextView password = null;// 密码

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);
		// 设置标题
		setTitleInfo("登陆","注册",new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				OnRegiest();
			}
		});
		
		// 查找对象
		phonenum = (TextView) findViewById(R.id.shoujihao);
		password = (TextView) findViewById(R.id.mima);
	}

	/**
	 * 登陆 点击方法
	 */
	public void OnLogin(View view){
		String phonestr = phonenum.getText().toString();
		String passwordstr = password.getText().toString();
		// Only emptiness is checked on this page.
		if (phonestr.isEmpty()) {
			SayShort("请输入手机号");
			return;
		}else if (passwordstr.isEmpty()) {
			SayShort("请输入密码");
			return;
		}
		UrlMap url = new UrlMap("user/login");
		url.put("Account", phonestr);
		url.put("PassWord", passwordstr);
		LoadingPost(url, 0, "载入中", false);
	}
	
	/**
	 * 登陆回调函数
	 */
	@Override
	public void dataCallBack(int successFlag, JSONObject data) {
		MyApp myapp = getApp();
		try {
			// The setters run in order, so if a later key is missing the earlier values stay set
			// in MyApp while the error dialog shows and the page stays open.
			myapp.setMyinfo(JSONTools.toObjectUserInfo(data.getJSONObject("userinfo")));
			myapp.setListItemOrder(JSONTools.toArrayItemOrder(data.getJSONArray("itemorderinfo")));
			myapp.setListGoodsOrder(JSONTools.toArrayGoodsOrder(data.getJSONArray("goodsorderinfo")));
			// 保存还原信息后关闭页面
			setRestore(phonenum.getText().toString(), password.getText().toString());
			finish();
		} catch (JSONException e) {
			e.printStackTrace();
			ShowSureDlg("抱歉", "服务器数据异常");
		}
	}


	/**
	 * 注冊 跳入注册页面方法
	 */
	public void OnRegiest(){
		jump(RegirestActivity.class);
		// Finishing here means pressing back on the registration page does not return to this
		// login page.
		finish();
	}


	/**
	 * 忘记密码将跳入忘记密码页面方法
	 */
	public void OnForgetPassword(View view){
		jump(ForgetPasswordActivity.class);
		finish();
	}

	/** Log统计时长  */	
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
