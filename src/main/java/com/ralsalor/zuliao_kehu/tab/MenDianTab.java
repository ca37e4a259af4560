/*
 * Lists the stores passed to its constructor and opens a store's detail page when a row is tapped.
 * The list is kept in a field and bound in onActivityCreated, after the ListView is found. The
 * click handler reads the same list by position to get the store id, so a row's position must
 * match its index in storeList. Resume and pause report page visibility to the analytics agent.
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
import com.ralsalor.zuliao_kehu.activity.DaoDianAn_MeDianDetailActivity;
import com.ralsalor.zuliao_kehu.entity.Store;
import com.ralsalor.zuliao_kehu.support.BaseFragment;
import com.ralsalor.zuliao_kehu.support.UrlMap;

import java.util.List;

@SuppressLint({ "NewApi", "ValidFragment" })
public class MenDianTab extends BaseFragment {
	private static final String PAGETAG = "门店列表frag";
	
	private List<Store> storeList;
	private ListView mendianListView = null;
	
	public MenDianTab(List<Store> storeList) {
		super();
		// The list is kept by reference; it is read only in onActivityCreated and on row clicks.
		this.storeList = storeList;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View tabLayout = inflater.inflate(R.layout.onlylist, container, false);
		return tabLayout;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initViews();
		BindStoreList(mendianListView, storeList);
	}

	private void initViews() {
		mendianListView = (ListView) getView().findViewById(R.id.list1);
		
		// 给门店列表设置点击项
		mendianListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				//获取门店的id
				UrlMap url = new UrlMap("user/storeinfo", storeList.get(position).getId());
				//跳转到门店的详细页面
				LoadingJump(url, DaoDianAn_MeDianDetailActivity.class);
			}
		});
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
