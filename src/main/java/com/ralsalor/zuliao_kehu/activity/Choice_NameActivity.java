/*
 * Collects a non-empty name and returns it to the calling screen as the "data" extra with
 * RESULT_OK. Empty input shows a dialog and leaves the page open. Analytics page tracking starts
 * in onResume and ends in onPause.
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

@SuppressLint("NewApi")
public class Choice_NameActivity extends BaseActivity
{
	private static final String PAGETAG = "修改收货人";
	private TextView NamwEdit = null;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.choice_name);
		setTitleInfo("姓名");

		initViews();
	}

	private void initViews()
	{
		NamwEdit = (TextView) findViewById(R.id.NamwEdit);
	}

	/**
	 * Takes its argument as a View, the form a click handler has, and reads NamwEdit, which
	 * initViews must have set first.
	 */
	public void OnSure(View view)
	{
		String value = NamwEdit.getText().toString();
		if (value.isEmpty())
		{
			ShowSureDlg("提示", "不允许为空");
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
