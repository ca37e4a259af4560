/*
 * Lists the stores held in the app's shared store list and lets the user reorder them. The
 * distance tab (ll_1) sorts by distance from the app's stored location and flips between
 * nearest-first and farthest-first on each click. The count tab (ll_2) sorts by reserved count,
 * starting with the highest, and flips the same way. Clicking either tab resets the other's flag,
 * and the map tab (ll_3) resets both and opens the all-stores map. Each sort reorders the shared
 * list in place before pushing it to storeAdapter. Tapping a store loads its details by id and
 * opens the store detail page.
 */
package com.ralsalor.zuliao_kehu.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.umeng.analytics.MobclickAgent;
import com.ralsalor.zuliao_kehu.R;
import com.ralsalor.zuliao_kehu.entity.Store;
import com.ralsalor.zuliao_kehu.support.BaseActivity;
import com.ralsalor.zuliao_kehu.support.CommonUtils;
import com.ralsalor.zuliao_kehu.support.UrlMap;
import com.ralsalor.zuliao_kehu.tool.commonadapter.CommonAdapter;

import java.util.Collections;
import java.util.Comparator;

@SuppressLint("NewApi")
public class DaoDianAnActivity extends BaseActivity
{
	private static final String PAGETAG = "到店按";
	private ListView mendianListView = null;
	private Button tab_2_button_1 = null;
	private Button tab_2_button_2 = null;
	private Button tab_2_button_3 = null;
	private LinearLayout ll_1, ll_2, ll_3;
	/**
	 * Starts at 4, which matches no tab, so the first ll_1 click always repaints the tab
	 * backgrounds.
	 */
	private int tab2choice = 4;
	/**
	 * True means the next distance click sorts nearest first.
	 */
	private boolean flag1 = true;
	/**
	 * True means the next count click sorts highest count first.
	 */
	private boolean flag2 = true;
	private ImageView iv_arrow_distance, iv_arrow_count;

	private View header;

	private ImageView search;

