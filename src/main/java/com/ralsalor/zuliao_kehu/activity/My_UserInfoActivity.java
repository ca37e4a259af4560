/*
 * Shows the signed-in user's picture, name, sex and phone from the app-wide user object, and lets
 * the user change them. Name and password edits open other screens. The picture is chosen from the
 * gallery and its URI is handed to SelfCenter_ImgActivity. Sex is picked in a bottom dialog that
 * sends user/changesex. When that request returns, dataCallBack replaces the stored user and
 * closes the dialog, and onResume rereads the stored user each time the screen shows, so changes
 * made on other screens appear on return.
 */
package com.ralsalor.zuliao_kehu.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.ralsalor.zuliao_kehu.R;
import com.ralsalor.zuliao_kehu.entity.User;
import com.ralsalor.zuliao_kehu.support.BaseActivity;
import com.ralsalor.zuliao_kehu.support.UrlMap;
import com.ralsalor.zuliao_kehu.tool.JSONTools;
import com.ralsalor.zuliao_kehu.tool.Tools;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @说明:个人中心-》个人信息
 */
@SuppressLint("NewApi")
public class My_UserInfoActivity extends BaseActivity {
	/**
	 * Page name given to MobclickAgent on resume and pause; the same text is used as the title.
	 */
	private static final String PAGETAG = "个人信息";

	private ImageView Image = null;
	private TextView Name = null;
	private TextView Sex = null;
	private TextView Phone = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_userinfo);
		setTitleInfo(PAGETAG);

		Image = (ImageView) findViewById(R.id.Image);
		Name = (TextView) findViewById(R.id.Name);
		Sex = (TextView) findViewById(R.id.Sex);
		Phone = (TextView) findViewById(R.id.Phone);


	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(PAGETAG);
		MobclickAgent.onResume(this);
		// Read here rather than in onCreate so that coming back from an edit screen refreshes
		// every field.
		User user = getApp().getMyinfo();
		Tools.setImgurl(user.getImgUrl(), Image);
		Name.setText(user.getName());
		// The phone number is shown with a locked label appended.
		Phone.setText(user.getTelephone() + "(已锁定)");
		Sex.setText(user.getSex());
	}

	/**
	 * Request code for the gallery pick; onActivityResult matches on it.
	 */
	static final int RESULT_LOAD_IMAGE = 1;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled results stop here, so the gallery branch only runs when a result came back.
		if (resultCode == Activity.RESULT_CANCELED) {
			return;
		}else {
			// 本地相册
			if (requestCode == RESULT_LOAD_IMAGE) {
				// The chosen image's content URI is passed on as a string; other request codes
				// fall through to BaseActivity.
				jumpData(SelfCenter_ImgActivity.class, data.getData().toString());
				return;
			}
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	public void onTouXiang(View view) {
		Intent i = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		startActivityForResult(i, RESULT_LOAD_IMAGE);
	}

	public void onName(View view) {
		jump(SelfCenter_NameActivity.class);
	}

	public void onSex(View view) {
		ShowSexDlg();
	}

	public void onPassWord(View view) {
		jump(SelfCenter_PassWordActivity.class);
	}

	/**
	 * Kept as a field because dataCallBack closes it once the change is saved.
	 */
	private Dialog dialog;

	private void ShowSexDlg() {
		dialog = new Dialog(this, R.style.greydialog);
		dialog.setContentView(R.layout.sexchoicedlg);

		Window dialogWindow = dialog.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		dialogWindow.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
		// With bottom gravity, y is an offset up from the bottom edge, so the dialog sits 200
		// pixels above it.
		lp.y = 200;
		dialogWindow.setAttributes(lp);

		Button menu1 = (Button) dialog.findViewById(R.id.menu1);
		menu1.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				UrlMap url = new UrlMap("user/changesex");
				// menu1 sends sex 0 and menu2 sends sex 1; the dialog stays open until the
				// response arrives.
				url.put("sex", 0);
				LoadingGet(url);
			}
		});
		Button menu2 = (Button) dialog.findViewById(R.id.menu2);
		menu2.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				UrlMap url = new UrlMap("user/changesex");
				url.put("sex", 1);
				LoadingGet(url);
			}
		});
		Button menu3 = (Button) dialog.findViewById(R.id.menu3);
		menu3.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.cancel();
			}
		});

		// Outside taps do not close it; only menu3 or a returned request does.
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}

	@Override
	public void dataCallBack(int successFlag, JSONObject data) {
		try {
			// The parsed response replaces the stored user, so the next onResume shows the new
			// sex; on a JSON error the old user stays and a data-error toast is shown.
			getApp().setMyinfo(JSONTools.toObjectUserDetail(data));
			SayShort("修改成功！");
			dialog.cancel();
		} catch (JSONException e) {
			e.printStackTrace();
			SayLong("数据异常");
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(PAGETAG);
		MobclickAgent.onPause(this);

	}
}
