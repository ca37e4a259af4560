package com.ralsalor.zuliao_kehu.tab;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.ralsalor.zuliao_kehu.R;
import com.ralsalor.zuliao_kehu.entity.Judge;
import com.ralsalor.zuliao_kehu.support.BaseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Goods review fragment with three lists, shown one at a time behind three text tabs.
 */
@SuppressLint({ "NewApi", "UseSparseArrays", "ValidFragment" })
public class GoodsJudgeTab extends BaseFragment implements View.OnClickListener {

	private List<Judge> list1 = null;
	private List<Judge> list2 = null;
	private List<Judge> list3 = null;

	private ListView listView1 = null;
	private ListView listView2 = null;
	private ListView listView3 = null;
	private LayoutInflater inflater = null;
	private List<TextView> goodjudgetv = null;
	// TvId and TabId are matched by index: entry i of each belongs to the same tab, and both must
	// stay the same length.
	private final int[] TvId = { R.id.goodjudgetv1, R.id.goodjudgetv2,
			R.id.goodjudgetv3 };
	private final int[] TabId = { R.id.goodjudgetab1, R.id.goodjudgetab2,
			R.id.goodjudgetab3 };
	private List<View> goodjudgeTab = null;
	private static final String PAGETAG = "商品评价frag";

	public GoodsJudgeTab(List<Judge> list1, List<Judge> list2, List<Judge> list3) {
		super();
		this.list1 = list1;
		this.list2 = list2;
		this.list3 = list3;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View tabLayout = inflater
				.inflate(R.layout.goodsjudge, container, false);
		return tabLayout;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Views must be looked up before binding and selecting, since selectTab reads the lists
		// filled here.
		ininViews();
		BindJudgeList(listView1, list1);
		BindJudgeList(listView2, list2);
		BindJudgeList(listView3, list3);
		// Starts with the first tab highlighted and visible.
		selectTab(0);
	}

	@Override
	public void onClick(View v) {
		// A click on a view not in TvId falls back to tab 0.
		int index = 0;
		for (int i = 0; i < TvId.length; i++) {
			if (v.getId() == TvId[i]) {
				index = i;
			}
		}
		selectTab(index);
	}

	// Each list passed to the constructor must be non-null, because its size is written into the
	// tab label, for example "满意(3)" for three entries.
	void ininViews() {
		listView1 = (ListView) getView().findViewById(R.id.listView1);
		listView2 = (ListView) getView().findViewById(R.id.listView2);
		listView3 = (ListView) getView().findViewById(R.id.listView3);
		goodjudgetv = new ArrayList<TextView>();
		goodjudgeTab = new ArrayList<View>();

		for (int i = 0; i < TvId.length; i++) {
			TextView temp = (TextView) getView().findViewById(TvId[i]);
			temp.setOnClickListener(this);
			goodjudgetv.add(temp);
			goodjudgeTab.add(getView().findViewById(TabId[i]));
		}
		goodjudgetv.get(0).setText("满意(" + list1.size() + ")");
		goodjudgetv.get(1).setText("一般(" + list2.size() + ")");
		goodjudgetv.get(2).setText("不满意(" + list3.size() + ")");
	}

	// Clears every tab first so exactly one label is highlighted and one panel is visible.
	private void selectTab(int index) {
		clearTab();
		goodjudgetv.get(index).setTextColor(Color.parseColor("#A5D0F9"));
		goodjudgeTab.get(index).setVisibility(View.VISIBLE);
	}

	private void clearTab() {
		for (int i = 0; i < TvId.length; i++) {
			goodjudgetv.get(i).setTextColor(Color.parseColor("#000000"));
			goodjudgeTab.get(i).setVisibility(View.GONE);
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
