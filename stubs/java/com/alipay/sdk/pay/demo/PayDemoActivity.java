// Stand-in for the Alipay SDK's pay screen. It shows the order from its extras ("no", "name",
// "des", "price") and answers unpaid: no payment is made, the result is RESULT_CANCELED, and
// the user leaves with back.
package com.alipay.sdk.pay.demo;

import android.app.Activity;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

public class PayDemoActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("支付宝支付");
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setPadding(32, 32, 32, 32);
		addLine(layout, "订单号：" + getIntent().getStringExtra("no"));
		addLine(layout, "商品：" + getIntent().getCharSequenceExtra("name"));
		String des = getIntent().getStringExtra("des");
		if (des != null) {
			addLine(layout, "描述：" + des);
		}
		addLine(layout, "金额：" + getIntent().getStringExtra("price") + "元");
		addLine(layout, "支付未完成");
		setContentView(layout);
		setResult(RESULT_CANCELED);
	}

	private void addLine(LinearLayout layout, String text) {
		TextView line = new TextView(this);
		line.setText(text);
		layout.addView(line);
	}
}
