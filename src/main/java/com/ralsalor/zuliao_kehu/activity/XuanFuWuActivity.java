/*
 * Shows the service items held by the app object in a list, lets the user reorder them by price,
 * by reservation count or by minutes per unit of price, or narrow them to one level through a
 * spinner, and opens the detail screen for a tapped item. Every sort or filter ends in
 * BindItemList, whose returned adapter replaces itemAdapter, so the click handler reads positions
 * from the list currently shown. The three sort headers share the tab1choice highlight state and
 * the flag1 to flag3 direction toggles, and each sort also resets the spinner to its first entry.
 * Page timing is reported through the MobclickAgent analytics library under PAGETAG.
 */
package com.ralsalor.zuliao_kehu.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;

import com.umeng.analytics.MobclickAgent;
import com.ralsalor.zuliao_kehu.R;
import com.ralsalor.zuliao_kehu.entity.Item;
import com.ralsalor.zuliao_kehu.support.BaseActivity;
import com.ralsalor.zuliao_kehu.support.CommonUtils;
import com.ralsalor.zuliao_kehu.support.UrlMap;
import com.ralsalor.zuliao_kehu.tool.commonadapter.CommonAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

@SuppressLint("NewApi")
public class XuanFuWuActivity extends BaseActivity {

	/**
	 * Page name passed to both MobclickAgent page calls so that the start and end records pair up.
	 */
	private final static String PAGETAG = "选服务";
	private CommonAdapter<Item> itemAdapter;
	private ListView xiangmuListView = null;

	// tab1的三个button
	private Button tab_1_button_1 = null;
	private Button tab_1_button_2 = null;
	private Button tab_1_button_3 = null;
	// 上面的tab1选择标示
	private int tab1choice = 4;
	private Spinner xfwlevelSpinner;
	/**
	 * Direction toggles for the price, hot and value headers; true means the next click on that
	 * header uses its first direction. A click on one header sets the other two back to true, so
	 * switching headers always starts from that header's first direction.
	 */
	private boolean flag1 = true;
	private boolean flag2 = true;
	private boolean flag3 = true;

	// 价格升降的箭头
	private ImageView iv_arrow_price;
	// 热门升降的箭头
	private ImageView iv_arrow_hot;

	private LinearLayout tab2_ll_1;
	private LinearLayout tab2_ll_2;
	private LinearLayout tab2_ll_3;

	/**
	 * Spinner entries; position 0 shows all items, and positions 1 to 3 keep only the items whose
	 * level flag is 0, 1 or 2 respectively.
	 */
	private static final String[] levelNames = { "全部", "普通", "高级", "专家" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xuanfuwu);
		setTitleInfo("服务列表");