	CommonAdapter<Store> storeAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.daodianan);
		setTitleInfo("到店按");

		initViews();

		// Must be bound before the performClick below, because the click handler calls
		// storeAdapter.SetData.
		storeAdapter = BindStoreList(mendianListView,getApp().getListStore());

		// Simulates a distance-tab click so the page opens sorted nearest first, with flag1 then
		// false.
		ll_1.performClick();
	}

	private void initViews()
	{
		//当前页面头初始化 
		ll_1 = (LinearLayout) findViewById(R.id.ll_1);
		ll_2 = (LinearLayout) findViewById(R.id.ll_2);
		ll_3 = (LinearLayout) findViewById(R.id.ll_3);

		header = findViewById(R.id.daodiananheader);

		search = (ImageView) header.findViewById(R.id.searchbutton);
		search.setVisibility(View.VISIBLE);
		search.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				jump(SearchMendianActivity.class);
			}
		});

		iv_arrow_distance = (ImageView) findViewById(R.id.iv_arrow_distance);
		iv_arrow_count = (ImageView) findViewById(R.id.iv_arrow_count);

		//数据列表初始化
		mendianListView = (ListView) findViewById(R.id.mendianlist);

		//添加门店选择事件
		mendianListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				// Ignores a tap that isCommonUtils.isFastDoubleClick reports as too quick, so one
				// store is not opened twice.
				if (!CommonUtils.isFastDoubleClick())
				{
					// Reads the store from the adapter, so the id matches the row as currently
					// sorted.
					UrlMap url =new UrlMap("user/storeinfo",storeAdapter.getItem(position).getId());
					LoadingJump(url.toString(),DaoDianAn_MeDianDetailActivity.class);
				}
			}
		}); 

		tab_2_button_1 = (Button) findViewById(R.id.tab_2_button_1);
		tab_2_button_2 = (Button) findViewById(R.id.tab_2_button_2);
		tab_2_button_3 = (Button) findViewById(R.id.tab_2_button_3);

		ll_1.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Backgrounds change only when switching tabs; a repeat click on ll_1 just flips
				// the sort direction.
				if (tab2choice != 1)
				{
					ll_1.setBackgroundResource(R.drawable.red_text);
					ll_2.setBackgroundResource(R.color.white);

					tab2choice = 1;
				}

				// Resets the count tab so its next click starts from highest first again.
				flag2 = true;                  //将预约数按钮状态重置

				if (flag1)
				{
					//正序排列
					iv_arrow_distance.setBackgroundResource(R.drawable.arrow_up);
					// Sorts the app's shared list in place, so other users of getListStore see
					// this order too.
					Collections.sort(getApp().getListStore(),new Comparator<Store>()
					{
						@Override
						public int compare(Store lhs, Store rhs)
						{
							double dis1 = DistanceUtil.getDistance(new LatLng(getApp().getLocationX(),getApp().getLocationY()), new LatLng(lhs.getLocationX(), lhs.getLocationY()));

							double dis2 = DistanceUtil.getDistance(new LatLng(getApp().getLocationX(),getApp().getLocationY()), new LatLng(rhs.getLocationX(), rhs.getLocationY()));
							
							// Returns 1 when lhs is farther, giving ascending order; stores 300 m
							// and 1200 m away are listed 300 first.
							return (dis1 > dis2) ? 1 : ((dis1 < dis2) ? -1 : 0);
						}
					});
				}
				else
				{
					//逆序排列
					iv_arrow_distance.setBackgroundResource(R.drawable.arrow_down);
					Collections.sort(getApp().getListStore(), new Comparator<Store>()
					{
						@Override
						public int compare(Store lhs, Store rhs)
						{
							double dis1 = DistanceUtil.getDistance(new LatLng(getApp().getLocationX(),getApp().getLocationY()), new LatLng(lhs.getLocationX(), lhs.getLocationY()));

							double dis2 = DistanceUtil.getDistance(new LatLng(getApp().getLocationX(),getApp().getLocationY()), new LatLng(rhs.getLocationX(), rhs.getLocationY()));
							
							// Comparison is reversed here, so the 1200 m store comes before the
							// 300 m one.
							return (dis1 < dis2) ? 1 : ((dis1 > dis2) ? -1 : 0);
						}
					});
				}

				// First click sorts ascending and sets false; the second click sorts descending
				// and sets true again.
				flag1 = !flag1;       //此距离按钮点击一次，flag改变一次状态

				// Pushes the reordered list to the adapter so the ListView redraws in the new
				// order.
				storeAdapter.SetData(getApp().getListStore());
			}
		});

		ll_2.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (tab2choice != 2)
				{
					ll_1.setBackgroundResource(R.color.white);
					ll_2.setBackgroundResource(R.drawable.red_text);

					tab2choice = 2;
				}

				// Resets the distance tab so its next click starts from nearest first.
				flag1 = true;                  //将距离按钮状态重置

				if (flag2)
				{
					//逆序排列
					iv_arrow_count.setBackgroundResource(R.drawable.arrow_down);
					Collections.sort(getApp().getListStore(), new Comparator<Store>()
					{
						@Override
						public int compare(Store lhs, Store rhs)
						{
							// Returns 1 when lhs has fewer reservations, so counts 8 and 3 are
							// listed 8 first.
							return (lhs.getReservedNum() < rhs.getReservedNum()) 
									? 1 : ((lhs.getReservedNum() > 
									rhs.getReservedNum()) ? -1 : 0);
						}
					});
				}
				else
				{
					//正序排列
					iv_arrow_count.setBackgroundResource(R.drawable.arrow_up);
					Collections.sort(getApp().getListStore(), new Comparator<Store>()
					{
						@Override
						public int compare(Store lhs, Store rhs)
						{
							// Reverse of the descending case, so counts 3 and 8 are listed 3
							// first.
							return (lhs.getReservedNum() > rhs.getReservedNum()) 
									? 1 : ((lhs.getReservedNum() < 
									rhs.getReservedNum()) ? -1 : 0);
						}
					});
				}

				// Alternates between highest first and lowest first on each count-tab click.
				flag2 = !flag2;       //此预约数按钮点击一次，flag改变一次状态

				storeAdapter.SetData(getApp().getListStore());
			}
		});

		ll_3.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Backgrounds are left as they are, but since tab2choice is no longer 1 or 2, the
				// next ll_1 or ll_2 click repaints both tabs.
				tab2choice = 3;

				flag1 = true;
				flag2 = true;

				// Opens the map of all stores; the list here keeps its current order.
				jump(Map_LocateActivity_AllMenDian.class);
			}
		});
	}
	
	@Override
	public void onResume()
	{
		super.onResume();

        //统计页面
		MobclickAgent.onPageStart(PAGETAG);
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause()
	{
		super.onPause();  
		
        //统计页面
		MobclickAgent.onPageEnd(PAGETAG); 
		MobclickAgent.onPause(this);
	}
}
