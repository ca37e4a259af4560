/*
 * Changes the password. OnSave validates the old, new and confirmation fields, then posts the old
 * and new values to "user/changepassword". dataCallBack stores the new password with the saved
 * username through setRestore and closes the screen.
 */
package com.ralsalor.zuliao_kehu.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.ralsalor.zuliao_kehu.R;
import com.ralsalor.zuliao_kehu.support.BaseActivity;
import com.ralsalor.zuliao_kehu.support.CommonUtils;
import com.ralsalor.zuliao_kehu.support.UrlMap;

import org.json.JSONObject;

@SuppressLint("NewApi")
public class SelfCenter_PassWordActivity extends BaseActivity {

	private static final String PAGETAG = "修改密码";
	private TextView password = null;
	private TextView newpassword = null;
	private TextView surepassword = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.selfcenter_password);
		setTitleInfo("修改密码");
		
		password = (TextView) findViewById(R.id.password);
		newpassword = (TextView) findViewById(R.id.newpassword);
		surepassword = (TextView) findViewById(R.id.surepassword);
	}
	
	public void OnSave(View view){
		String passwordstr = password.getText().toString();
		String newpasswordstr = newpassword.getText().toString();
		String surepasswordstr = surepassword.getText().toString();
		// The checks run in order, and the first one that fails shows its message and stops the
		// save.
		if (passwordstr.isEmpty() || newpasswordstr.isEmpty() ||surepasswordstr.isEmpty())
		{
			SayDlg("新旧密码都不允许为空");
		}
		else if (!newpasswordstr.equals(surepasswordstr))
		{
			SayDlg("确认密码不正确");
		}
		else if (passwordstr.equals(surepasswordstr))
		{
			SayDlg("新旧密码不能一致");
		}
		else if (newpasswordstr.length()<6)
		{
			SayDlg("密码不得小于6位");
		}
		else if (!CommonUtils.ispsw(surepasswordstr))
		{
			SayDlg("密码只能以字母数字开头，可以包含下划线");
			surepassword.setText("");
			newpassword.setText("");
			newpassword.requestFocus();
		}
		else
		{
			UrlMap url = new UrlMap("user/changepassword");
			url.put("password", passwordstr);
			url.put("newpassword", newpasswordstr);
			LoadingPost(url, 0, "载入中", false);
		}
	}

	@Override
	public void dataCallBack(int successFlag, JSONObject data) {
		// Reads the new password back from its field, which the success path never clears, so it
		// still holds the value that was posted.
		setRestore(getRestore().getUsername(), newpassword.getText().toString());
		SayShort("修改成功！");
		finish();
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
