/*
 * Shows a technician's reviews under four tabs, built from the JSON string in the intent's "data"
 * extra. onCreate parses four arrays, labels the tabs with their counts, adds one JudgeTab per
 * list to R.id.content in a single transaction and selects the first tab. Tab views, fragments and
 * ViewId share one index order, so tab i always pairs with fragment i. setTabSelection hides every
 * fragment and shows only the chosen one.
 */
package com.ralsalor.zuliao_kehu.activity;

import android.annotation.TargetApi;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.ralsalor.zuliao_kehu.R;
import com.ralsalor.zuliao_kehu.entity.Judge;
import com.ralsalor.zuliao_kehu.support.BaseActivity;
import com.ralsalor.zuliao_kehu.tab.JudgeTab;
import com.ralsalor.zuliao_kehu.tool.JSONTools;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 技师评价
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class JudgeJiShiActivity extends BaseActivity implements View.OnClickListener {

	/** 埋点用页面标记 */
	private static final String PAGETAG = "技师评价页";

	/**
	 * The order fixes what each tab means: all, good, medium and bad reviews, matching judgeinfo
	 * through judgeinfo3.
	 */
	private static final int[] ViewId = { R.id.tab1, R.id.tab2,	R.id.tab3, R.id.tab4 };
	List<Judge> list1;
	List<Judge> list2;
	List<Judge> list3;
	List<Judge> list4;

	private FragmentManager fragmentManager;
	private List<Fragment> allFragment = new ArrayList<Fragment>();
	private List<TextView> allView = new ArrayList<TextView>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// 选项卡每次都按intent的数据重建，不让系统还原旧的选项卡
		super.onCreate(null);
		setContentView(R.layout.fragment_4);
		setTitleInfo("技师顾客评价");
		// 初始化布局元素
		initViews();
		// 取出意图中的数据
		Intent intent = getIntent();
		try {
			// A missing array or malformed text throws JSONException, and the page closes before
			// any fragment is created.
			JSONObject data = new JSONObject(intent.getStringExtra("data"));
			list1 = JSONTools.toArrayJudge(data.getJSONArray("judgeinfo"));
			list2 = JSONTools.toArrayJudge(data.getJSONArray("judgeinfo1"));
			list3 = JSONTools.toArrayJudge(data.getJSONArray("judgeinfo2"));
			list4 = JSONTools.toArrayJudge(data.getJSONArray("judgeinfo3"));
		} catch (JSONException e) {
			e.printStackTrace();
			SayLong("数据异常");
			finish();
			return;
		}
		// Each label has the count appended; e.g. three good reviews give "好评3".
		allView.get(0).setText("全部评论" + list1.size());
		allView.get(1).setText("好评" + list2.size());
		allView.get(2).setText("中评" + list3.size());
		allView.get(3).setText("差评" + list4.size());
		// 初始化四个fragment
		allFragment.add(new JudgeTab(list1));
		allFragment.add(new JudgeTab(list2));
		allFragment.add(new JudgeTab(list3));
		allFragment.add(new JudgeTab(list4));

		fragmentManager = getFragmentManager();
		// 初始化成功将全部的fragment都加上
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		for (int i = 0; i < allFragment.size(); i++) {
			transaction.add(R.id.content, allFragment.get(i));
		}
		transaction.commit();
		// Must come after fragmentManager is assigned and the fragments are added, because
		// setTabSelection uses both.
		setTabSelection(0);
	}

	/**
	 * Must run before anything indexes allView; it fills the list in ViewId order and routes every
	 * tab click to onClick.
	 */
	private void initViews() {
		for (int i = 0; i < ViewId.length; i++) {
			allView.add((TextView) findViewById(ViewId[i]));
			allView.get(i).setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View v) {
		for (int i = 0; i < ViewId.length; i++) {
			if (v.getId() == ViewId[i]) {
				setTabSelection(i);
				break;
			}
		}
	}

	/**
	 * Grays out every tab, then highlights the chosen one; the hides and the show are committed in
	 * one transaction, so exactly one fragment is visible afterwards.
	 */
	private void setTabSelection(int index) {
		// 显示到某一个
		clearSelection();
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		// 同时清空布局
		hideFragments(transaction);
		// 防止异常值
		if (index < 0 || index >= ViewId.length) {
			// For example, an index of 4 or -1 selects the all-reviews tab.
			index = 0;
		}
		allView.get(index).setBackgroundResource(R.drawable.red_text);
		allView.get(index).setTextColor(Color.RED);
		transaction.show(allFragment.get(index));
		transaction.commit();
	}

	private void clearSelection() {
		// 清空当前所有选项
		for (int i = 0; i < ViewId.length; i++) {
			allView.get(i).setBackgroundResource(R.drawable.gray_text);
			allView.get(i).setTextColor(Color.parseColor("#82858b"));
		}
	}

	private void hideFragments(FragmentTransaction transaction) {
		for (int i = 0; i < allFragment.size(); i++) {
			transaction.hide(allFragment.get(i));
		}
	}

	/** Log统计时长 */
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
