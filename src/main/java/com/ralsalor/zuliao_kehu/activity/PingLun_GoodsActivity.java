/*
 * Edits an existing goods comment. The id, text and score arrive as a JSON string from getData.
 * OnSure checks the text and sends it with the star rating to user/shopitemjudge, and when the
 * request comes back the screen finishes with RESULT_OK.
 */
package com.ralsalor.zuliao_kehu.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.ralsalor.zuliao_kehu.R;
import com.ralsalor.zuliao_kehu.support.BaseActivity;
import com.ralsalor.zuliao_kehu.support.UrlMap;
import com.ralsalor.zuliao_kehu.tool.JSONTools;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @说明:商品评论
 */
@SuppressLint("NewApi")
public class PingLun_GoodsActivity extends BaseActivity {
	private static final String PAGETAG = "商品评论列表";

	private TextView PingLunEdit = null;
	private RatingBar Star;
	private int id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pinglun);
		setTitleInfo("评论");
		initViews();

		try {
			// Keys are read in the order id, content, score; a JSON error skips the rest, so id
			// stays 0 if reading it fails.
			JSONObject data = new JSONObject(getData());
			id = data.getInt("id");
			PingLunEdit.setText(data.getString("content"));
			Star.setRating((float) data.getDouble("score"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void initViews() {
		PingLunEdit = (TextView) findViewById(R.id.PingLunEdit);
		Star = (RatingBar) findViewById(R.id.Star);
	}

	public void OnSure(View view) {
		String content = PingLunEdit.getText().toString();
		// Both empty text and whitespace-only text such as "   " give the same empty-comment
		// dialog.
		if (content.isEmpty()) {
			ShowSureDlg("提示", "评论不允许为空");
			return;
		} else {
			if (content.trim().isEmpty()) {
				ShowSureDlg("提示", "评论不允许为空");
				return;
			}
		}
		// Length is counted on the untrimmed text, so 256 characters are refused while 255 pass.
		if (content.length() > 255) {
			ShowSureDlg("提示", "超过字数限制，最多255");
			return;
		}

		UrlMap url = new UrlMap("user/shopitemjudge");
		url.put("id", id);
		// The text goes through JSONTools.getUTF8XMLString before it is put in the request.
		url.put("content", JSONTools.getUTF8XMLString(content));
		url.put("score", Star.getRating());
		LoadingGet(url.toString());
	}

	@Override
	public void dataCallBack(int successFlag, JSONObject data) {
		// RESULT_OK lets the opening screen know the comment request came back.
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
