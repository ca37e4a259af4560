/*
 * Shows two switchable panels, one listing technicians and one listing service items, both taken
 * from the application object, and lets the user sort, filter and open their entries. Each sort
 * header click sorts the shared list returned by getApp() in place, flips that header's direction
 * flag and rebinds the ListView. The new adapter is stored in a field so that row clicks resolve
 * positions against what is currently on screen. The level spinners copy matching entries into a
 * new list in the current sorted order and leave the shared list untouched. initViews must run
 * before binding and before the simulated header click in onCreate, because it assigns every view
 * field and handler.
 */
package com.ralsalor.zuliao_kehu.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.umeng.analytics.MobclickAgent;
import com.ralsalor.zuliao_kehu.R;
import com.ralsalor.zuliao_kehu.entity.Item;
import com.ralsalor.zuliao_kehu.entity.Technician;
import com.ralsalor.zuliao_kehu.support.BaseActivity;
import com.ralsalor.zuliao_kehu.support.CommonUtils;
import com.ralsalor.zuliao_kehu.support.UrlMap;
import com.ralsalor.zuliao_kehu.tool.commonadapter.CommonAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Suppresses lint's API-level warnings for every member of the class.
 */
@SuppressLint("NewApi")
public class ShangMenAnActivity extends BaseActivity {
	/**
	 * btn1 shows the tab1 panel and btn2 shows the tab2 panel, through SelectTab.
	 */
	private Button btn1 = null;
	private Button btn2 = null;
	private View tab1 = null;
	private View tab2 = null;

	/**
	 * Both lists are found in initTab1 and initTab2, so the binding calls in onCreate depend on
	 * initViews having run first.
	 */
	private ListView xiangmuListView = null;
	private ListView jishiListView = null;

	/**
	 * tab2
	 */
	private Button tab_2_button_1 = null;
	private Button tab_2_button_2 = null;
	private Button tab_2_button_3 = null;
	/**
	 * Records the item sort header last highlighted, so a repeat click on the same header skips
	 * the background reset and only reverses direction.
	 */
	private int tab2choice = 4;// 1代表价格排序 2代表热门排序；3代表时间价格 4代表没有选中
	/**
	 * When true, the next click on that header uses its first direction. Each click flips its own
	 * flag and sets the other two back to true. For example, price, price, popularity gives
	 * ascending, descending, then most-reserved-first.
	 */
	private boolean flag2_1 = true;
	private boolean flag2_2 = true;
	private boolean flag2_3 = true;

	private LinearLayout tab2_ll_1;
	private LinearLayout tab2_ll_2;
	private LinearLayout tab2_ll_3;
	private ImageView iv_arrow_price;
	private ImageView iv_arrow_hot;

	private Spinner itemlevelSpinner;

	/**
	 * tab1
	 */

	private Button tab_1_button_1 = null;
	private Button tab_1_button_2 = null;
	private Button tab_1_button_3 = null;
	private Spinner jishilevelSpinner;
	/**
	 * Compared against 1 and 2 before the technician headers are re-highlighted; the map header
	 * sets it to 3.
	 */
	private int tab1choice = 4;// 1代表距离排序 2代表接待数 4代表没有选中
	/**
	 * Same toggle scheme as the tab2 flags: flag1_1 for distance, flag1_2 for reservation count.
	 */
	private boolean flag1_1 = true;
	private boolean flag1_2 = true;

	private LinearLayout tab1_ll_1;
	private LinearLayout tab1_ll_2;
	private LinearLayout tab1_ll_3;
	private ImageView iv_arrow_distance;
	private ImageView iv_arrow_count;

