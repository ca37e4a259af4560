/*
 * Lists the user's appointment orders from the app-wide order list, and shows a message in place
 * of the list when it is empty. Tapping an order opens either a technician detail page or a store
 * detail page. A callback with flag 1 starts a reload of the orders tagged -1. The -1 branch
 * stores the parsed list back in the app object and rebinds the adapter.
 */
package com.ralsalor.zuliao_kehu.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.ralsalor.zuliao_kehu.R;
import com.ralsalor.zuliao_kehu.entity.ItemOrder;
import com.ralsalor.zuliao_kehu.support.BaseActivity;
import com.ralsalor.zuliao_kehu.support.UrlMap;
import com.ralsalor.zuliao_kehu.tool.JSONTools;
import com.ralsalor.zuliao_kehu.tool.commonadapter.CommonAdapter;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @说明:订单-》预约单
 */
@SuppressLint("NewApi")
public class My_YuYueActivity extends BaseActivity {
	private static final String PAGETAG = "预约";
	private ListView listView = null;
	private CommonAdapter<ItemOrder> itemOrderAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.titleandlist);
		setTitleInfo("我的预约");

		listView = (ListView) findViewById(R.id.listview);

		// The adapter starts with the list read from the app object here; later reloads reach it
		// through SetData.
		itemOrderAdapter = BindItemOrderList(listView, getApp().getListItemOrder());

		// The empty message is chosen once, from the list as it stands at creation.
		if (getApp().getListItemOrder().isEmpty()) {
			TextView info = (TextView) findViewById(R.id.info);
			info.setVisibility(View.VISIBLE);
			info.setText("您还没有预约单，赶紧去预约吧");
			listView.setVisibility(View.GONE);
		}
		getApp().isSend = false;
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				ItemOrder item = itemOrderAdapter.getItem(position);
				// Service kind 1 opens the technician details for the servicer id; any other
				// value, for example 2, opens the store page for that id.
				if (item.getServiceKindFlag() == 1) {
					UrlMap url = new UrlMap("user/technicianinfo", item.getServicerId());
					LoadingJump(url.toString(), ShangMenAn_JiShiDetailActivity.class);
				} else {
					UrlMap url = new UrlMap("user/storeinfo", item.getServicerId());
					LoadingJump(url.toString(), DaoDianAn_MeDianDetailActivity.class);
				}
			}
		});
	}

	@Override
	public void dataCallBack(int successFlag, JSONObject data) {
		if (successFlag == 1) {
			UrlMap url = new UrlMap("user/my_doing_item_order");
			// The -1 tag routes the reply to the branch below.
			LoadingGet(url.toString(), -1);
		}
		if (successFlag == -1) {
			try {
				getApp().setListItemOrder(JSONTools.toArrayItemOrder(data.getJSONArray("orderinfo")));
				itemOrderAdapter.SetData(getApp().getListItemOrder());
				// Marks the app data as changed after the new list is stored.
				getApp().setUpdate_data(true);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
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
