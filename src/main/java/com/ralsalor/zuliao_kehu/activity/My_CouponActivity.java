/*
 * Shows the user's coupons in a list built from the couponsInfo array in the intent's "data" JSON.
 * onCreate parses the data first, closes the screen on bad data, and binds the list only when
 * there is at least one coupon.
 */
package com.ralsalor.zuliao_kehu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.umeng.analytics.MobclickAgent;
import com.ralsalor.zuliao_kehu.R;
import com.ralsalor.zuliao_kehu.entity.Coupon;
import com.ralsalor.zuliao_kehu.support.BaseActivity;
import com.ralsalor.zuliao_kehu.tool.JSONTools;
import com.ralsalor.zuliao_kehu.tool.commonadapter.CommonAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class My_CouponActivity extends BaseActivity {

	private static final String PAGETAG = "优惠券列表";

	private ListView my_couponlv;
	/**
	 * Filled once in onCreate and passed to BindCouponList; nothing in this class reloads it
	 * later.
	 */
	private List<Coupon> couponlist = new ArrayList<Coupon>();
	CommonAdapter<Coupon> couponAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_coupon);
		setTitleInfo("优惠券");
		Intent intent = getIntent();
		try{
			JSONObject json = new JSONObject(intent.getStringExtra("data"));
			JSONArray couponInfo = json.getJSONArray("couponsInfo");
			couponlist.addAll(JSONTools.toArrayCoupon(couponInfo));
		}catch(JSONException e){
			e.printStackTrace();
			SayLong("数据异常");
			this.finish();
			return;
		}
		
		// With no coupons only a short toast appears and initViews is skipped, so my_couponlv and
		// couponAdapter stay null.
		if (couponlist.size() == 0) {
			SayShort("您还没有优惠券");
		} else {
			initViews();
		}
	}

	private void initViews() {
		my_couponlv = (ListView) findViewById(R.id.my_couponlv);
		couponAdapter = this.BindCouponList(my_couponlv, couponlist);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(PAGETAG); // 统计页面
		MobclickAgent.onResume(this); // 开始
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(PAGETAG);
		MobclickAgent.onPause(this);
	}

}
