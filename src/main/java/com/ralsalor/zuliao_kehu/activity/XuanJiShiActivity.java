/*
 * Shows the app's technician list and lets the user sort it by distance from the user's location
 * or by total reservations, filter it by level with a spinner, open a technician's detail page, or
 * open a map of all technicians. Every sort reorders the list returned by getListTechnician and
 * rebinds it, and every spinner choice rebinds that list or a filtered copy. tchnicianAdapter is
 * reassigned on each bind, and the item-click handler reads it to find the tapped technician.
 * flag1 and flag2 hold the next sort direction for each tab, and each tab resets the other's flag.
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
import com.ralsalor.zuliao_kehu.entity.Technician;
import com.ralsalor.zuliao_kehu.support.BaseActivity;
import com.ralsalor.zuliao_kehu.support.CommonUtils;
import com.ralsalor.zuliao_kehu.support.UrlMap;
import com.ralsalor.zuliao_kehu.tool.commonadapter.CommonAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

@SuppressLint("NewApi")
public class XuanJiShiActivity extends BaseActivity {

	/**
	 * Page name passed to the analytics calls; onResume and onPause must use the same value.
	 */
	private final static String PAGETAG = "选技师";
	
	/**
	 * The index of each label is the case number handled in SpinnerxjsSelectedListener, so
	 * reordering these changes which level each entry filters.
	 */
	private final static String[] levelItems = new String[]{"全部","普通","高级","专家"};
	private LinearLayout tab1_ll_1,tab1_ll_2,tab1_ll_3;
	private ImageView iv_arrow_distance,iv_arrow_count;
	private Spinner xjslevelSpinner;
	


	private ListView jishiListView = null;
	private CommonAdapter<Technician> tchnicianAdapter;

	private Button tab_1_button_1 = null;
	private Button tab_1_button_2 = null;
	private Button tab_1_button_3 = null;
	/**
	 * Starts at 4, which matches neither tab, so the first click on either tab applies its
	 * highlight.
	 */
	private int tab1choice = 4;
	
	/**
	 * When true, the next distance-tab click sorts nearest first; each click flips it, and a
	 * count-tab click sets it back to true.
	 */
	private boolean flag1 = true;
	/**
	 * When true, the next count-tab click sorts most reservations first; it flips the same way as
	 * flag1.
	 */
	private boolean flag2 = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xuanjishi);

		setTitleInfo("技师列表");
		initViews();
		tchnicianAdapter = BindTechniciaList(jishiListView, getApp()
				.getListTechnician());
		
		// Runs the distance tab's handler at startup: flag1 is true, so the list opens nearest
		// first and flag1 becomes false.
		tab1_ll_1.performClick();
	}

	private void initViews() {
		
		tab1_ll_1 = (LinearLayout) findViewById(R.id.tab1_ll_1);
		tab1_ll_2 = (LinearLayout) findViewById(R.id.tab1_ll_2);
		tab1_ll_3 = (LinearLayout) findViewById(R.id.tab1_ll_3);
		
		iv_arrow_distance = (ImageView) findViewById(R.id.iv_arrow_distance);
		iv_arrow_count = (ImageView) findViewById(R.id.iv_arrow_count);
		
		jishiListView = (ListView) findViewById(R.id.jishilist);
		jishiListView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// Ignores a tap that comes too soon after the previous one, so a double tap opens
				// the detail page only once.
				if (!CommonUtils.isFastDoubleClick()) {

					// Reads the current adapter, so when a level filter is active the position
					// indexes the filtered list, not the full one.
					UrlMap url = new UrlMap("user/technicianinfo",
							tchnicianAdapter.getItem(position).getId());
					LoadingJump(url.toString(), ShangMenAn_JiShiDetailActivity.class);
				}
			}
		});

		tab_1_button_1 = (Button) findViewById(R.id.tab_1_button_1);
		tab_1_button_2 = (Button) findViewById(R.id.tab_1_button_2);
		tab_1_button_3 = (Button) findViewById(R.id.tab_1_button_3);
		
		xjslevelSpinner = (Spinner) findViewById(R.id.jishilevelSpinner);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item, levelItems);
        // 约定每项被选中后是以何种形式呈现的
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        xjslevelSpinner.setAdapter(adapter);
        // 设置监听事件
        xjslevelSpinner.setOnItemSelectedListener(new SpinnerxjsSelectedListener());
        xjslevelSpinner.setVisibility(View.VISIBLE);
		
		

		tab1_ll_1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// Backgrounds are repainted only when switching from another tab; repeated clicks
				// just flip the sort direction.
				if (tab1choice != 1) {
					tab1_ll_1.setBackgroundResource(R.drawable.red_text);
					tab1_ll_2
							.setBackgroundResource(R.color.white);
					tab1choice = 1;
				}
				// Resets the level spinner to the first entry, because the sort below rebinds the
				// full, unfiltered list.
				xjslevelSpinner.setSelection(0);
				
				flag2 = true;
				if (flag1) {
					iv_arrow_distance.setBackgroundResource(R.drawable.arrow_up);
					// 距离从小到大排序
					Collections.sort(getApp().getListTechnician(),
							new Comparator<Technician>() {

								@Override
								public int compare(Technician lhs,
										Technician rhs) {
									// 计算距离
									double dis1 = DistanceUtil.getDistance(
											new LatLng(
													getApp().getLocationX(),
													getApp().getLocationY()),
											new LatLng(lhs.getLocationX(), lhs
													.getLocationY()));
									double dis2 = DistanceUtil.getDistance(
											new LatLng(
													getApp().getLocationX(),
													getApp().getLocationY()),
											new LatLng(rhs.getLocationX(), rhs
													.getLocationY()));

									// Three-way result instead of subtracting doubles: for
									// distances 300 and 1200 it returns -1, so the closer
									// technician comes first.
									return dis1 > dis2 ? 1
											: dis1 < dis2 ? -1 : 0;
								}
							});
				} else {
					iv_arrow_distance.setBackgroundResource(R.drawable.arrow_down);
					Collections.sort(getApp().getListTechnician(),
							new Comparator<Technician>() {

								@Override
								public int compare(Technician lhs,
										Technician rhs) {
									// 计算距离
									double dis1 = DistanceUtil.getDistance(
											new LatLng(
													getApp().getLocationX(),
													getApp().getLocationY()),
											new LatLng(lhs.getLocationX(), lhs
													.getLocationY()));
									double dis2 = DistanceUtil.getDistance(
											new LatLng(
													getApp().getLocationX(),
													getApp().getLocationY()),
											new LatLng(rhs.getLocationX(), rhs
													.getLocationY()));

									// Reversed: for distances 300 and 1200 it returns 1, so the
									// farther technician comes first.
									return dis1 < dis2 ? 1
											: dis1 > dis2 ? -1 : 0;
								}
							});
				}
				
				// Flipped after sorting so the next click goes the other way.
				flag1 = flag1 ? false : true;
				
				tchnicianAdapter = BindTechniciaList(jishiListView, getApp()
						.getListTechnician());

			}
		});

		tab1_ll_2.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (tab1choice != 2) {
					tab1_ll_1.setBackgroundResource(R.color.white);
					tab1_ll_2
							.setBackgroundResource(R.drawable.red_text);
					tab1choice = 2;
				}
				xjslevelSpinner.setSelection(0);
				flag1 = true;
				
				if (flag2) {
					iv_arrow_count.setBackgroundResource(R.drawable.arrow_down);
					Collections.sort(getApp().getListTechnician(),
							new Comparator<Technician>() {

								@Override
								public int compare(Technician lhs,
										Technician rhs) {

									// Descending by total reservations: counts 5, 12 and 3 come
									// out as 12, 5, 3.
									return lhs.getTotalReservedNum() < rhs
											.getTotalReservedNum() ? 1 : lhs
											.getTotalReservedNum() > rhs
											.getTotalReservedNum() ? -1 : 0;
								}
							});
				}else {
					iv_arrow_count.setBackgroundResource(R.drawable.arrow_up);
					Collections.sort(getApp().getListTechnician(),
							new Comparator<Technician>() {

								@Override
								public int compare(Technician lhs,
										Technician rhs) {

									// Ascending: the same counts come out as 3, 5, 12.
									return lhs.getTotalReservedNum() > rhs
											.getTotalReservedNum() ? 1 : lhs
											.getTotalReservedNum() < rhs
											.getTotalReservedNum() ? -1 : 0;
								}
							});
				}
				
				flag2 = flag2 ? false : true;

				tchnicianAdapter = BindTechniciaList(jishiListView, getApp()
						.getListTechnician());
			}
		});

		tab_1_button_3.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Sets neither list tab as current, so the next tab click repaints its highlight,
				// and resets both sort directions before opening the map.
				tab1choice = 3;
				flag1 = true;
				flag2 = true;
				jump(Map_LocateActivity_AllJiShi.class);
			}
		});

	}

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

	/**
	 * Each selection builds a new list from the current order of the full list, so an earlier sort
	 * carries over into the filtered view.
	 */
	class SpinnerxjsSelectedListener implements OnItemSelectedListener {

		@Override
		public void onItemSelected(AdapterView<?> parent, View view,
				int position, long id) {

			switch (position) {
			
			case 0: {
				List<Technician> tec = getApp().getListTechnician();
				tchnicianAdapter = BindTechniciaList(jishiListView, tec);
				break;
			}
			case 1: {
				List<Technician> tec = getApp().getListTechnician();
				List<Technician> tem = new ArrayList<Technician>();
				for (int i = 0; i < tec.size(); i++) {
					// Position 1 keeps levelFlag 0, position 2 keeps 1 and position 3 keeps 2, so
					// the flag kept is the position minus one.
					if (tec.get(i).getLevelFlag() == 0) {
						tem.add(tec.get(i));
					}
				}
				tchnicianAdapter = BindTechniciaList(jishiListView, tem);

				break;
			}
			case 2: {
				List<Technician> tec = getApp().getListTechnician();
				List<Technician> tem = new ArrayList<Technician>();
				for (int i = 0; i < tec.size(); i++) {
					if (tec.get(i).getLevelFlag() == 1) {
						tem.add(tec.get(i));
					}
				}
				tchnicianAdapter = BindTechniciaList(jishiListView, tem);
				break;
			}
			case 3: {
				List<Technician> tec = getApp().getListTechnician();
				List<Technician> tem = new ArrayList<Technician>();
				for (int i = 0; i < tec.size(); i++) {
					if (tec.get(i).getLevelFlag() == 2) {
						tem.add(tec.get(i));
					}
				}
				tchnicianAdapter = BindTechniciaList(jishiListView, tem);
				break;
			}
			}

		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {

		}

	}
	
}
