/*
 * Collects a postcode and returns it to the calling screen as the "data" extra with RESULT_OK.
 * Empty input and input that is not exactly six characters each show a dialog and keep the page
 * open.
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
public class Choice_PostCodeActivity extends BaseActivity
{
	private static final String PAGETAG = "修改邮编";
	private TextView PostCodeEdit = null;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.choice_postcode);
		setTitleInfo("邮编");

		initViews();
	}

	private void initViews()
	{
		PostCodeEdit = (TextView) findViewById(R.id.PostCodeEdit);
	}

	public void OnSure(View view)
	{
		String value = PostCodeEdit.getText().toString();
		if (value.isEmpty())
		{
			ShowSureDlg("提示", "不允许为空");
		}
		else if (value.length() != 6)
		{
			ShowSureDlg("提示", "邮编格式不正确");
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
