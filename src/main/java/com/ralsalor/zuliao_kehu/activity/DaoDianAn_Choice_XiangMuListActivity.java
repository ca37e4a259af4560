/*
 * Shows a store's service items as a list that the user can re-order three ways and open one at a
 * time. The items come from the JSON returned by getData(). onCreate parses them once and binds
 * them to a CommonAdapter. Each of the three sort headers sorts that same list in place and hands
 * it back to the adapter. Tapping a row requests that item's details, and the reply arriving in
 * dataCallBack starts the detail screen with this screen's own intent, so the extras this screen
 * was opened with travel along.
 */
package com.ralsalor.zuliao_kehu.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;

import com.umeng.analytics.MobclickAgent;
import com.ralsalor.zuliao_kehu.R;
import com.ralsalor.zuliao_kehu.entity.Item;
import com.ralsalor.zuliao_kehu.support.BaseActivity;
import com.ralsalor.zuliao_kehu.support.UrlMap;
import com.ralsalor.zuliao_kehu.tool.JSONTools;
import com.ralsalor.zuliao_kehu.tool.commonadapter.CommonAdapter;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class DaoDianAn_Choice_XiangMuListActivity extends BaseActivity{
	private static final String PAGETAG = "到店项目列表页";
	private ListView xiangmuListView = null;
	
	private Button tab_1_button_1 = null;
	private Button tab_1_button_2 = null;
	private Button tab_1_button_3 = null;
	
	private LinearLayout tab2_ll_1;
	private LinearLayout tab2_ll_2;
	private LinearLayout tab2_ll_3;
	private Spinner mSpinner;
	
	/**
	 * Marks the active sort header: 1 is price, 2 is reservations and 3 is the value score. The
	 * starting value 4 matches none of them, so the first tap on any header always sorts.
	 */
	private int tab1choice = 4;
	
	/**
	 * This parsed list is shared by the adapter and all three sort handlers, and sorting reorders
	 * it in place.
	 */
	private List<Item> item;
	
	private CommonAdapter<Item> itemAdapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.daodianan_choice_xiangmulist);
		setTitleInfo("服务列表");
		initViews();
		// If the JSON lacks an "itemInfo" array or fails to parse, the screen shows an error toast
		// and closes, returning before the adapter is built.
		try {
			item = JSONTools.toArrayItem(new JSONObject(getData()).getJSONArray("itemInfo"));
		} catch (JSONException e) {
			e.printStackTrace();
			SayLong("数据异常");
			finish();
			return;
		}
		itemAdapter = BindItemList(xiangmuListView, item);
	}

	private void initViews() {
		xiangmuListView = (ListView) findViewById(R.id.xiangmulist);
		xiangmuListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The item is looked up through the adapter by row position, so after a sort it is
				// still the item shown in that row. The reply comes back through dataCallBack.
				UrlMap url = new UrlMap("user/iteminfo", itemAdapter.getItem(position).getId());
				LoadingGet(url.toString());
			}
		});
		tab_1_button_1 = (Button) findViewById(R.id.tab_1_button_1);
		tab_1_button_2 = (Button) findViewById(R.id.tab_1_button_2);
		tab_1_button_3 = (Button) findViewById(R.id.tab_1_button_3);
		tab2_ll_1 = (LinearLayout) findViewById(R.id.tab2_ll_1);
		tab2_ll_2 = (LinearLayout) findViewById(R.id.tab2_ll_2);
		tab2_ll_3 = (LinearLayout) findViewById(R.id.tab2_ll_3);
		mSpinner = (Spinner) findViewById(R.id.itemlevelSpinner);
		// The level spinner in the layout is hidden and not used on this screen.
		mSpinner.setVisibility(View.GONE);
		tab2_ll_1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Re-tapping the active header does nothing, so this list is sorted only when the
				// choice changes.
				if (tab1choice != 1) {
					tab2_ll_1.setBackgroundResource(R.drawable.red_text);
					tab2_ll_2.setBackgroundResource(R.color.white);
					tab2_ll_3.setBackgroundResource(R.color.white);
					tab1choice = 1;
					// Sorts by price in ascending order; for example, prices 80, 50 and 120 become
					// 50, 80 and 120.
					Collections.sort(item, new Comparator<Item>() {
						@Override
						public int compare(Item lhs, Item rhs) {
							return lhs.getPrice() > rhs.getPrice() ? 1
									: (lhs.getPrice() < rhs.getPrice() ? -1 : 0);
						}
					});
					itemAdapter.SetData(item);
				}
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
					Collections.sort(item, new Comparator<Item>() {
						@Override
						public int compare(Item lhs, Item rhs) {
							// Sorts by reservation count in descending order, so the most-booked
							// item comes first; for example, counts 3, 12 and 7 become 12, 7 and
							// 3.
							return lhs.getReservedNum() < rhs.getReservedNum() ? 1
									: (lhs.getReservedNum() > rhs.getReservedNum() ? -1
											: 0);
						}
					});
					itemAdapter.SetData(item);
				}
			}
		});
		tab2_ll_3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Unlike the other two headers, this one re-sorts on every tap, even when it is
				// already selected.
				tab2_ll_1.setBackgroundResource(R.color.white);
				tab2_ll_2.setBackgroundResource(R.color.white);
				tab2_ll_3.setBackgroundResource(R.drawable.red_text);
				tab1choice = 3;
				Collections.sort(item, new Comparator<Item>() {
					// negative prices go last, the rest by reservations * minutes / price
					@Override
					public int compare(Item lhs, Item rhs) {
						// The score is sorted in ascending order. For example, A with 10
						// reservations, 60 minutes and price 120 scores 600 / 120 = 5, while B
						// with 4 reservations, 90 minutes and price 60 scores 360 / 60 = 6, so A
						// is placed before B.
						return lhs.getPrice() < 0.0f ? (rhs.getPrice() < 0.0f ? 0 : 1) : rhs.getPrice() < 0.0f ? -1
								: (lhs.getReservedNum() * lhs.getMinutes()
										/ lhs.getPrice() > rhs
										.getReservedNum() * rhs.getMinutes()
										/ rhs.getPrice() ? 1
										: (lhs.getReservedNum()
												* lhs.getMinutes()
												/ lhs.getPrice() < rhs
												.getReservedNum()
												* rhs.getMinutes()
												/ rhs.getPrice() ? -1 : 0));
					}
				});
				itemAdapter.SetData(item);
			}
		});
	}
	
	@Override
	public void dataCallBack(int successFlag,JSONObject data) {
		// Reusing the opening intent carries storeId, storeName, storeAddress and any other caller
		// extras on to the detail screen. Only the "data" extra is overwritten, with the item
		// reply.
		Intent intent = getIntent();
		intent.setClass(this, DaoDianAn_Choice_XiangMuDetailActivity.class);
		intent.putExtra("data", data.toString());
		startActivity(intent);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Opens the analytics page record here and closes it in onPause, so each visible stretch
		// is counted as one page view.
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
