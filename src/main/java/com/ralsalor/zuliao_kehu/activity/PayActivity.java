/*
 * Reads the order number, name, optional description and price from the intent and builds them
 * into the on-screen text. It then asks the WeChat SDK to start a payment tagged with the order
 * number. Whether the request could be handed over is appended to the text and passed to SayShort.
 */
package com.ralsalor.zuliao_kehu.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;
import com.ralsalor.zuliao_kehu.R;
import com.ralsalor.zuliao_kehu.support.BaseActivity;
import com.ralsalor.zuliao_kehu.tool.Tools;

/**
 * 微信支付 活动：显示订单并请求微信支付
 */
@SuppressLint("NewApi")
public class PayActivity extends BaseActivity {
	/** 埋点用页面标记 */
	private static final String PAGETAG = "微信支付";
	/**
	 * Used both to register the app and as the request's appId, so the two always match.
	 */
	private static final String APP_ID = "YOUR_WECHAT_APP_ID";

	private TextView pay_info = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay2);
		setTitleInfo("微信支付");
		pay_info = (TextView) findViewById(R.id.pay_info);

		Intent intent = getIntent();
		String no = intent.getStringExtra("no");// 订单号
		CharSequence name = intent.getCharSequenceExtra("name");// 商品名称
		String des = intent.getStringExtra("des");// 商品描述，可能没有
		// A missing price extra reads as 0 and is shown as "0".
		float price = intent.getFloatExtra("price", 0);// 商品价格

		StringBuilder info = new StringBuilder();
		info.append("订单号:").append(no).append("\n");
		info.append(name == null ? "" : name.toString()).append("\n");
		// An empty or absent description adds no line.
		if (des != null && !des.isEmpty())
			info.append(des).append("\n");
		// changPrice trims zeros, so 12.50 shows as 12.5.
		info.append("金额:￥").append(Tools.changPrice(price)).append("\n");

		// 请求微信支付
		IWXAPI api = WXAPIFactory.createWXAPI(this, null);
		// Registration has to come before sendReq.
		api.registerApp(APP_ID);
		PayReq req = new PayReq();
		req.appId = APP_ID;
		req.extData = no;
		// sendReq reports only whether the request reached WeChat, not whether the payment went
		// through.
		boolean sent = api.sendReq(req);

		String result = sent ? "已发起微信支付" : "支付未完成";
		info.append(result);
		pay_info.setText(info.toString());
		SayShort(result);
	}

	/** Log统计时长 */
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
