/*
 * Shows a list of service items handed in through the constructor and opens the detail screen of
 * the tapped item. The list view is found and bound in onActivityCreated, after onCreateView has
 * inflated the layout holding list1. Page-view tracking starts on resume and ends on pause.
 */
package com.ralsalor.zuliao_kehu.tab;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.umeng.analytics.MobclickAgent;
import com.ralsalor.zuliao_kehu.R;
import com.ralsalor.zuliao_kehu.activity.ShangMenAn_XiangMuDetailActivity;
import com.ralsalor.zuliao_kehu.entity.Item;
import com.ralsalor.zuliao_kehu.support.BaseFragment;
import com.ralsalor.zuliao_kehu.support.UrlMap;

import java.util.List;

@SuppressLint({ "NewApi", "ValidFragment" })
public class FuWuTab extends BaseFragment {

	private ListView xiangmuListView = null;

	private List<Item> listItem;
	private static final String PAGETAG = "服务列表frag";

	// The list lives only in this field rather than in the arguments bundle.
	public FuWuTab(List<Item> listItem) {
		super();
		this.listItem = listItem;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View tabLayout = inflater
				.inflate(R.layout.onlylist, container, false);
		return tabLayout;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initViews();
		BindItemList(xiangmuListView, listItem);
	}

	private void initViews() {
		xiangmuListView = (ListView) getView().findViewById(R.id.list1);

		xiangmuListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long rowId) {
				// position indexes listItem directly, so the adapter's rows must map one-to-one
				// onto that list; the item's id becomes the id parameter of the user/iteminfo
				// request.
				int id = listItem.get(position).getId();
				LoadingJump(new UrlMap("user/iteminfo",id), ShangMenAn_XiangMuDetailActivity.class);
			}
		});
	}
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(PAGETAG); // 统计页面
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(PAGETAG);
	}
}
