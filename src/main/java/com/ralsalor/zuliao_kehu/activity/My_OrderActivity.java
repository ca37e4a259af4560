/*
 * Shows the user's goods orders in four tabs, each a GoodsDingDanTab over one of the arrays
 * goodsorderinfo1 to goodsorderinfo4. onCreate finds the tab labels, parses the intent data,
 * stores the first list in the app object, adds all four fragments to R.id.content and shows the
 * first one. Tapping a label calls setTabSelection, which hides every fragment and then shows the
 * one at the same index. When a tab calls goodsTabStateChangeAction, the orders are fetched again
 * and dataCallBack pushes the new lists into the existing fragments.
 */
package com.ralsalor.zuliao_kehu.activity;

import android.annotation.TargetApi;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.ralsalor.zuliao_kehu.R;
import com.ralsalor.zuliao_kehu.entity.GoodsOrder;
import com.ralsalor.zuliao_kehu.myinterface.GoodsTabCallBack;
import com.ralsalor.zuliao_kehu.support.BaseActivity;
import com.ralsalor.zuliao_kehu.tab.GoodsDingDanTab;
import com.ralsalor.zuliao_kehu.tool.JSONTools;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

//我的订单

@TargetApi(11)
public class My_OrderActivity extends BaseActivity implements View.OnClickListener,
		GoodsTabCallBack {
	private static final String PAGETAG = "订单记录";
	private List<Fragment> allFragment = new ArrayList<Fragment>();
	/**
	 * Index i of allView, ViewId and allFragment refers to the same tab in all three. Their sizes
	 * must stay equal, or setTabSelection and clearSelection will index past the end of a list.
	 */
	private List<TextView> allView = new ArrayList<TextView>();
	private FragmentManager fragmentManager;

	private static final int ViewId[] = { R.id.tab1, R.id.tab2, R.id.tab3,
			R.id.tab4 };

	private List<GoodsOrder> list1;
	private List<GoodsOrder> list2;
	private List<GoodsOrder> list3;
	private List<GoodsOrder> list4;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// 选项卡每次都按intent的数据重建，不让系统还原旧的选项卡
		super.onCreate(null);
		setContentView(R.layout.fragment_4);
		setTitleInfo("我的订单");
		// Runs before the data is parsed so that the labels exist when their text is set below.
		initViews();

		try{
			JSONObject json = new JSONObject(getData());			
			list1 = JSONTools.toArrayGoodsOrder(json.getJSONArray("goodsorderinfo1"));
			list2 = JSONTools.toArrayGoodsOrder(json.getJSONArray("goodsorderinfo2"));
			list3 = JSONTools.toArrayGoodsOrder(json.getJSONArray("goodsorderinfo3"));
			list4 = JSONTools.toArrayGoodsOrder(json.getJSONArray("goodsorderinfo4"));
		}catch(JSONException e){
			e.printStackTrace();
			SayLong("数据异常");
			this.finish();
			return;
		}
		
		//为了方便数据刷新，数据放到了一个地方
		getApp().setListGoodsOrder(list1);
		//设置商品订单有数据更新
		getApp().setUpdate_data(true);

		allView.get(0).setText("全部");
		allView.get(1).setText("待付款");
		allView.get(2).setText("待确认");
		allView.get(3).setText("待评价");

		// Fragments are added in ViewId order, so tab1 shows list1 and tab4 shows list4.
		allFragment.add(new GoodsDingDanTab(list1));
		allFragment.add(new GoodsDingDanTab(list2));
		allFragment.add(new GoodsDingDanTab(list3));
		allFragment.add(new GoodsDingDanTab(list4));

		fragmentManager = getFragmentManager();
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		// All four fragments are added in one transaction, and setTabSelection then hides every
		// one except the selected tab.
		for (int i = 0; i < allFragment.size(); i++) {
			transaction.add(R.id.content, allFragment.get(i));
		}
		transaction.commit();
		setTabSelection(0);
	}

	private void initViews() {
		for (int i = 0; i < ViewId.length; i++) {
			allView.add((TextView) findViewById(ViewId[i]));
			allView.get(i).setOnClickListener(this);
		}
	}

	public void onClick(View v) {
		for (int i = 0; i < ViewId.length; i++) {
			if (v.getId() == ViewId[i]) {
				setTabSelection(i);
			}

		}
	}

	@SuppressWarnings("deprecation")
	private void setTabSelection(int i) {
		clearSelection();
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		hideFragments(transaction);
		// An out-of-range index, for example 7, falls back to 0. Clearing and hiding have already
		// run, so the first tab becomes the only one shown.
		if (i < 0 || i >= ViewId.length) {
			i = 0;
		}
		allView.get(i).setBackgroundResource(R.drawable.red_text);
		allView.get(i).setTextColor(Color.RED);
		transaction.show(allFragment.get(i));
		transaction.commit();
	}

	private void clearSelection() {
		for (int i = 0; i < ViewId.length; i++) {
			allView.get(i).setBackgroundResource(0);
			// Unselected labels lose their background and get grey text; setTabSelection then
			// turns the chosen label red.
			allView.get(i).setTextColor(Color.parseColor("#82858b"));
		}
	}

	private void hideFragments(FragmentTransaction transaction) {
		for (int i = 0; i < allFragment.size(); i++) {
			transaction.hide(allFragment.get(i));
		}
	}

	/**
	 * tab1 2 3 4 刷新
	 */
	@Override
	public void goodsTabStateChangeAction() {
		// Reloads all four lists at once, not only the tab that changed.
		this.LoadingSimple("user/mygoodsorder");
	}

	@Override
	public void dataCallBack(int successFlag, JSONObject json) {
		try {
			// successFlag is ignored, and each response must carry all four arrays or the screen
			// closes. The fragments are updated in place, and the casts require indexes 0 to 3 to
			// hold GoodsDingDanTab instances.
			list1 = JSONTools.toArrayGoodsOrder(json
					.getJSONArray("goodsorderinfo1"));
			list2 = JSONTools.toArrayGoodsOrder(json
					.getJSONArray("goodsorderinfo2"));
			list3 = JSONTools.toArrayGoodsOrder(json
					.getJSONArray("goodsorderinfo3"));
			list4 = JSONTools.toArrayGoodsOrder(json
					.getJSONArray("goodsorderinfo4"));
		} catch (JSONException e) {
			e.printStackTrace();
			SayLong("数据异常");
			this.finish();
			return;
		}

		// 为了方便数据刷新，数据放到了一个地方
		getApp().setListGoodsOrder(list1);
		((GoodsDingDanTab) allFragment.get(0)).UpdateData(list1);
		((GoodsDingDanTab) allFragment.get(1)).UpdateData(list2);
		((GoodsDingDanTab) allFragment.get(2)).UpdateData(list3);
		((GoodsDingDanTab) allFragment.get(3)).UpdateData(list4);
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
