/*
 * Shows the technicians passed in as JSON through the "data" extra, and lets the user reorder them
 * by distance from the app's stored location or by total reservations, or open a map of all
 * technicians. The two sort handlers reorder listTechnician in place and bind it again, and
 * tab1choice records the active tab so that a repeat tap is skipped. Tapping a row loads that
 * technician's info by id. dataCallBack hands whatever JSON it receives to the detail screen for a
 * result, and an OK result is passed back up before this screen closes.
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

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.umeng.analytics.MobclickAgent;
import com.ralsalor.zuliao_kehu.R;
import com.ralsalor.zuliao_kehu.entity.Technician;
import com.ralsalor.zuliao_kehu.support.BaseActivity;
import com.ralsalor.zuliao_kehu.support.CONST;
import com.ralsalor.zuliao_kehu.support.UrlMap;
import com.ralsalor.zuliao_kehu.tool.JSONTools;
import com.ralsalor.zuliao_kehu.tool.commonadapter.CommonAdapter;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class ShangMenAn_XiangMu_Choice_JiShiListActivity extends
		BaseActivity {
	/**
	 * Page name under which Umeng records this screen in onPageStart and onPageEnd.
	 */
	private static final String PAGETAG = "上门项目技师列表";

	private ListView jishiListView = null;
	private Button tab_1_button_1 = null;
	private Button tab_1_button_2 = null;
	private Button tab_1_button_3 = null;
	private LinearLayout tab1_ll_1 = null;
	private LinearLayout tab1_ll_2 = null;
	private LinearLayout tab1_ll_3 = null;
	private Spinner jishilevelSpinner;

	/**
	 * Last chosen tab: 1 is distance, 2 is reservations, 3 is the map. Starting at 4, which no tab
	 * uses, lets the simulated click in onCreate run the distance sort the first time.
	 */
	private int tab1choice = 4;
	CommonAdapter<Technician> tchnicianAdapter;

	private List<Technician> listTechnician;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shangmenan_choice_jishilist);

		setTitleInfo("技师列表");

		initViews();

		// 初始化数据
		Intent i = getIntent();
		// The intent must carry a "data" JSON string with a technicianInfo array. On a
		// JSONException an error toast is shown and the screen closes, and the return stops the
		// binding and tab click below from running on a null list.
		try {
			JSONObject json = new JSONObject(i.getStringExtra("data"));
			listTechnician = JSONTools.toArrayTechnician(json
					.getJSONArray("technicianInfo"));

		} catch (JSONException e) {
			e.printStackTrace();
			SayLong("数据异常");
			finish();
			return;
		}

		// Binding first gives the row listener an adapter to read. The simulated click then sorts
		// by distance and binds again.
		tchnicianAdapter = BindTechniciaList(jishiListView, listTechnician);

		tab1_ll_1.performClick();
	}

	private void initViews() {
		initTab1();
	}

	private void initTab1() {

		// 第1组
		jishiListView = (ListView) findViewById(R.id.jishilist);
		jishiListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The position indexes the adapter from the latest bind, so it matches the order
				// currently shown.
				Technician temp = tchnicianAdapter.getItem(position);

				UrlMap url = new UrlMap("user/technicianinfo", temp
						.getId());

				LoadingGet(url.toString());

			}
		});
		tab_1_button_1 = (Button) findViewById(R.id.tab_1_button_1);
		tab_1_button_2 = (Button) findViewById(R.id.tab_1_button_2);
		tab_1_button_3 = (Button) findViewById(R.id.tab_1_button_3);
		tab1_ll_1 = (LinearLayout) findViewById(R.id.tab1_ll_1);
		tab1_ll_2 = (LinearLayout) findViewById(R.id.tab1_ll_2);
		tab1_ll_3 = (LinearLayout) findViewById(R.id.tab1_ll_3);

		jishilevelSpinner = (Spinner) findViewById(R.id.jishilevelSpinner);
		jishilevelSpinner.setVisibility(View.GONE);

		tab1_ll_1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A repeat tap on the active tab does nothing, so the list is not sorted again.
				if (tab1choice != 1) {
					tab1_ll_1
							.setBackgroundResource(R.drawable.red_text);

					tab1_ll_2
							.setBackgroundResource(R.color.white);
					tab1choice = 1;
					// 按与当前位置的距离由近到远排序
					Collections.sort(listTechnician,
							new Comparator<Technician>() {
								@Override
								public int compare(Technician lhs,
										Technician rhs) {
									// Both distances are recomputed with DistanceUtil on every
									// comparison, measured from the app's stored location to each
									// technician.
									double lhsDistance = DistanceUtil
											.getDistance(
													new LatLng(getApp()
															.getLocationX(),
															getApp()
																	.getLocationY()),
													new LatLng(lhs.getLocationX(),lhs
															.getLocationY()));
									double rhsDistance = DistanceUtil
											.getDistance(
													new LatLng(getApp()
															.getLocationX(),
															getApp()
																	.getLocationY()),
													new LatLng(rhs.getLocationX(), rhs
															.getLocationY()));
									// Ascending order: lhs at 900 m and rhs at 300 m returns 1, so
									// the nearer rhs comes first, and equal distances return 0.
									return lhsDistance > rhsDistance ? 1 : lhsDistance < rhsDistance ? -1 : 0;
								}
							});
					tchnicianAdapter = BindTechniciaList(
							jishiListView, listTechnician);
				}
			}
		});
		tab1_ll_2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (tab1choice != 2) {
					tab1_ll_1
							.setBackgroundResource(R.color.white);

					tab1_ll_2
							.setBackgroundResource(R.drawable.red_text);
					tab1choice = 2;

					// 按预约总数由多到少排序
					Collections.sort(listTechnician,
							new Comparator<Technician>() {
								@Override
								public int compare(Technician lhs,
										Technician rhs) {
									// Descending order by total reservations: lhs 3 and rhs 7
									// returns 1, which puts rhs first, and equal counts return 0.
									return lhs.getTotalReservedNum() < rhs
											.getTotalReservedNum() ? 1 : lhs
											.getTotalReservedNum() > rhs
										.getTotalReservedNum() ? -1 : 0;
								}
							});
					tchnicianAdapter = BindTechniciaList(
							jishiListView, listTechnician);
				}
			}
		});

		tab1_ll_3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens the map without sorting or changing the tab backgrounds. Because
				// tab1choice becomes 3, the next tap on either sort tab runs its sort again.
				tab1choice = 3;
				jump(Map_LocateActivity_AllJiShi.class);
			}
		});

	}

	// 数据回调--------------------

	@Override
	public void dataCallBack(int successFlag, JSONObject data) {
		// The request code CONST.SELFMSG1 lets onActivityResult recognise the reply from the
		// detail screen.
		Intent intent = new Intent();

		intent.setClass(this, ShangMenAn_XiangMu_Choice_JiShiDetailActivity.class);
		intent.putExtra("data", data.toString());
		startActivityForResult(intent, CONST.SELFMSG1);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only an OK reply from the detail screen is relayed unchanged as this screen's result,
		// and then the screen closes. Any other reply leaves the list open. super runs in every
		// case.
		if (requestCode == CONST.SELFMSG1) {
			if (resultCode == RESULT_OK) {
				setResult(RESULT_OK, data);
				finish();
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	// UmengFragementSDK-----------------------------
	@Override
	public void onResume() {
		super.onResume();
		// 友盟
		MobclickAgent.onPageStart(PAGETAG);
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		// 友盟
		MobclickAgent.onPageEnd(PAGETAG);
		MobclickAgent.onPause(this);
	}

}