		// initViews must run first so that xiangmuListView is found before the initial list is
		// bound to it.
		initViews();
		itemAdapter = BindItemList(xiangmuListView, getApp().getListItem());
	}

	private void initViews() {
		tab2_ll_1 = (LinearLayout) findViewById(R.id.tab2_ll_1);
		tab2_ll_2 = (LinearLayout) findViewById(R.id.tab2_ll_2);
		tab2_ll_3 = (LinearLayout) findViewById(R.id.tab2_ll_3);

		iv_arrow_price = (ImageView) findViewById(R.id.iv_arrow_price);
		iv_arrow_hot = (ImageView) findViewById(R.id.iv_arrow_hot);

		xiangmuListView = (ListView) findViewById(R.id.xiangmulist);
		xiangmuListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				// itemAdapter is replaced on every rebind, so position indexes the list currently
				// shown, including a level-filtered one. The fast double click guard keeps a quick
				// second tap from starting the detail load twice.
				if (!CommonUtils.isFastDoubleClick()) {
					UrlMap url = new UrlMap("user/iteminfo",
							itemAdapter.getItem(position).getId());
					LoadingJump(url.toString(),
							ShangMenAn_XiangMuDetailActivity.class);
				}
			}
		});
		tab_1_button_1 = (Button) findViewById(R.id.tab_1_button_1);

		tab_1_button_2 = (Button) findViewById(R.id.tab_1_button_2);
		tab_1_button_3 = (Button) findViewById(R.id.tab_1_button_3);
		// tab2 选服务 level
		xfwlevelSpinner = (Spinner) findViewById(R.id.itemlevelSpinner);

		ArrayAdapter<String> adapter1 = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, levelNames);
		adapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		xfwlevelSpinner.setAdapter(adapter1);
		xfwlevelSpinner.setOnItemSelectedListener(new SpinnersfwItemSelectedListener());
		xfwlevelSpinner.setVisibility(View.VISIBLE);

	
		tab2_ll_1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// tab1choice starts at 4, which matches none of the header values 1 to 3, so the
				// first click on any header paints the highlight; later clicks on the same header
				// skip the repaint and only toggle direction.
				if (tab1choice != 1) {
					tab2_ll_1.setBackgroundResource(R.drawable.red_text);
					tab2_ll_2.setBackgroundResource(R.color.white);
					tab2_ll_3.setBackgroundResource(R.color.white);
					tab1choice = 1;
				}

				// Sorting works on the full list, so the level filter is set back to its first
				// entry, all items, to match what gets shown.
				xfwlevelSpinner.setSelection(0);
				flag2 = true;
				flag3 = true;
				// Trace: the first click, with flag1 true, sorts ascending with an up arrow and
				// sets flag1 false; the second click sorts descending with a down arrow and sets
				// flag1 back to true.
				if (flag1) {
					iv_arrow_price.setBackgroundResource(R.drawable.arrow_up);
					// 按照价格升序
					Collections.sort(getApp().getListItem(),
							new Comparator<Item>() {
								public int compare(Item a, Item b) {
									return a.getPrice() > b.getPrice() ? 1 : a
											.getPrice() < b.getPrice() ? -1 : 0;
								}
							});
				} else {
					iv_arrow_price.setBackgroundResource(R.drawable.arrow_down);
					// 按照价格降序
					Collections.sort(getApp().getListItem(),
							new Comparator<Item>() {
								public int compare(Item a, Item b) {
									return a.getPrice() < b.getPrice() ? 1 : a
											.getPrice() > b.getPrice() ? -1 : 0;
								}
							});
				}
				flag1 = !flag1;

				// The list from getListItem() was sorted in place, so it is fetched again and
				// rebound to show the new order.
				itemAdapter = BindItemList(xiangmuListView,
						getApp().getListItem());
			}
		});

		tab2_ll_2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (tab1choice != 2) {
					tab2_ll_1.setBackgroundResource(R.color.white);
					tab2_ll_2.setBackgroundResource(R.drawable.red_text);
					tab2_ll_3.setBackgroundResource(R.color.white);
					tab1choice = 2;
				}

				xfwlevelSpinner.setSelection(0);
				flag1 = true;
				flag3 = true;
				// Unlike price, the hot header starts descending, so on the first click the most
				// reserved items come first.
				if (flag2) {
					iv_arrow_hot.setBackgroundResource(R.drawable.arrow_down);
					// 按照预约量降序
					Collections.sort(getApp().getListItem(),
							new Comparator<Item>() {
								public int compare(Item a, Item b) {
									return a.getReservedNum() < b
											.getReservedNum() ? 1 : a
											.getReservedNum() > b
											.getReservedNum() ? -1 : 0;
								}
							});
				} else {
					iv_arrow_hot.setBackgroundResource(R.drawable.arrow_up);
					// 按照预约量升序
					Collections.sort(getApp().getListItem(),
							new Comparator<Item>() {
								public int compare(Item a, Item b) {
									return a.getReservedNum() > b
											.getReservedNum() ? 1 : a
											.getReservedNum() < b
											.getReservedNum() ? -1 : 0;
								}
							});
				}
				flag2 = !flag2;
				itemAdapter = BindItemList(xiangmuListView,
						getApp().getListItem());
			}
		});

		tab2_ll_3.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (tab1choice != 3) {
					tab2_ll_1.setBackgroundResource(R.color.white);
					tab2_ll_2.setBackgroundResource(R.color.white);
					tab2_ll_3.setBackgroundResource(R.drawable.red_text);
					tab1choice = 3;
				}
				xfwlevelSpinner.setSelection(0);

				flag1 = true;
				flag2 = true;
				// Ranks by getMinutes() divided by getPrice(). For example, 90 minutes at 30 gives
				// 3, so in ascending order it ranks above 60 minutes at 30, which gives 2. This
				// header changes no arrow image.
				if (flag3) {
					// 按照性价比升序
					Collections.sort(getApp().getListItem(),
							new Comparator<Item>() {
								public int compare(Item a, Item b) {
									return a.getMinutes() / a.getPrice() > b
											.getMinutes() / b.getPrice() ? 1
											: a.getMinutes() / a.getPrice() < b
													.getMinutes() / b.getPrice() ? -1
													: 0;
								}
							});
				} else {
					// 按照性价比降序
					Collections.sort(getApp().getListItem(),
							new Comparator<Item>() {
								public int compare(Item a, Item b) {
									return a.getMinutes() / a.getPrice() < b
											.getMinutes() / b.getPrice() ? 1
											: a.getMinutes() / a.getPrice() > b
													.getMinutes() / b.getPrice() ? -1
													: 0;
								}
							});
				}
				flag3 = !flag3;
				itemAdapter = BindItemList(xiangmuListView,
						getApp().getListItem());
			}
		});

	}

	// 选服务界面的 spinner 绑定函数
	class SpinnersfwItemSelectedListener implements AdapterView.OnItemSelectedListener {
		@Override
		public void onItemSelected(AdapterView<?> parent,
				View view, int position, long id) {

			// Each case reads the list from getListItem() afresh. Cases 1 to 3 copy the matching
			// items into a new list in their current order, so the list from getListItem() itself
			// is left unfiltered for later sorts and filters.
			switch (position) {
			case 0:
				List<Item> ite = getApp().getListItem();
				// 所有的项目，包括普通，高级，专家
				itemAdapter = BindItemList(xiangmuListView, ite);
				break;
			case 1:

				List<Item> ite1 = getApp().getListItem();
				List<Item> items1 = new ArrayList<Item>();
				for (int i = 0; i < ite1.size(); i++) {
					if (ite1.get(i).getLevelFlag() == 0)// 普通的项目
						items1.add(ite1.get(i));
				}
				itemAdapter = BindItemList(xiangmuListView, items1);
				break;

			case 2:
				List<Item> ite2 = getApp().getListItem();
				List<Item> items2 = new ArrayList<Item>();
				for (int i = 0; i < ite2.size(); i++) {
					if (ite2.get(i).getLevelFlag() == 1)// 高级的项目
						items2.add(ite2.get(i));
				}
				itemAdapter = BindItemList(xiangmuListView, items2);
				break;

			case 3:
				List<Item> ite3 = getApp().getListItem();
				List<Item> items3 = new ArrayList<Item>();
				for (int i = 0; i < ite3.size(); i++) {
					if (ite3.get(i).getLevelFlag() == 2)// 专家的项目
						items3.add(ite3.get(i));
				}
				itemAdapter = BindItemList(xiangmuListView, items3);
				break;
			}

		}

		public void onNothingSelected(AdapterView<?> parent) {
		}

	}

	/**
	 * 页面统计功能
	 */
	@Override
	public void onResume() {
		super.onResume();
		// The page start is recorded before the session resume, mirroring onPause, where the page
		// end is recorded before the pause.
		MobclickAgent.onPageStart(PAGETAG); // 统计页面
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(PAGETAG);// 保证 onPageEnd 在onPause之前调用
		MobclickAgent.onPause(this);
	}

}