	/**
	 * Replaced on every rebind. The row click handlers read these fields, so a clicked position
	 * maps to the sorted or filtered list actually displayed.
	 */
	private CommonAdapter<Item> itemAdapter;
	private CommonAdapter<Technician> tchnicianAdapter;
	private static final String PAGETAG = "上门按";
	/**
	 * Spinner positions 0 to 3: position 0 shows the whole list, and positions 1, 2 and 3 keep
	 * entries whose levelFlag is 0, 1 and 2.
	 */
	private static final String[] levelNames = { "全部", "普通", "高级", "专家" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shangmenan);
		initViews();
		// Binds the lists in whatever order the application object holds them; the click below
		// re-sorts the technicians.
		itemAdapter = BindItemList(xiangmuListView, getApp().getListItem());
		tchnicianAdapter = BindTechniciaList(jishiListView, getApp()
				.getListTechnician());
		SelectTab(0);
		// Runs the distance header handler. Because flag1_1 starts true, it sorts technicians
		// nearest first, shows the up arrow and flips the flag, so the user's first tap on that
		// header sorts farthest first.
		tab1_ll_1.performClick();
	}

	private void initViews() {
		btn1 = (Button) findViewById(R.id.btn1);
		btn2 = (Button) findViewById(R.id.btn2);
		tab1 = findViewById(R.id.tab1);
		tab2 = findViewById(R.id.tab2);

		btn1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				SelectTab(0);
			}
		});
		btn2.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				SelectTab(1);
			}
		});

		initTab1();
		initTab2();
	}

	/**
	 * A value of 1 shows tab2; any other value shows tab1. The two button backgrounds are swapped
	 * to match.
	 */
	private void SelectTab(int tab) {
		if (tab == 1) {
			tab1.setVisibility(View.GONE);
			tab2.setVisibility(View.VISIBLE);
			btn1.setBackgroundResource(R.drawable.btn_jishi_uncheck);
			btn2.setBackgroundResource(R.drawable.btn_service_checked);

		} else {
			tab1.setVisibility(View.VISIBLE);
			tab2.setVisibility(View.GONE);
			btn1.setBackgroundResource(R.drawable.btn_jishi_checked);
			btn2.setBackgroundResource(R.drawable.btn_service_uncheck);

		}
	}

	/**
	 * 初始化tab2界面
	 */
	private void initTab2() {
		// Assigns the tab2 view fields that the header handlers below use, so it must run before
		// any of them fire.
		tab2_ll_1 = (LinearLayout) findViewById(R.id.tab2_ll_1);
		tab2_ll_2 = (LinearLayout) findViewById(R.id.tab2_ll_2);
		tab2_ll_3 = (LinearLayout) findViewById(R.id.tab2_ll_3);
		iv_arrow_price = (ImageView) findViewById(R.id.iv_arrow_price);
		iv_arrow_hot = (ImageView) findViewById(R.id.iv_arrow_hot);

		xiangmuListView = (ListView) findViewById(R.id.xiangmulist);
		xiangmuListView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				// Ignores taps that come too soon after the previous one, so one gesture does not
				// open the detail screen twice.
				if (!CommonUtils.isFastDoubleClick()) {
					// Reads the item from the current adapter rather than the shared list, because
					// after spinner filtering the two differ in size and order.
					UrlMap url = new UrlMap("user/iteminfo", itemAdapter
							.getItem(arg2).getId());
					LoadingJump(url.toString(),
							ShangMenAn_XiangMuDetailActivity.class);
				}
			}
		});

		tab_2_button_1 = (Button) findViewById(R.id.tab_2_button_1);
		tab_2_button_2 = (Button) findViewById(R.id.tab_2_button_2);
		tab_2_button_3 = (Button) findViewById(R.id.tab_2_button_3);
		itemlevelSpinner = (Spinner) findViewById(R.id.itemlevelSpinner);
		ArrayAdapter<String> adapter1 = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, levelNames);
		adapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		itemlevelSpinner.setAdapter(adapter1);
		itemlevelSpinner.setOnItemSelectedListener(new SpinnerItemSelectedListener());
		itemlevelSpinner.setVisibility(View.VISIBLE);

		tab2_ll_1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Highlights only this header and whitens the other two, then stores the choice.
				if (tab2choice != 1) {
					tab2_ll_1
							.setBackgroundResource(R.drawable.red_text);
					tab2_ll_2.setBackgroundResource(R.color.white);
					tab2_ll_3.setBackgroundResource(R.color.white);
					tab2choice = 1;

				}
				// 设置spinner 为全部的
				itemlevelSpinner.setSelection(0);
				// Resets the other headers so that each starts from its first direction the next
				// time it is chosen.
				flag2_2 = true;
				flag2_3 = true;
				// When flag2_1 is true, sorts cheapest first with the up arrow; otherwise most
				// expensive first with the down arrow.
				if (flag2_1) {
					iv_arrow_price
							.setBackgroundResource(R.drawable.arrow_up);
					// Collections.sort reorders the list object returned by getListItem in place,
					// so later binds and spinner filters see this order.
					Collections.sort(getApp().getListItem(),
							new Comparator<Item>() {
								@Override
								public int compare(Item lhs, Item rhs) {
									return lhs.getPrice() > rhs.getPrice() ? 1
											: (lhs.getPrice() < rhs.getPrice() ? -1
													: 0);
								}
							});
				} else {
					iv_arrow_price
							.setBackgroundResource(R.drawable.arrow_down);
					Collections.sort(getApp().getListItem(),
							new Comparator<Item>() {
								@Override
								public int compare(Item lhs, Item rhs) {
									return lhs.getPrice() < rhs.getPrice() ? 1
											: (lhs.getPrice() > rhs.getPrice() ? -1
													: 0);
								}
							});
				}

				// Flips the direction for this header's next click.
				flag2_1 = flag2_1 ? false : true;
				// Rebinds with the full sorted list, matching the spinner having been set back to
				// its first entry.
				itemAdapter = BindItemList(xiangmuListView, getApp()
						.getListItem());
			}
		});
		tab2_ll_2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v){
				if (tab2choice != 2) {
					tab2_ll_1.setBackgroundResource(R.color.white);
					tab2_ll_2.setBackgroundResource(R.drawable.red_text);
					tab2_ll_3.setBackgroundResource(R.color.white);
					tab2choice = 2;

				}
				// 设置spinner 为全部的
				itemlevelSpinner.setSelection(0);

				flag2_1 = true;
				flag2_3 = true;
				// The first direction here is the opposite of price: when flag2_2 is true, the
				// most reserved items come first under a down arrow.
				if (flag2_2) {
					iv_arrow_hot.setBackgroundResource(R.drawable.arrow_down);
					Collections.sort(getApp().getListItem(),
							new Comparator<Item>() {
								@Override
								public int compare(Item lhs, Item rhs) {
									return lhs.getReservedNum() < rhs
											.getReservedNum() ? 1
											: lhs.getReservedNum() > rhs
													.getReservedNum() ? -1 : 0;
								}
							});
				} else {
					iv_arrow_hot.setBackgroundResource(R.drawable.arrow_up);
					Collections.sort(getApp().getListItem(),
							new Comparator<Item>() {
								@Override
								public int compare(Item lhs, Item rhs) {
									return lhs.getReservedNum() > rhs
											.getReservedNum() ? 1
											: (lhs.getReservedNum() < rhs
													.getReservedNum() ? -1 : 0);
								}
							});
				}

				flag2_2 = flag2_2 ? false : true;
				itemAdapter = BindItemList(xiangmuListView, getApp()
						.getListItem());
			}
		});
		tab2_ll_3.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v){

				if (tab2choice != 3) {
					tab2_ll_1.setBackgroundResource(R.color.white);
					tab2_ll_2.setBackgroundResource(R.color.white);
					tab2_ll_3.setBackgroundResource(R.drawable.red_text);

					tab2choice = 3;

				}
				// 设置spinner 为全部的
				itemlevelSpinner.setSelection(0);
				flag2_1 = true;
				flag2_2 = true;
				// Sorts by minutes divided by price. With flag2_3 true, the larger ratio comes
				// first, giving more minutes per unit of price at the top. No arrow image is
				// changed for this header.
				if (flag2_3) {
					Collections.sort(getApp().getListItem(),
							new Comparator<Item>() {
								@Override
								public int compare(Item lhs, Item rhs) {
									// An item with a negative price sorts after every non-negative
									// one, and two negative-priced items compare equal, so they
									// stay last in both directions.
									if (lhs.getPrice() < 0) {
										return rhs.getPrice() < 0 ? 0 : 1;
									} else if (rhs.getPrice() < 0) {
										return -1;
									} else {
										// For example, 60 minutes at price 30 ranks above 60
										// minutes at price 60 in this direction.
										return lhs.getMinutes()
												/ lhs.getPrice() < rhs.getMinutes()
												/ rhs.getPrice() ? 1
												: (lhs.getMinutes()
														/ lhs.getPrice() > rhs
														.getMinutes()
														/ rhs.getPrice() ? -1
														: 0);
									}
								}
							});

				} else {
					// Reverse direction: a smaller ratio comes first, but negative prices are
					// still placed last by the checks below.
					Collections.sort(getApp().getListItem(),
							new Comparator<Item>() {
								@Override
								public int compare(Item lhs, Item rhs) {
									if (lhs.getPrice() < 0) {
										return rhs.getPrice() < 0 ? 0 : 1;
									} else if (rhs.getPrice() < 0) {
										return -1;
									} else {
										return lhs.getMinutes()
												/ lhs.getPrice() > rhs.getMinutes()
												/ rhs.getPrice() ? 1
												: (lhs.getMinutes()
														/ lhs.getPrice() < rhs
														.getMinutes()
														/ rhs.getPrice() ? -1
														: 0);
									}
								}
							});
				}

				// Flips the direction for this header's next click.
				flag2_3 = flag2_3 ? false : true;
				itemAdapter = BindItemList(xiangmuListView, getApp()
						.getListItem());
			}
		});
	}

	private void initTab1() {
		// Assigns the tab1 view fields used by the header handlers, including tab1_ll_1, which
		// onCreate clicks programmatically.
		tab1_ll_1 = (LinearLayout) findViewById(R.id.tab1_ll_1);
		tab1_ll_2 = (LinearLayout) findViewById(R.id.tab1_ll_2);
		tab1_ll_3 = (LinearLayout) findViewById(R.id.tab1_ll_3);
		iv_arrow_distance = (ImageView) findViewById(R.id.iv_arrow_distance);
		iv_arrow_count = (ImageView) findViewById(R.id.iv_arrow_count);

		jishiListView = (ListView) findViewById(R.id.jishilist);
		jishiListView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				if (!CommonUtils.isFastDoubleClick()) {
					// Looks up the technician through the current adapter so the position matches
					// the displayed, possibly filtered, list.
					UrlMap url = new UrlMap("user/technicianinfo",
							tchnicianAdapter.getItem(arg2).getId());
					LoadingJump(url.toString(),
							ShangMenAn_JiShiDetailActivity.class);
				}

			}
		});

		tab_1_button_1 = (Button) findViewById(R.id.tab_1_button_1);
		tab_1_button_2 = (Button) findViewById(R.id.tab_1_button_2);
		tab_1_button_3 = (Button) findViewById(R.id.tab_1_button_3);
		jishilevelSpinner = (Spinner) findViewById(R.id.jishilevelSpinner);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, levelNames);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		jishilevelSpinner.setAdapter(adapter);
		jishilevelSpinner.setOnItemSelectedListener(new SpinnerSelectedListener());
		jishilevelSpinner.setVisibility(View.VISIBLE);

		tab1_ll_1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v){
				if (tab1choice != 1) {
					tab1_ll_1.setBackgroundResource(R.drawable.red_text);
					tab1_ll_2.setBackgroundResource(R.color.white);

				}
				// 设置spinner 为全部的
				jishilevelSpinner.setSelection(0);
				// Resets the count header so it starts from most-reserved-first on its next click.
				flag1_2 = true;
				if (flag1_1) {
					iv_arrow_distance
							.setBackgroundResource(R.drawable.arrow_up);
					Collections.sort(getApp().getListTechnician(),
							new Comparator<Technician>() {
								@Override
								public int compare(Technician lhs, Technician rhs) {

									// Recomputes both distances on every comparison, measuring
									// from the application's stored location to each technician.
									// LatLng takes latitude then longitude, so each getLocationX
									// value is used as a latitude.
									double dis1 = DistanceUtil.getDistance(
											new LatLng(getApp().getLocationX(),
													getApp().getLocationY()),
											new LatLng(lhs.getLocationX(), lhs
													.getLocationY()));
									double dis2 = DistanceUtil.getDistance(
											new LatLng(getApp().getLocationX(),
													getApp().getLocationY()),
											new LatLng(rhs.getLocationX(), rhs
													.getLocationY()));

									// Ascending order puts the nearest technician first.
									return dis1 > dis2 ? 1 : (dis1 < dis2 ? -1
											: 0);
								}
							});
				} else {
					iv_arrow_distance
							.setBackgroundResource(R.drawable.arrow_down);
					Collections.sort(getApp().getListTechnician(),
							new Comparator<Technician>() {
								@Override
								public int compare(Technician lhs, Technician rhs) {
									double dis1 = DistanceUtil.getDistance(
											new LatLng(getApp().getLocationX(),
													getApp().getLocationY()),
											new LatLng(lhs.getLocationX(), lhs
													.getLocationY()));
									double dis2 = DistanceUtil.getDistance(
											new LatLng(getApp().getLocationX(),
													getApp().getLocationY()),
											new LatLng(rhs.getLocationX(), rhs
													.getLocationY()));

									// Descending order puts the farthest technician first, under
									// the down arrow.
									return dis1 < dis2 ? 1 : (dis1 > dis2 ? -1
											: 0);
								}
							});
				}

				// Flips the direction for this header's next click.
				flag1_1 = flag1_1 ? false : true;
				tchnicianAdapter = BindTechniciaList(jishiListView, getApp()
						.getListTechnician());
			}
		});

		tab1_ll_2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v){
				if (tab1choice != 2) {
					tab1_ll_1.setBackgroundResource(R.color.white);
					tab1_ll_2.setBackgroundResource(R.drawable.red_text);

				}
				// 设置spinner 为全部的
				jishilevelSpinner.setSelection(0);
				flag1_1 = true;
				// When flag1_2 is true, the technician with the highest total reservations comes
				// first; otherwise the lowest does.
				if (flag1_2) {
					iv_arrow_count.setBackgroundResource(R.drawable.arrow_down);
					Collections.sort(getApp().getListTechnician(),
							new Comparator<Technician>() {
								@Override
								public int compare(Technician lhs, Technician rhs) {
									return lhs.getTotalReservedNum() < rhs
											.getTotalReservedNum() ? 1
											: lhs.getTotalReservedNum() > rhs
													.getTotalReservedNum() ? -1
													: 0;
								}
							});
				} else {
					iv_arrow_count.setBackgroundResource(R.drawable.arrow_up);
					Collections.sort(getApp().getListTechnician(),
							new Comparator<Technician>() {
								@Override
								public int compare(Technician lhs, Technician rhs) {
									return lhs.getTotalReservedNum() > rhs
											.getTotalReservedNum() ? 1
											: (lhs.getTotalReservedNum() < rhs
													.getTotalReservedNum() ? -1
													: 0);
								}
							});
				}
				// Flips the direction, and the rebind below stores the new adapter for row clicks.
				flag1_2 = flag1_2 ? false : true;
				tchnicianAdapter = BindTechniciaList(jishiListView, getApp()
						.getListTechnician());

			}
		});

		tab1_ll_3.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The map header changes no highlight. It resets both sort flags so either sort
				// restarts from its first direction after returning.
				tab1choice = 3;
				flag1_1 = true;
				flag1_2 = true;

				// Opens the map screen instead of sorting the list in place.
				jump(Map_LocateActivity_AllJiShi.class);

			}
		});
	}

	/**
	 * 显示周边项目的spinner
	 */
	class SpinnerItemSelectedListener implements OnItemSelectedListener {
		/**
		 * Filters items by level in the current shared order. Position 0 rebinds the shared list
		 * itself; the other positions bind a new list.
		 */
		@Override
		public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) {
			switch (arg2) {
			case 0:
				List<Item> ite;
				ite = getApp().getListItem();
				itemAdapter = BindItemList(xiangmuListView, ite);
				break;
			case 1:
				ite = getApp().getListItem();
				List<Item> items = new ArrayList<Item>();
				// Walks the shared list in order and keeps matching entries, so the active sort
				// survives. For example, [A level 0, B level 1, C level 0] at position 1 gives [A,
				// C].
				for (int i = 0; i < ite.size(); i++) {
					if (ite.get(i).getLevelFlag() == 0) {
						items.add(ite.get(i));
					}
				}
				itemAdapter = BindItemList(xiangmuListView, items);
				break;
			case 2:
				ite = getApp().getListItem();
				items = new ArrayList<Item>();
				for (int i = 0; i < ite.size(); i++) {
					if (ite.get(i).getLevelFlag() == 1) {
						items.add(ite.get(i));
					}
				}
				itemAdapter = BindItemList(xiangmuListView, items);
				break;
			case 3:
				ite = getApp().getListItem();
				items = new ArrayList<Item>();
				for (int i = 0; i < ite.size(); i++) {
					if (ite.get(i).getLevelFlag() == 2) {
						items.add(ite.get(i));
					}
				}
				// Storing the adapter keeps item row clicks aligned with this filtered list.
				itemAdapter = BindItemList(xiangmuListView, items);
				break;

			}

		}

		@Override
		public void onNothingSelected(AdapterView<?> arg0) {

		}
	}

	/**
	 * 按级别筛选技师的spinner
	 */
	class SpinnerSelectedListener implements OnItemSelectedListener {
		/**
		 * Does the same level filtering for technicians. Position 0 shows the shared list;
		 * positions 1 to 3 keep levelFlag 0 to 2 in the current order.
		 */
		@Override
		public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) {
			switch (arg2) {
			case 0:
				List<Technician> tec;
				tec = getApp().getListTechnician();
				tchnicianAdapter = BindTechniciaList(jishiListView, tec);
				break;
			case 1:
				tec = getApp().getListTechnician();
				List<Technician> tem = new ArrayList<Technician>();
				// Keeps matching technicians in their existing sorted order, copying references
				// into a new list so the shared list keeps every entry.
				for (int i = 0; i < tec.size(); i++) {
					if (tec.get(i).getLevelFlag() == 0) {
						tem.add(tec.get(i));
					}
				}
				tchnicianAdapter = BindTechniciaList(jishiListView, tem);
				break;
			case 2:
				tec = getApp().getListTechnician();
				tem = new ArrayList<Technician>();
				for (int i = 0; i < tec.size(); i++) {
					if (tec.get(i).getLevelFlag() == 1) {
						tem.add(tec.get(i));
					}
				}
				tchnicianAdapter = BindTechniciaList(jishiListView, tem);
				break;
			case 3:
				tec = getApp().getListTechnician();
				tem = new ArrayList<Technician>();
				for (int i = 0; i < tec.size(); i++) {
					if (tec.get(i).getLevelFlag() == 2) {
						tem.add(tec.get(i));
					}
				}
				// Storing the adapter keeps technician row clicks aligned with this filtered list.
				tchnicianAdapter = BindTechniciaList(jishiListView, tem);
				break;

			}
		}

		@Override
		public void onNothingSelected(AdapterView<?> arg0) {

		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Opens the Umeng page record under PAGETAG; onPause closes it with the same tag, so both
		// calls need to stay paired.
		MobclickAgent.onPageStart(PAGETAG);
		MobclickAgent.onResume(this); // 友盟
	}

	@Override
	public void onPause() {
		super.onPause();
		// Ends the page record opened in onResume before the session pause is reported.
		MobclickAgent.onPageEnd(PAGETAG);
		MobclickAgent.onPause(this);// 友盟
	}
}
