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
import com.ralsalor.zuliao_kehu.activity.ShangMenAn_JiShiDetailActivity;
import com.ralsalor.zuliao_kehu.entity.Technician;
import com.ralsalor.zuliao_kehu.support.BaseFragment;
import com.ralsalor.zuliao_kehu.support.UrlMap;

import java.util.List;

/**
 * Fragment listing technicians; a row click opens the detail page for that technician.
 */
@SuppressLint({ "NewApi", "ValidFragment" })
public class JiShiTab extends BaseFragment {

	private List<Technician> technicianList;
	private ListView jishiListView = null;
	private static final String PAGETAG = "技师列表frag";

	public JiShiTab(List<Technician> technicianList) {
		super();
		this.technicianList = technicianList;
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
		this.BindTechnicianList(jishiListView, technicianList);
	}

	private void initViews() {
		// The click listener is set before binding, and it reads technicianList at click time, so
		// the list must keep the order of the bound rows.
		jishiListView = (ListView) getView().findViewById(R.id.list1);
		jishiListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The technician id from the clicked row becomes the request parameter.
				UrlMap map = new UrlMap("user/technicianinfo", technicianList
						.get(position).getId());
				LoadingJump(map, ShangMenAn_JiShiDetailActivity.class);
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
