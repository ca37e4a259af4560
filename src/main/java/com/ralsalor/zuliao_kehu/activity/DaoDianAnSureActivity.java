/*
 * Confirms a walk-in store order before payment. onCreate fills the summary from extras sent by
 * the item detail screen and picks a default contact, which two picker screens can replace. A
 * radio group selects one of two payment paths. OnQuZhiFu submits the order with request tag 1 or
 * 2 according to that choice, and dataCallBack uses the matching branch to read the new order id
 * and open the corresponding payment screen; zfbflag, wxflag, the contact fields and timeFlag
 * carry state between these steps.
 */
package com.ralsalor.zuliao_kehu.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alipay.sdk.pay.demo.PayDemoActivity;
import com.umeng.analytics.MobclickAgent;
import com.ralsalor.zuliao_kehu.R;
import com.ralsalor.zuliao_kehu.support.BaseActivity;
import com.ralsalor.zuliao_kehu.support.CONST;
import com.ralsalor.zuliao_kehu.support.UrlMap;
import com.ralsalor.zuliao_kehu.tool.Tools;

import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class DaoDianAnSureActivity extends BaseActivity {
	private static final String PAGETAG = "到店订单支付页";
	private TextView  MenDianName = null;
	private ImageView ItemImg = null;
	private TextView ItemName = null;
	private TextView Price = null;
	private TextView Minus = null;
	private TextView Method = null;
	private TextView Contact = null;
	private TextView ItemTime = null;
	private TextView ItemAddress = null;
	private TextView RealPrice = null;
	private TextView Name = null;
	private int storeId;
	private int timeFlag;
	private int itemId;
	private String name = "";
	private String phone = "";
	private int currentid;
    private RadioGroup rg;
	/**
	 * Set only by the radio listener, where each handled change sets one flag true and the other
	 * false, so at most one path is active.
	 */
	private Boolean zfbflag = false;

	private Boolean wxflag = false;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.daodianansure);
		setTitleInfo("订单确认");
		initViews();
		Intent intent = getIntent();
		storeId = intent.getIntExtra("storeId", 0);
		timeFlag = intent.getIntExtra("timeFlag", 0);
		itemId = intent.getIntExtra("itemId", 0);
		MenDianName.setText("所选门店:" + intent.getStringExtra("storeName"));
		Tools.setImgurl(intent.getStringExtra("itemImage"), ItemImg);
		ItemName.setText("所选项目：" + intent.getStringExtra("itemName"));
		Price.setText("价格:￥"+Tools.changPrice(intent.getFloatExtra("itemPrice", 0)));
		Minus.setText("时长:" + intent.getIntExtra("itemMinutes", 0) + "分钟");
		Method.setText("到店按");
		
		// When the app's isSend flag is on, the zengsong phone and name become the contact;
		// otherwise the signed-in user's own profile supplies them.
		if(getApp().isSend){
			phone = getApp().zengsongTelePhone;
			Contact.setText(phone);
			name = getApp().zengsongName;
			Name.setText(name);
		}else{
			phone = getApp().getMyinfo().getTelephone();
			Contact.setText(phone);
			name = getApp().getMyinfo().getName();
			Name.setText(name);
		}
		
		Calendar now = Calendar.getInstance();
		
		// Shows today's date with the slot label for timeFlag; the submitted order carries only
		// the raw slot index.
		ItemTime.setText("预约时间:" + now.get(Calendar.YEAR) + "-" + (now.get(Calendar.MONTH)+1) + "-"
				+ now.get(Calendar.DAY_OF_MONTH) + "  "
				+ Tools.changeStoreTime(timeFlag));
		ItemAddress
				.setText("门店地址:" + intent.getStringExtra("storeAddress"));
		RealPrice.setText("￥"+ Tools.changPrice(intent.getFloatExtra("itemPrice", 0)));
	}

	private void initViews() {
		MenDianName = (TextView) super.findViewById(R.id.MenDianName);
		ItemImg = (ImageView) super.findViewById(R.id.ItemImg);
		ItemName = (TextView) super.findViewById(R.id.ItemName);
		Price = (TextView) super.findViewById(R.id.Price);
		Minus = (TextView) super.findViewById(R.id.Minus);
		Method = (TextView) super.findViewById(R.id.Method);
		Contact = (TextView) super.findViewById(R.id.Contact);
		ItemTime = (TextView) super.findViewById(R.id.ItemTime);
		ItemAddress = (TextView) super.findViewById(R.id.ItemAddress);
		RealPrice = (TextView) super.findViewById(R.id.RealPrice);
		Name = (TextView) super.findViewById(R.id.Name);
		
		rg = (RadioGroup) super.findViewById(R.id.daodian_pay_group);
		// Checked ids other than the two handled leave both flags unchanged.
		rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.zfb:
					zfbflag = true;
					wxflag = false;
					break;
				case R.id.wxzf:
					zfbflag = false;
					wxflag = true;
					break;
				}
			}
		});
	}
	
	public void OnChoicePhone(View v) {
		jumpforresult(Choice_PhoneActivity.class, CONST.SELFMSG1);
	}

	public void OnChoiceName(View v) {
		jumpforresult(Choice_NameActivity.class, CONST.SELFMSG2);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results are told apart by request code: SELFMSG1 carries a phone and SELFMSG2 a name,
		// both under "data"; a cancelled picker changes nothing.
		if (requestCode == CONST.SELFMSG1 && resultCode == RESULT_OK) {
			phone = data.getStringExtra("data");
			Contact.setText(phone);
		}else if(requestCode==CONST.SELFMSG2&&resultCode==RESULT_OK)
		{
			name = data.getStringExtra("data");
			Name.setText(name);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	public void OnQuZhiFu(View v) {
		// Login is checked first, so a signed-out user is sent to log in instead of submitting.
		if(!getApp().isLogin()){
			jump(LoginActivity.class);
			return;
		}
		// Non-short-circuit & on the unboxed flags; true only when no payment method has been
		// chosen.
		if (!zfbflag & !wxflag) {
			SayShort("选择支付方式");
		} else {
			if(zfbflag)
			{
				UrlMap url = new UrlMap("user/submitstoreorder");
				url.put("itemid", itemId);
				url.put("servicerid", storeId);
				url.put("phone", phone);
				// The name passes through Tools.getUTF8XMLString before going into the query,
				// while the phone is sent as stored.
				url.put("name", Tools.getUTF8XMLString(name));
				url.put("servicestarttime", timeFlag);
				// The second argument tags the request; dataCallBack branches on the same value, 1
				// for this path and 2 for the other.
				LoadingGet(url.toString(), 1);
			}
			if(wxflag)
			{
				UrlMap url = new UrlMap("user/submitstoreorder");
				url.put("itemid", itemId);
				url.put("servicerid", storeId);
				url.put("phone", phone);
				url.put("name", Tools.getUTF8XMLString(name));
				url.put("servicestarttime", timeFlag);
				LoadingGet(url.toString(), 2);
			}
		}
	}

	@Override
	public void dataCallBack(int successFlag, JSONObject data) {
		// Each branch handles one of the two request tags set in OnQuZhiFu, and both need an
		// integer "id" in the reply.
		if (successFlag == 1) {
			getApp().setUpdate_data(true);
			
			try {
				// If "id" is missing, no payment starts.
				currentid = data.getInt("id");
			} catch (JSONException e) {
				e.printStackTrace();
				SayLong("数据异常");
				return;
			}
			getApp().setUpdate_data(true);
          //zhifubao
			
			Intent intent = new Intent();
			// Order number is "f" plus the id, e.g. id 42 gives "f42"; the price is sent as a
			// string on this path.
			intent.putExtra("no","f"+currentid);// 订单号
			intent.putExtra("name", ItemName.getText());// 商品名称
			intent.putExtra("des",MenDianName.getText()+"-到店按-"+ItemName.getText());
			// 9999999 is used only when the itemPrice extra is absent.
			float price = getIntent().getFloatExtra("itemPrice", 9999999);
			intent.putExtra("price", "" + price);// 商品价格
			intent.setClass(this, PayDemoActivity.class);
			startActivity(intent);
		}
		if (successFlag == 2) {
			getApp().setUpdate_data(true);
			
			try {
				currentid = data.getInt("id");
			} catch (JSONException e) {
				e.printStackTrace();
				SayLong("数据异常");
				return;
			}
			getApp().setUpdate_data(true);
          //weixin
			
			Intent intent = new Intent();
			long t = System.currentTimeMillis();
			// This path appends the current time in milliseconds to "f"+id, so two attempts for
			// the same order id get different numbers, and the price is sent as a float rather
			// than a string.
			intent.putExtra("no","f"+currentid+t);// 订单号
			intent.putExtra("name", ItemName.getText());// 商品名称
			float price = getIntent().getFloatExtra("itemPrice", 9999999);
			intent.putExtra("price",price);// 商品价格
			intent.setClass(this, PayActivity.class);
			startActivity(intent);
		}
		
		
	}
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(PAGETAG); // 统计页面
		MobclickAgent.onResume(this);
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(PAGETAG); // 统计页面
		MobclickAgent.onPause(this);
	}

}
