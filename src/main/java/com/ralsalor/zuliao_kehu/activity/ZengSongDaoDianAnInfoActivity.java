/*
 * Collects a phone number and a name, checks them, stores them in the zengsong fields of the
 * application object and then opens DaoDianAnActivity. Page analytics are paired in onResume and
 * onPause.
 */
package com.ralsalor.zuliao_kehu.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.ralsalor.zuliao_kehu.R;
import com.ralsalor.zuliao_kehu.support.BaseActivity;
import com.ralsalor.zuliao_kehu.tool.Tools;

@SuppressLint("NewApi")
public class ZengSongDaoDianAnInfoActivity extends BaseActivity {

	private final static String PAGETAG = "到店按赠送信息";

	private TextView phone;
	private TextView name;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zengsongdaodiananinfo);
		setTitleInfo("附加信息");

		phone = (TextView) findViewById(R.id.phone);
		name = (TextView) findViewById(R.id.name);
	}

	/**
	 * Checks run in a fixed order and stop at the first failure with a dialog: empty phone, empty
	 * name, then phone format, so the format check only sees a non-empty number.
	 */
	public void OnSure(View view) {
		String phonestr = phone.getText().toString();
		String namestr = name.getText().toString();
		
		if (phonestr == null || (phonestr.isEmpty())) {
			SayDlg("手机号不允许为空");
			return;
		}

		if (namestr == null || (namestr.isEmpty())) {
			SayDlg("姓名不允许为空");
			return;
		}
		
		if (!Tools.isPhoneNumberValid(phonestr)) {
			SayDlg("手机号格式不正确");
			return;
		}


		// Reached only when every check passes, so nothing is stored after a failed check.
		getApp().zengsongName =namestr;
		getApp().zengsongTelePhone = phonestr;

		jump(DaoDianAnActivity.class);

	}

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
