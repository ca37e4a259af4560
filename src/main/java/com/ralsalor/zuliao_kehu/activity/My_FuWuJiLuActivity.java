/*
 * Lists the user's finished service orders and keeps them current after a review. onCreate parses
 * the orderinfo array from the intent's "data" JSON and binds it to the list, and tapping a row
 * opens the technician or store detail page. dataCallBack acts on three flags: 1 triggers a
 * reload, -1 carries the reloaded orders into the adapter, and 2 opens the review screen. An OK
 * result from that screen triggers the same reload.
 */
package com.ralsalor.zuliao_kehu.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.umeng.analytics.MobclickAgent;
import com.ralsalor.zuliao_kehu.R;
import com.ralsalor.zuliao_kehu.entity.ItemOrder;
import com.ralsalor.zuliao_kehu.support.BaseActivity;
import com.ralsalor.zuliao_kehu.support.CONST;
import com.ralsalor.zuliao_kehu.support.UrlMap;
import com.ralsalor.zuliao_kehu.tool.JSONTools;
import com.ralsalor.zuliao_kehu.tool.commonadapter.CommonAdapter;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的服务记录
 */
@SuppressLint("NewApi")
public class My_FuWuJiLuActivity extends BaseActivity {
	
	private static final String PAGETAG = "服务记录";
	
	
	private ListView listView = null;
	
	List<ItemOrder> itemOrderList;
	/**
	 * Returned by BindItemOrderList. The click handler reads rows from this adapter, so new data
	 * has to reach it through SetData.
	 */
	CommonAdapter<ItemOrder> itemOrderAdapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.titleandlist);
		setTitleInfo("我的服务记录");
		
		listView = (ListView)findViewById(R.id.listview);
		Intent intent = getIntent();
		String str = intent.getStringExtra("data");
		try{
			JSONObject json = new JSONObject(str);
			JSONArray contentJsonArray = json.getJSONArray("orderinfo");
			itemOrderList = JSONTools.toArrayItemOrder(contentJsonArray);
		}catch(JSONException e){
			e.printStackTrace();
			SayLong("数据异常");
			this.finish();
			return;
		}
		
		itemOrderAdapter = this.BindItemOrderList(listView, itemOrderList);
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				ItemOrder itemOrder = itemOrderAdapter.getItem(position);
				
				// Flag 1 opens the technician detail page and every other value opens the store
				// detail page; both requests are keyed by the servicer id.
				if (itemOrder.getServiceKindFlag() == 1) {
					UrlMap url = new UrlMap("user/technicianinfo",itemOrder.getServicerId());
					LoadingJump(url.toString(), ShangMenAn_JiShiDetailActivity.class);
				} else {
					UrlMap url = new UrlMap("user/storeinfo",itemOrder.getServicerId());
					LoadingJump(url.toString(), DaoDianAn_MeDianDetailActivity.class);
				}
			}
		});
	}



	@Override
	public void dataCallBack(int successFlag, JSONObject data) {
		if(successFlag == 1){
			//服务评价成功
			UrlMap url = new UrlMap("user/my_done_item_order");
			// Tagged -1 so that the response is handled by the -1 branch below, which refreshes
			// the list without showing a message.
			this.LoadingGet(url.toString(), -1);//直接刷新数据，不通知
		}
		if(successFlag == -1){
			//随便一条数据变化
			try{
				// Replaces the list and passes it to SetData. Flags other than 1, -1 and 2 match
				// no branch and do nothing.
				itemOrderList = JSONTools.toArrayItemOrder(data.getJSONArray("orderinfo"));
				itemOrderAdapter.SetData(itemOrderList);
			}catch(JSONException e){
				e.printStackTrace();
				SayLong("数据异常");
				this.finish();
				return;
			}
		}
		if(successFlag == 2){
			//跳转到评论
			try{
				Intent intent = new Intent();
				intent.putExtra("id", data.getInt("id"));
				intent.putExtra("content", data.getString("content"));
				// The score is narrowed to float and stored under the key "Star". A missing id,
				// content or score key closes the whole screen through the catch.
				intent.putExtra("Star", (float) data.getDouble("score"));
				intent.setClass(this, PingLun_ItemActivity.class);
				this.
				startActivityForResult(intent, CONST.SELFMSG);
			}catch(JSONException e){
				e.printStackTrace();
				SayLong("数据异常");
				this.finish();
				return;
			}
			
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a RESULT_OK from the review screen started with CONST.SELFMSG reloads the orders;
		// every other result goes to the base class.
		if(requestCode == CONST.SELFMSG && resultCode == Activity.RESULT_OK){
			UrlMap url = new UrlMap("user/my_done_item_order");
			this.LoadingGet(url.toString(), -1);//直接刷新数据，不通知
		}else
			super.onActivityResult(requestCode, resultCode, data);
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
