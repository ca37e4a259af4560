/*
 * Writes a comment on an order. The order id, any earlier text and a star rating arrive as intent
 * extras. OnSure sends them to user/orderjudge, and any callback then finishes the screen with
 * RESULT_OK.
 */
package com.ralsalor.zuliao_kehu.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.ralsalor.zuliao_kehu.R;
import com.ralsalor.zuliao_kehu.support.BaseActivity;
import com.ralsalor.zuliao_kehu.support.UrlMap;
import com.ralsalor.zuliao_kehu.tool.JSONTools;

import org.json.JSONObject;

/**
 * @说明:评论商品
 */
@SuppressLint("NewApi")
public class PingLun_ItemActivity extends BaseActivity {
	private static final String PAGETAG = "评论商品";

	private TextView PingLunEdit = null;
	private RatingBar Star;
	private int id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pinglun);
		setTitleInfo("评论");
		initViews();

		Intent intent = getIntent();
		// A missing id extra gives -1, and a missing Star extra gives 0 stars.
		id = intent.getIntExtra("id", -1);
		PingLunEdit.setText(intent.getStringExtra("content"));
		Star.setRating(intent.getFloatExtra("Star", 0));
	}

	private void initViews() {
		PingLunEdit = (TextView) findViewById(R.id.PingLunEdit);
		Star = (RatingBar) findViewById(R.id.Star);
	}

	public void OnSure(View view) {
		String content = PingLunEdit.getText().toString();
		// Only an empty string is refused here.
		if (content.isEmpty()) {
			ShowSureDlg("提示", "评论不允许为空");
			return;
		}
		UrlMap url = new UrlMap("user/orderjudge");
		url.put("id", id);
		url.put("content", JSONTools.getUTF8XMLString(content));
		// The rating is sent as the RatingBar's float value, for example 4.5.
		url.put("score", Star.getRating());
		LoadingGet(url.toString());
	}

	@Override
	public void dataCallBack(int successFlag, JSONObject data) {
		// RESULT_OK tells the screen that opened this one that the request came back.
		setResult(Activity.RESULT_OK);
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
