/*
 * Edits the user's name. OnSave rejects an empty entry; otherwise it sends the text to
 * "user/changename" after passing it through Tools.getUTF8XMLString. dataCallBack replaces the
 * cached user with the reply, flags the data as updated and closes the screen.
 */
package com.ralsalor.zuliao_kehu.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.ralsalor.zuliao_kehu.R;
import com.ralsalor.zuliao_kehu.support.BaseActivity;
import com.ralsalor.zuliao_kehu.support.UrlMap;
import com.ralsalor.zuliao_kehu.tool.JSONTools;
import com.ralsalor.zuliao_kehu.tool.Tools;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class SelfCenter_NameActivity extends BaseActivity {
	
	private static final String PAGETAG = "修改姓名";
	private TextView name = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.selfcenter_name);
		setTitleInfo("姓名");
		
		name = (TextView) findViewById(R.id.name);
	}
	
	public void OnSave(View view){
		String namestr = name.getText().toString();
		// Only a completely empty field is rejected; whitespace-only text is sent.
		if (namestr.isEmpty())
		{
			SayShort("不允许为空");
		}
		else
		{
			UrlMap url = new UrlMap("user/changename");
			url.put("name", Tools.getUTF8XMLString(namestr));
			LoadingGet(url);
		}
	}

	
	@Override
	public void dataCallBack(int successFlag, JSONObject data) {
		try {
			// The whole cached user object is replaced with the parsed reply, not just the name.
			// On a parse failure the screen stays open.
			getApp().setMyinfo(JSONTools.toObjectUserDetail(data));
			getApp().setUpdate_data(true);
			SayShort("保存成功！");
			finish();
		} catch (JSONException e) {
			e.printStackTrace();
			SayLong("数据异常");
		}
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
