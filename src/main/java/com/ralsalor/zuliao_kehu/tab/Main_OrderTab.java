/*
 * Shows the user's service orders and goods orders as two lists on switchable tabs, filled from
 * order lists held by the app object. onActivityCreated must run first: it finds the views, binds
 * the adapters and clears isnew, and updateData waits for that flag. Reloads go through
 * doCallBack, which requests a list with a negative request code. dataCallBack(int, JSONObject)
 * then stores the parsed array in the app object, resets the matching adapter and calls
 * checkEmpty. The four-argument dataCallBack shows a dialog on failure and reloads the matching
 * list on success.
 */
package com.ralsalor.zuliao_kehu.tab;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.ralsalor.zuliao_kehu.R;
import com.ralsalor.zuliao_kehu.activity.DaoDianAn_MeDianDetailActivity;
import com.ralsalor.zuliao_kehu.activity.PingLun_ItemActivity;
import com.ralsalor.zuliao_kehu.activity.ShangMenAn_JiShiDetailActivity;
import com.ralsalor.zuliao_kehu.entity.GoodsOrder;
import com.ralsalor.zuliao_kehu.entity.ItemOrder;
import com.ralsalor.zuliao_kehu.support.BaseFragment;
import com.ralsalor.zuliao_kehu.support.CONST;
import com.ralsalor.zuliao_kehu.support.UrlMap;
import com.ralsalor.zuliao_kehu.tool.JSONTools;
import com.ralsalor.zuliao_kehu.tool.commonadapter.CommonAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint({ "NewApi", "UseSparseArrays", "ValidFragment" })
public class Main_OrderTab extends BaseFragment implements View.OnClickListener {

	private static final String PAGETAG = "订单frag";
	
	private CommonAdapter<ItemOrder> itemOrderAdapter;
	CommonAdapter<GoodsOrder> goodsOrderAdapter;
	
	private ListView itemOrderListView = null;
	private ListView goodsOrderListView = null;
	
	private boolean isnew = true;
	
	private List<TextView> ordertv = null;
	// TvId and TabId are parallel: index i holds the header text view and the panel of the same
	// tab, so both arrays must keep the same length.
	private final int[] TvId = new int[] { 
			R.id.ordertv1,R.id.ordertv2
	};
	private final int[] TabId = new int[] { 
			R.id.ordertab1,R.id.ordertab2
	};
	private List<View> orderTab= null;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View tabLayout = inflater.inflate(R.layout.order_tab, container, false);
		
		ImageButton ib_title_goBack = (ImageButton)tabLayout.findViewById(R.id.ib_title_goBack);
		ib_title_goBack.setVisibility(View.INVISIBLE);
		
		return tabLayout;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		// The views must be found first, because the adapter binding and selectTab both use the
		// list and tab fields set here.
		ininViews();

		setTitleInfo("我的订单");
		
		itemOrderAdapter = BindItemOrderList(itemOrderListView, getApp().getListItemOrder());
		goodsOrderAdapter = BindGoodsOrderList(goodsOrderListView, getApp().getListGoodsOrder());
		
		// Index 0 is the header that ininViews labels as the service order tab.
		selectTab(0);//选择第零个tab
				
		isnew = false;
		
		itemOrderListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				ItemOrder itemOrder = itemOrderAdapter.getItem(position);
				// Flag 1 opens the technician detail page; any other value opens the store detail
				// page. Both requests carry the order's servicer id.
				if(itemOrder.getServiceKindFlag() == 1){
					UrlMap url = new UrlMap(
							"user/technicianinfo",
							itemOrder.getServicerId());
					LoadingJump(url.toString(), ShangMenAn_JiShiDetailActivity.class);
				}
				else {
					UrlMap url = new UrlMap(
							"user/storeinfo", itemOrder.getServicerId());
					LoadingJump(url.toString(), DaoDianAn_MeDianDetailActivity.class);
				}
			}
		});
		checkEmpty();
	}
	
	public void updateData(){
		if(isnew == false){
			// Skipped until onActivityCreated has bound the adapters, which are null before then.
			itemOrderAdapter.SetData(getApp().getListItemOrder());
			goodsOrderAdapter.SetData(getApp().getListGoodsOrder());
			checkEmpty();
		}
	}
	
	// Shows the empty message in place of a list while its data is empty.
	private void checkEmpty() {
		if(getApp().getListItemOrder().isEmpty()){
			TextView info = (TextView)getView().findViewById(R.id.info1);
			info.setVisibility(View.VISIBLE);
			info.setText("您还没有预约单，赶紧去预约吧");
			itemOrderListView.setVisibility(View.GONE);
		} else {
			getView().findViewById(R.id.info1).setVisibility(View.GONE);
			itemOrderListView.setVisibility(View.VISIBLE);
		}
		if(getApp().getListGoodsOrder().isEmpty()){
			TextView info = (TextView)getView().findViewById(R.id.info2);
			info.setVisibility(View.VISIBLE);
			info.setText("您还没有商品单，赶紧去购物吧");
			goodsOrderListView.setVisibility(View.GONE);
		} else {
			getView().findViewById(R.id.info2).setVisibility(View.GONE);
			goodsOrderListView.setVisibility(View.VISIBLE);
		}
	}

	// 刷新listview
	@Override
	public void dataCallBack(int successFlag, JSONObject data) {
		// Flags -1 and -2 are the request codes that doCallBack passes to LoadingGet for the
		// service and goods order lists; flag 2 brings the review to modify.
		if (successFlag == -1) {
			try {
				// A missing orderinfo array throws JSONException, which is only logged, so the
				// stored list and the adapter keep their old data.
				getApp().setListItemOrder(JSONTools.toArrayItemOrder(
						data.getJSONArray("orderinfo")));
				itemOrderAdapter.SetData(getApp().getListItemOrder());
				checkEmpty();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		else if (successFlag == -2) {
			try {
				getApp().setListGoodsOrder(JSONTools.toArrayGoodsOrder(
						data.getJSONArray("goodsorderinfo")));
				goodsOrderAdapter.SetData(getApp().getListGoodsOrder());
				checkEmpty();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		else if (successFlag == 2) {
			try {
				Intent intent = new Intent();
				intent.putExtra("id", data.getInt("id"));
				intent.putExtra("content", data.getString("content"));
				// getDouble is narrowed to float, so the Star extra arrives as a float.
				intent.putExtra("Star", (float) data.getDouble("score"));
				intent.setClass(getActivity(), PingLun_ItemActivity.class);
				startActivityForResult(intent, CONST.SELFMSG);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	// 成功之后重新加载订单列表
	@Override
	public void dataCallBack(int code, int successFlag, JSONObject data,
			String reason) {
		// successFlag selects the list: 1 is service orders and 2 is goods orders. Code 0 means
		// failure, and reason becomes the dialog message.
		if (successFlag == 1) {
			if (code == 0) {// 失败的情况
				ShowSureDlgCallBack("失败", reason, 1);
			} else {// 成功的情况
				doCallBack(1);
			}
		}
		if (successFlag == 2) {
			if (code == 0) {// 失败的情况
				ShowSureDlgCallBack("失败", reason, 2);
			} else {// 成功的情况
				doCallBack(2);
			}
		}
	}
	@Override
	public void doCallBack(int successFlag) {
		// The two checks are independent; any flag other than 1 or 2 sends no request.
		if (successFlag == 1) {
			UrlMap url = new UrlMap("user/my_doing_item_order");
			LoadingGet(url.toString(), -1);
		}
		if (successFlag == 2) {
			UrlMap url = new UrlMap("user/myallgoodsorder");
			LoadingGet(url.toString(), -2);
		}
	}

	@Override
	public void onClick(View v) {
		// If v's id matches no TvId entry, index stays 0 and the first tab is selected. This
		// listener is only attached to the header views in ininViews.
		int index = 0;
		for(int i=0;i<TvId.length;i++){
			if(v.getId() == TvId[i])
				index = i;
		}
		selectTab(index);
	}
	
	// 初始化各种
	void ininViews() {
		itemOrderListView = (ListView) getView().findViewById(R.id.listView1);
		goodsOrderListView = (ListView) getView().findViewById(R.id.listView2);
		
		ordertv = new ArrayList<TextView>();
		orderTab = new ArrayList<View>();
		for(int i=0;i<TvId.length;i++){
			TextView temp = (TextView) getView().findViewById(TvId[i]);
			temp.setOnClickListener(this);
			ordertv.add(temp);
			orderTab.add(getView().findViewById(TabId[i]));
		}
		// Exactly two header labels are set here, one for each id in TvId, so adding a tab also
		// needs a label here.
		ordertv.get(0).setText("服务单");
		ordertv.get(1).setText("商品单");
	}

	public void selectTab(int index){
		// clearTab turns every header black and hides every panel, so after the call only the
		// chosen tab is highlighted and visible. An index outside 0..1 throws
		// IndexOutOfBoundsException once the reset has run.
		clearTab();
		ordertv.get(index).setTextColor(Color.parseColor("#A5D0F9"));
		orderTab.get(index).setVisibility(View.VISIBLE);
	}
	private void clearTab(){
		for(int i=0;i<TvId.length;i++){
			ordertv.get(i).setTextColor(Color.parseColor("#000000"));
			orderTab.get(i).setVisibility(View.GONE);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(PAGETAG);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(PAGETAG);
	}

}
