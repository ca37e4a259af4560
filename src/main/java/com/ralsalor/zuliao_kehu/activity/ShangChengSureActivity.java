/*
 * Confirms a cart purchase. It lists the Cart items from the serializable "data" extra, shows
 * their total, collects name, phone, address and postcode, and submits the order to
 * "user/submitgoodsorder" before opening a payment screen. Delivery fields start from app-level
 * values when getApp().isSend is set, otherwise from the user's info plus the first saved address.
 * Edits return through onActivityResult by CONST.SELFMSG code, and server replies reach
 * dataCallBack by the flag given to LoadingSimple or LoadingGet.
 */
package com.ralsalor.zuliao_kehu.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TextView;

import com.alipay.sdk.pay.demo.PayDemoActivity;
import com.umeng.analytics.MobclickAgent;
import com.ralsalor.zuliao_kehu.R;
import com.ralsalor.zuliao_kehu.entity.Cart;
import com.ralsalor.zuliao_kehu.support.BaseActivity;
import com.ralsalor.zuliao_kehu.support.CONST;
import com.ralsalor.zuliao_kehu.support.UrlMap;
import com.ralsalor.zuliao_kehu.tool.JSONTools;
import com.ralsalor.zuliao_kehu.tool.Tools;

import java.util.List;
import java.util.Vector;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class ShangChengSureActivity extends BaseActivity {
	/************页面标识*********/
	private static final String PAGETAG = "商品订单确认";
	private List<Cart> goodsList=null;
	private TextView Contact=null;
	private TextView Name=null;
	private TextView RealPrice=null;
	private TextView Address=null;
	private TextView PostCode=null;
	private ListView goodslist=null;
	private RadioGroup rg;
	/***************数据*******************/
	private String name="";
	private String phone="";
	private String address="";
	private String postcode="";
	/**
	 * Order id returned by the submission reply; it is used to build the payment order number.
	 */
	private int currentid;
	/**
	 * Set by the radio group listener: after a pick exactly one of the two is true, and both stay
	 * false until a button is checked.
	 */
	private Boolean zfbflag=false;
	private Boolean wxflag=false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shangchengsure);
		setTitleInfo("订单确认");
		initViews();
		goodsList=(List<Cart>) getIntent().getSerializableExtra("data");
		BindCart(goodslist, goodsList);
		// The total sums quantity times unit price, e.g. 2 × 15.5 plus 1 × 9 gives 40.0, shown
		// through Tools.changPrice.
		double price=0;
		for(Cart goods:goodsList){
			price+=goods.getNum()*goods.getPrice();
		}
		RealPrice.setText("￥"+Tools.changPrice(price));
		//配送数据
		if(getApp().isSend){
			name = getApp().zengsongName;
			Name.setText(name);
			phone = getApp().zengsongTelePhone;
			Contact.setText(phone);
			postcode = getApp().zengsongPostCode;
			address = getApp().zengsongAddress;
			PostCode.setText(postcode);
			Address.setText(address);
		}else{
			PostCode.setText("未填写邮编");
			Address.setText("未选择地址");
			name=getApp().getMyinfo().getName();Name.setText(name);
			phone=getApp().getMyinfo().getTelephone();Contact.setText(phone);
			// With request flag 3, dataCallBack puts the first returned address into the address
			// field when the list is not empty.
			LoadingSimple("user/myaddress", 3);
		}
		
	}
	private void initViews() {
		goodslist=(ListView) findViewById(R.id.goodslist);
		//配送
		Name=(TextView) findViewById(R.id.Name);
		Contact=(TextView) findViewById(R.id.Contact);
		RealPrice=(TextView) findViewById(R.id.RealPrice);
		PostCode=(TextView) findViewById(R.id.PostCode);
		Address=(TextView) findViewById(R.id.Address);
		//支付方式选择
		rg=(RadioGroup) findViewById(R.id.sc_pay_group);
		rg.setOnCheckedChangeListener(new OnCheckedChangeListener()
		{
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId)
			{
				switch (checkedId) {
				case R.id.sc_zfb:
					zfbflag=true;wxflag=false;
					break;
				case R.id.sc_wxzf:
					zfbflag=false;wxflag=true;
					break;
				default:
					break;
				}
			}
		});
		
			
	}
	/**
	 * 选择联系人
	 * @param view
	 */
	public void OnChoicePhone(View view ){
		jumpforresult(Choice_PhoneActivity.class, CONST.SELFMSG1);
	}
	/**
	 * 选择姓名
	 * @param view
	 */
	public void OnChoiceName(View view){
		jumpforresult(Choice_NameActivity.class, CONST.SELFMSG2);
	}
	/**
	 * 选择地址
	 * @param view
	 */
	public void OnAddress(View view){
		// Logged-out users go to login. Otherwise the address list is fetched with flag 1, and
		// dataCallBack opens the chooser for result CONST.SELFMSG3.
		if(!getApp().isLogin()){
			jump(LoginActivity.class);
		}else LoadingSimple("user/myaddress", 1);
	}
	
	/**
	 * 选择邮编
	 * @param view
	 */
	public void OnPostCode(View view){
		jumpforresult(Choice_PostCodeActivity.class, CONST.SELFMSG4);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Each request code writes both the backing field, used at submit time, and its TextView;
		// a cancelled chooser leaves both unchanged.
		if (requestCode == CONST.SELFMSG1 && resultCode == RESULT_OK) {
			phone = data.getStringExtra("data");
			Contact.setText(phone);
		} else if (requestCode == CONST.SELFMSG2 && resultCode == RESULT_OK) {
			name = data.getStringExtra("data");
			Name.setText(name);
		} else if (requestCode == CONST.SELFMSG3 && resultCode == RESULT_OK) {
			address = data.getStringExtra("data");
			Address.setText(address);
		} else if(requestCode == CONST.SELFMSG4 && resultCode == RESULT_OK) {
			postcode = data.getStringExtra("data");
			PostCode.setText(postcode);
		} else super.onActivityResult(requestCode, resultCode, data);
	}
	/**
	 * 去支付（支付宝或微信）
	 * @param view
	 */
	public void OnQuZhiFu(View view){
		// The checks run in order and only the first failure is shown, e.g. with both address and
		// name empty only the address message appears.
		if(address.isEmpty())SayDlg("地址不允许为空");
		else if(name.isEmpty())SayDlg("姓名不允许为空");
		else if(phone.isEmpty())SayDlg("电话不允许为空");
		else if(!Tools.isPhoneNumberValid(phone))SayDlg("电话格式不正确");
		//确认数据
		
		else {
			// If neither payment button has been checked, no request is sent. Both branches build
			// the same request and differ only in the reply flag, 2 or 4.
			if(zfbflag){
				UrlMap url=new UrlMap("user/submitgoodsorder");
				Vector<Integer> listGoodid=new Vector<Integer>();
				Vector<Integer> listNum=new Vector<Integer>();
				for(int i=0;i<goodsList.size();i++){
					listGoodid.add(goodsList.get(i).getGoodsId());
					listNum.add(goodsList.get(i).getNum());
				}
				url.put("phone", phone);
				// Name and address pass through Tools.getUTF8XMLString while phone and postcode go
				// as they are; postalCode is sent only when filled.
				url.put("name",Tools.getUTF8XMLString(name));
				url.put("addressDetail", Tools.getUTF8XMLString(address));
				if(!postcode.isEmpty())url.put("postalCode", postcode);//邮政编码
				//详细列表
				url.putIntegers("goodsId", listGoodid);
				url.putIntegers("num", listNum);
				LoadingGet(url, 2);
			}
			if(wxflag){
				UrlMap url=new UrlMap("user/submitgoodsorder");
				Vector<Integer> listGoodid=new Vector<Integer>();
				Vector<Integer> listNum=new Vector<Integer>();
				for(int i=0;i<goodsList.size();i++){
					listGoodid.add(goodsList.get(i).getGoodsId());
					listNum.add(goodsList.get(i).getNum());
				}
				url.put("phone", phone);
				url.put("name",Tools.getUTF8XMLString(name));
				url.put("addressDetail", Tools.getUTF8XMLString(address));
				if(!postcode.isEmpty())url.put("postalCode", postcode);//邮政编码
				//详细列表
				url.putIntegers("goodsId", listGoodid);
				url.putIntegers("num", listNum);
				LoadingGet(url, 4);
			}
		}
	}
	@Override
	public void dataCallBack(int successFlag, JSONObject data) {
		//加载送货地址信息
		if(successFlag==1){
			Intent intent=new Intent();
			intent.setClass(ShangChengSureActivity.this, Choice_AddressActivity.class);
			intent.putExtra("data", data.toString());
			startActivityForResult(intent, CONST.SELFMSG3);
		}else if(successFlag==2){
			//支付宝支付
			try {
				// If the reply has no id, the message is shown but the flow goes on with whatever
				// currentid already held.
				currentid=data.getInt("id");
			} catch (JSONException e) {
				e.printStackTrace();
				SayLong("数据异常");
			}
			// This local name shadows the contact-name field, which stays untouched. It joins
			// every item name followed by a space, e.g. "A B ".
			String name="";
			for (int i=0; i < goodsList.size(); i++){
				name+=goodsList.get(i).getName()+" ";
			}
			getApp().setUpdate_data(true);
    		 Intent intent=new Intent();
    		 // The order number is "s" plus the order id, e.g. "s12". The price is recomputed as a
    		 // float and passed as a String.
    		 intent.putExtra("no","s"+currentid);
        	 intent.putExtra("name","商品单");
        	 intent.putExtra("des",name);
        	 float price=0;
        	 for(Cart goods:goodsList)price+=goods.getNum()*goods.getPrice();
        	 intent.putExtra("price",""+price);
        	 intent.setClass(ShangChengSureActivity.this, PayDemoActivity.class);
        	 startActivity(intent);
		}else if(successFlag==4){
			//微信支付
			try {
				currentid=data.getInt("id");
			} catch (JSONException e) {
				e.printStackTrace();
				SayLong("数据异常");
			}
			String name="";
			for (int i=0; i < goodsList.size(); i++){
				name+=goodsList.get(i).getName()+" ";
			}
			getApp().setUpdate_data(true);
    		 Intent intent=new Intent();
    		 long t =System.currentTimeMillis();
    		 // This path puts the current time in milliseconds after "s" plus the id, and passes
    		 // the price as a float rather than a String.
    		 intent.putExtra("no","s"+currentid+t);
        	 intent.putExtra("name","商品单");
        	 intent.putExtra("des",name);
        	 float price=0;
        	 for(Cart goods:goodsList)price+=goods.getNum()*goods.getPrice();
        	 intent.putExtra("price",price);
        	 intent.setClass(ShangChengSureActivity.this, PayActivity.class);
        	 startActivity(intent);
		}
		try {
		// This runs after the chain above for every flag but acts only for flag 3 with a non-empty
		// address list. It parses the list twice and copies the shown text into the address field.
		if(successFlag==3&&JSONTools.toArrayAddress(data.getJSONArray("addressInfo")).size()!=0){
				Address.setText(JSONTools.toArrayAddress(data.getJSONArray("addressInfo")).get(0).getAddressDetail());
				address=Address.getText().toString();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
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
