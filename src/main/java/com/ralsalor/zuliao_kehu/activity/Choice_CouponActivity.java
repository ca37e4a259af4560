/*
 * Shows the coupons passed in the JSON "data" extra under "couponsInfo" and returns the one the
 * user taps. A parse failure shows a message and finishes the page. An empty list only shows a
 * toast, so the list view is never set up and nothing can be picked. A tapped coupon comes back
 * with RESULT_OK as its id plus a display label.
 */
package com.ralsalor.zuliao_kehu.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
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

public class Choice_CouponActivity extends BaseActivity
{
	private static final String PAGETAG = "优惠券选择";
	private ListView choice_couponlv;

	private List<Coupon> couponlist = new ArrayList<Coupon>();
	CommonAdapter<Coupon> couponAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.choice_coupon); 
		setTitleInfo("选择优惠券");
		
		Intent intent=this.getIntent();
		
		try
		{
			JSONObject json=new JSONObject(intent.getStringExtra("data"));
			JSONArray jarr=json.getJSONArray("couponsInfo");
			// Coupons go into couponlist, the same list later bound to the ListView, so tap
			// positions index into it directly.
			couponlist.addAll(JSONTools.toArrayCoupon(jarr));
		}
		catch (JSONException e)
		{
			e.printStackTrace();
			SayLong("数据异常");
			finish();
			// Returning prevents the size check and view setup on a finishing activity.
			return;
		}

		// With no coupons the views are left unbound and the page stays open showing only the
		// toast.
		if(couponlist.size()==0){
			SayShort("您还没有优惠券");
		}else{
			initViews();
		}
	}

	private void initViews()
	{
		choice_couponlv = (ListView) findViewById(R.id.choice_couponlv);
		choice_couponlv.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id)
			{
				Intent intent = new Intent();
				intent.putExtra("couponsid",couponlist.get(position).getId());
				// The label joins the minimum spend and the discount, for example a minimum of 100
				// and a value of 20 give "满100减20".
				intent.putExtra("name","满"+couponlist.get(position).getMinMoney()+"减"+couponlist.get(position).getMoney());
				setResult(Activity.RESULT_OK, intent);
				finish();
			}

		});

		//优惠券绑定
		couponAdapter = BindCouponList(choice_couponlv, couponlist);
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
