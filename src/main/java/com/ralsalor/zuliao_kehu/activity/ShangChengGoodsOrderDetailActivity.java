/*
 * Shows one goods order read-only. onCreate parses the JSON string from the intent's "data" extra
 * into a GoodsOrder, then fills the address, contact, price, id, state, time and express fields
 * and binds the order's items to a list. initViews must run before that so the TextView fields are
 * set when the values are written. A parse failure shows a message and closes the screen without
 * filling anything. OnSure just closes it, and onResume and onPause report the page to
 * MobclickAgent.
 */
package com.ralsalor.zuliao_kehu.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.ralsalor.zuliao_kehu.R;
import com.ralsalor.zuliao_kehu.entity.GoodsOrder;
import com.ralsalor.zuliao_kehu.support.BaseActivity;
import com.ralsalor.zuliao_kehu.tool.JSONTools;
import com.ralsalor.zuliao_kehu.tool.Tools;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class ShangChengGoodsOrderDetailActivity extends BaseActivity {
	/************页面标识*********/
	private static final String PAGETAG = "商品订单详情";
	/**********数据******/
	private GoodsOrder goodsOrder=null;
	
	private TextView Contact=null;
	private TextView Name=null;
	private TextView RealPrice=null;
	private TextView Address=null;
	private TextView PostCode=null;
	private TextView id=null;
	private TextView state=null;
	private TextView time=null;
	private TextView expressCompany=null;
	private TextView expressNumber=null;
	private ListView goodslist=null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shangchenggoodorderdetail);
		setTitleInfo("订单详情");
		initViews();
		Intent intent=getIntent();
		try{
			JSONObject data=new JSONObject(intent.getStringExtra("data"));
			// The whole "data" object is handed to JSONTools, so any missing key surfaces here as
			// JSONException.
			goodsOrder=JSONTools.toObjectGoodOrderDetail(data);
		}catch(JSONException e){
			e.printStackTrace();
			SayLong("数据异常");
			finish();
			return ;
		}
		//显示
		BindGoodsOrderItem(goodslist, goodsOrder.getGoodsOrderItem(),goodsOrder.getStateFlag()==5);
		Address.setText(goodsOrder.getAddressDetail());
		Contact.setText(goodsOrder.getTelephone());
		Name.setText(goodsOrder.getName());
		PostCode.setText(goodsOrder.getPostalCode());
		// The price goes through Tools.changPrice and gets a ￥ prefix.
		RealPrice.setText("￥"+Tools.changPrice(goodsOrder.getPrice()));
		// Concatenating with "" makes a String; TextView.setText(int) would instead treat the
		// number as a string resource id.
		id.setText(""+goodsOrder.getId());
		state.setText(goodsOrder.getState());
		time.setText(goodsOrder.getTime());
		expressCompany.setText(goodsOrder.getExpressCompany());
		expressNumber.setText(goodsOrder.getExpressNumber());
	}
	/**
	 * 确定，关闭页面
	 */
	public void OnSure(View view){
		finish();
	}
	/**
	 * 获取控件
	 */
	private void initViews() {
		Address=(TextView) findViewById(R.id.Address);
		Contact=(TextView) findViewById(R.id.Contact);
		Name=(TextView) findViewById(R.id.Name);
		PostCode=(TextView) findViewById(R.id.PostCode);
		RealPrice=(TextView) findViewById(R.id.RealPrice);
		id=(TextView) findViewById(R.id.id);
		state=(TextView) findViewById(R.id.state);
		time=(TextView) findViewById(R.id.time);
		expressCompany=(TextView) findViewById(R.id.expressCompany);
		expressNumber=(TextView) findViewById(R.id.expressNumber);
		goodslist=(ListView) findViewById(R.id.goodslist);
	}
	/***************************友盟统计*****************************************/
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
