/*
 * Collects a phone number and returns it to the calling screen as the "data" extra with RESULT_OK.
 * Input is checked in order: empty first, then Tools.isPhoneNumberValid. Each failure shows its
 * own dialog and keeps the page open.
 */
package com.ralsalor.zuliao_kehu.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.ralsalor.zuliao_kehu.R;
import com.ralsalor.zuliao_kehu.support.BaseActivity;
import com.ralsalor.zuliao_kehu.tool.Tools;

@SuppressLint("NewApi")
public class Choice_PhoneActivity extends BaseActivity
{
	private static final String PAGETAG = "修改手机号";
	private TextView PhoneEdit = null;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.choice_phone);
		setTitleInfo("联系方式");

		initViews();
	}

	private void initViews()
	{
		PhoneEdit = (TextView) findViewById(R.id.PhoneEdit);
	} 

	public void OnSure(View view)
	{
		// Reads PhoneEdit, so initViews must have run in onCreate before this handler fires.
		String value = PhoneEdit.getText().toString();
		if (value.isEmpty())
		{
			ShowSureDlg("提示", "不允许为空");
		}
		else if (!Tools.isPhoneNumberValid(value))
		{
			ShowSureDlg("提示", "手机号格式不正确");
		}
		else
		{
			Intent intent = new Intent();
			intent.putExtra("data", value);
			setResult(Activity.RESULT_OK, intent);
			finish();
		}
	} 

	@Override
	public void onResume()
	{
		super.onResume();
		
        //统计页面
		MobclickAgent.onPageStart(PAGETAG);
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause()
	{
		super.onPause();  
		
        //统计页面
		MobclickAgent.onPageEnd(PAGETAG); 
		MobclickAgent.onPause(this);
	}
}
