/*
 * Shows one technician's profile, parsed from the JSON in the "data" extra, and lets the user pick
 * that technician. Picking returns technicianId, technicianName and workFlag with RESULT_OK, which
 * are the keys the item detail screen reads for its technician result. The star button toggles
 * keep and unkeep requests the same way as on the item screen. The reviews link opens the review
 * list only when the technician has at least one review.
 */
package com.ralsalor.zuliao_kehu.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.ralsalor.zuliao_kehu.R;
import com.ralsalor.zuliao_kehu.entity.Technician;
import com.ralsalor.zuliao_kehu.support.BaseActivity;
import com.ralsalor.zuliao_kehu.support.UrlMap;
import com.ralsalor.zuliao_kehu.tool.JSONTools;
import com.ralsalor.zuliao_kehu.tool.Tools;

import org.json.JSONException;
import org.json.JSONObject;

/***
 * 上门暗-项目-技师详情界面
 */
@SuppressLint("NewApi")
public class ShangMenAn_XiangMu_Choice_JiShiDetailActivity extends BaseActivity {

	private static final String PAGETAG = "上门项目技师详情";
	private ImageView ItemImg = null;
	private TextView ItemName = null;
	private RatingBar Star = null;
	private TextView Price = null, Count = null, Distance = null, WorkTime = null,
			Range = null, JudgeCount = null, info = null;
	private Technician technician;
	private ImageView keepbutton;
	/**
	 * true means the technician is not kept yet, so the next tap sends a keep request.
	 */
	private boolean keepflag = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shangmenan_choice_jishidetail);
		// Views are bound before the JSON is parsed. If parsing fails, the screen shows an error
		// and finishes before any field is filled.
		initViews();
		Intent intent = getIntent();
		try {
			JSONObject data = new JSONObject(intent.getStringExtra("data"));
			technician = JSONTools.toObjectTechnicianDetail(data);
		} catch (JSONException e) {
			e.printStackTrace();
			SayLong("数据异常");
			// 数据异常,直接返回
			finish();
			return;
		}

		setTitleInfo(technician.getName());
		Tools.setImgurl(technician.getImgUrl(), ItemImg);
		ItemName.setText(technician.getName());
		Star.setRating(technician.getAverageScore());

		Price.setText("均价:￥" + Tools.changPrice(technician.getAveragePrice()));
		Count.setText("接单数:" + technician.getTotalReservedNum());
		// getDistance comes from BaseActivity; its result is shown after the label.
		Distance.setText("据我:" + getDistance(technician));
		// The working hours are fixed text and do not come from the technician data.
		WorkTime.setText("上班时间:9点-21点(含周末)");
		Range.setText(technician.getServiceRange());
		JudgeCount.setText("(" + technician.getJudgeCount() + ")");
		info.setText(technician.getInfo());

		// If the server says the technician is already kept, keepflag is set to false so that the
		// first tap unkeeps.
		if (technician.isKeepflag()) {
			keepflag = false;
			keepbutton.setBackgroundResource(R.drawable.star_able);
		} else {
			keepbutton.setBackgroundResource(R.drawable.star_disable);
		}

		Button choiceJishi = (Button) findViewById(R.id.choiceJishi);
		// 专家技师不能直接选定,提示拨打客服电话
		if (technician.getLevelFlag() == 2) {
			choiceJishi.setText("预约专家请拨打客服电话");
		} else {
			choiceJishi.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					OnChoiceJiShi();
				}
			});
		}

	}

	private void initViews() {
		ItemImg = (ImageView) findViewById(R.id.ItemImg);
		ItemName = (TextView) findViewById(R.id.ItemName);
		Star = (RatingBar) findViewById(R.id.Star);
		Price = (TextView) findViewById(R.id.Price);
		Count = (TextView) findViewById(R.id.Count);
		Distance = (TextView) findViewById(R.id.Distance);
		WorkTime = (TextView) findViewById(R.id.WorkTime);
		Range = (TextView) findViewById(R.id.Range);
		JudgeCount = (TextView) findViewById(R.id.JudgeCount);
		info = (TextView) findViewById(R.id.xm_jsinfo);
		keepbutton = (ImageView) findViewById(R.id.keepbutton);
		keepbutton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!getApp().isLogin()) {
					jump(LoginActivity.class);
				} else if (keepflag) {
					UrlMap url = new UrlMap("user/keeptechnician", technician.getId());
					// Request code -999 marks a reply that needs no handling. The icon flips at
					// once, without waiting for the server.
					LoadingGet(url.toString(), -999);
					keepflag = false;
					keepbutton.setBackgroundResource(R.drawable.star_able);
				} else {
					UrlMap url = new UrlMap("user/unkeeptechnician",
							technician.getId());
					LoadingGet(url.toString(), -999);
					keepflag = true;
					keepbutton.setBackgroundResource(R.drawable.star_disable);
				}
			}
		});
	}

	// 选定技师界面
	private void OnChoiceJiShi() {
		// These extras and RESULT_OK are returned to the screen that started this one, and
		// finish() closes this screen right away.
		Intent intent = new Intent();
		intent.putExtra("technicianId", technician.getId());
		intent.putExtra("technicianName", technician.getName());
		intent.putExtra("workFlag", technician.getWorktimeFlag());
		setResult(RESULT_OK, intent);
		finish();
	}

	/***
	 * 呼叫对表技师的评论详情
	 * 
	 * @param view
	 */
	public void onGukeJudge(View view) {
		// A count of zero or less shows a dialog and sends no request.
		if (technician.getJudgeCount() <= 0) {
			SayDlg("该技师暂时没有评论");
		} else {
			UrlMap url = new UrlMap("user/technicianjudgeinfo");
			url.put("id", technician.getId());
			// LoadingJump fetches the review data and opens JudgeJiShiActivity with the reply.
			LoadingJump(url.toString(), JudgeJiShiActivity.class);
		}

	}

	public void OnShare(View view) {
		ShowShareDlg("按一按", "http://www.shop.example/", "这个项目很好哦，服务很不错，价格实惠",
				"http://sharesdk.cn");
	}

	public void onZigeSure(View view) {
		jump(JiShiSureActivity.class);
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
