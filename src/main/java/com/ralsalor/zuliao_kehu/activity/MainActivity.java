/*
 * Hosts the app's four-tab home screen and routes its button handlers to network requests and
 * other screens. onResume compares the app's login state with the state the current fragments were
 * built for. When they differ, it replaces all four fragments in one transaction with the
 * logged-in or logged-out set and re-shows the last tab. setTabSelection hides every fragment,
 * shows one and, for the order tab while logged in, requests the running orders. dataCallBack
 * switches on flags 0 to 5, the same numbers the request handlers here pass, storing each response
 * in the shared app object and opening the next screen.
 */
package com.ralsalor.zuliao_kehu.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.ralsalor.zuliao_kehu.R;
import com.ralsalor.zuliao_kehu.entity.ReStoreUser;
import com.ralsalor.zuliao_kehu.support.BaseActivity;
import com.ralsalor.zuliao_kehu.support.CONST;
import com.ralsalor.zuliao_kehu.support.MyApp;
import com.ralsalor.zuliao_kehu.support.UrlMap;
import com.ralsalor.zuliao_kehu.tab.Main_IndexTab;
import com.ralsalor.zuliao_kehu.tab.Main_MoreTab;
import com.ralsalor.zuliao_kehu.tab.Main_MoreTab_NotLogin;
import com.ralsalor.zuliao_kehu.tab.Main_MyTab;
import com.ralsalor.zuliao_kehu.tab.Main_MyTab_NotLogin;
import com.ralsalor.zuliao_kehu.tab.Main_OrderTab;
import com.ralsalor.zuliao_kehu.tab.Main_OrderTab_NotLogin;
import com.ralsalor.zuliao_kehu.tool.JSONTools;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class MainActivity extends BaseActivity implements View.OnClickListener {
	private static final String PAGETAG = "MainAct";
	/**
	 * Position i in these three arrays and in allFragment refers to the same tab, 0 to 3.
	 */
	private static final int allViewId[] = { R.id.tab1_Layout,
			R.id.tab2_Layout, R.id.tab3_Layout, R.id.tab4_Layout };
	private static final int imageViewId_Drawable[] = { R.drawable.tab_1_select,
			R.drawable.tab_2_select, R.drawable.tab_3_select,
			R.drawable.tab_4_select };
	private static final int imageViewId_Drawable_select[] = {
			R.drawable.tab_1_selected, R.drawable.tab_2_selected,
			R.drawable.tab_3_selected, R.drawable.tab_4_selected };



	/**
	 * Assigned only inside onResume's fragment swap, so setTabSelection works only after a swap
	 * has run.
	 */
	private FragmentManager fragmentManager;
	/**
	 * Login state the fragments in allFragment were built for; it starts true, so the first
	 * onResume builds fragments only when the app reports logged out.
	 */
	private boolean isLogin = true;
	
	/**
	 * Last shown tab, 0 to 3; a requested index 4 is stored as 2.
	 */
	private int nowtab = 0;

	/**
	 * Fragments in tab order: index, my, order, more; positions 1 and 2 hold the logged-in or
	 * not-logged-in variants depending on isLogin.
	 */
	private List<Fragment> allFragment = new ArrayList<Fragment>();
	private List<View> allView = new ArrayList<View>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		this.initViews();
		ReStoreUser user = this.getRestore();
		// Stored credentials trigger an automatic login post at startup; an empty restore skips
		// it.
		if(user.isEmpty() == false)
		{
			UrlMap url = new UrlMap("user/login");
			url.put("Account", user.getUsername());
			url.put("PassWord", user.getPassword());
			this.LoadingPost(url, CONST.LOGIN_SPECIAL_FLAG, "载入中", true);
		}
	}

	@Override
	protected void onResume() {
		MobclickAgent.onPageStart(PAGETAG.toString());
		MobclickAgent.onResume(this);
		// 登陆状态和上次不同,先移除所有Fragment,再重新添加
		if (getApp().isLogin() != isLogin) {
			// isLogin true here means the app just went logged out, so the not-logged-in set
			// replaces the current one.
			if (isLogin) {
				fragmentManager = this.getFragmentManager();
				FragmentTransaction transaction = fragmentManager
						.beginTransaction();
				int i = 0;
				// 先remove所有Fragment
				for (i = 0; i < allFragment.size(); i++) {
					transaction.remove(allFragment.get(i));
				}
				allFragment.clear();
				// 没有登陆时的4个
				allFragment.add(new Main_IndexTab());
				allFragment.add(new Main_MyTab_NotLogin());
				allFragment.add(new Main_OrderTab_NotLogin());
				allFragment.add(new Main_MoreTab_NotLogin());
				// 重新add父Layout
				for (i = 0; i < allFragment.size(); i++) {
					transaction.add(R.id.content, allFragment.get(i));
				}
				transaction.commit();
				// The previously selected tab index is kept across the swap, so the user stays on
				// the same tab position; isLogin is cleared first, so no order refresh is sent.
				isLogin = false;
				setTabSelection(nowtab);
			} else {
				fragmentManager = this.getFragmentManager();
				FragmentTransaction transaction = fragmentManager
						.beginTransaction();
				int i = 0;
				// 先remove所有Fragment
				for (i = 0; i < allFragment.size(); i++) {
					transaction.remove(allFragment.get(i));
				}
				allFragment.clear();
				// 登陆后的4个
				allFragment.add(new Main_IndexTab());
				allFragment.add(new Main_MyTab());
				allFragment.add(new Main_OrderTab());
				allFragment.add(new Main_MoreTab());
				// 重新add父Layout
				for (i = 0; i < allFragment.size(); i++) {
					transaction.add(R.id.content, allFragment.get(i));
				}
				transaction.commit();
				// setTabSelection runs while isLogin is still false, so this call never sends the
				// order refresh; isLogin turns true only afterwards.
				setTabSelection(nowtab);
				isLogin = true;
			}

		}
		
		if (isLogin) {
			if (getApp().isUpdate_data()) {
				// These casts hold only for the logged-in set, which the isLogin check guarantees;
				// the update flag is cleared so the refresh runs once per set.
				Main_OrderTab orderTab = (Main_OrderTab) allFragment.get(2);
				orderTab.updateData();
				Main_MyTab infoTab = (Main_MyTab) allFragment.get(1);
				infoTab.updateData();
				getApp().setUpdate_data(false);
			}
		}
			
		super.onResume();
	}

	private void initViews() {
		// Binds each tab layout to onClick in the order of allViewId, so allView.get(i) matches
		// drawable i.
		for (int i = 0; i < allViewId.length; i++) {
			allView.add(this.findViewById(allViewId[i]));
			allView.get(i).setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View v) {
		// Maps the clicked layout to its tab index 0 to 3; views not in allViewId are ignored.
		for (int i = 0; i < allViewId.length; i++) {
			if (v.getId() == allViewId[i]) {
				setTabSelection(i);
				break;
			}
		}
	}

	/**
	 * Example: setTabSelection(4) shows the order tab, selects its sub-tab 1 and, when logged in,
	 * requests running orders; setTabSelection(7) falls back to tab 0.
	 */
	public void setTabSelection(int index) {
		// 清除原来的选中状态
		clearSelection();
		// 开启事务
		FragmentTransaction transaction = fragmentManager
				.beginTransaction();
		// 隐藏所有Fragment
		hideFragments(transaction);
		// 越界检查
		if (index < 0 || index >= 5) index = 0;
		// 标记是否要更新
		boolean needupdate = false;
		// Keeps the requested index, because index 4 is rewritten to 2 below but still decides the
		// sub-tab.
		int asked = index;
		// Index 4 is not a tab of its own: it opens the order tab (2) and also asks for a refresh.
		if (index == 4 || index == 2) {
			index = 2;
			needupdate = true;
		}
		// 显示Fragment
		allView.get(index).setBackgroundResource(
				imageViewId_Drawable_select[index]);
		transaction.show(allFragment.get(index));

		transaction.commit();
		// 保存现在的标签号
		nowtab = index;
		// The refresh is skipped when logged out, since fragment 2 is then not a Main_OrderTab and
		// the flag-5 response casts it.
		if (needupdate) {
			if (isLogin) {
				if (asked == 4) ((Main_OrderTab)allFragment.get(2)).selectTab(1);
				// 刷新订单
				LoadingSimple("user/mydoingorder", 5);
			}
		}
	}

	/**
	 * Resets every tab to its unselected drawable before one is marked selected again.
	 */
	private void clearSelection() {
		for (int i = 0; i < allViewId.length; i++) {
			allView.get(i).setBackgroundResource(imageViewId_Drawable[i]);
		}
	}

	// 隐藏所有的Fragment
	private void hideFragments(FragmentTransaction transaction) {
		// Hides every fragment in the same transaction that later shows the chosen one, so only
		// one is visible after commit.
		for (int i = 0; i < allFragment.size(); i++) {
			transaction.hide(allFragment.get(i));
		}
	}

	@Override
	public void dataCallBack(int successFlag, JSONObject data) {
		switch (successFlag) {
		/* 退出登陆成功 */
		case 0:
			// Flag 0 follows a confirmed logout: clears the app state and overwrites the stored
			// credentials with empty strings, so the next onCreate skips auto-login.
			getApp().Clear();
			setRestore("","");
			break;
		case 1:
			try {
				// Flag 1 answers user/myinfo: the parsed details are stored before the info screen
				// opens, and parse errors show a message instead.
				this.getApp().setMyinfo(JSONTools.toObjectUserDetail(data));
				this.jump(My_UserInfoActivity.class);
			} catch (JSONException e) {
				e.printStackTrace();
				this.SayLong("数据异常");
			}
			break;
		case 2:
			try {
				// Any version string other than the client's (CONST.version), compared ignoring case, sends the user to
				// the returned url.
				if (data.getString("version").equalsIgnoreCase(CONST.version)) {
					this.SayLong("已是最新版本");
				} else {
					jumpWebViewActivity("按一按", data.getString("url"));
				}
			} catch (JSONException e) {
				e.printStackTrace();
				this.SayLong("数据异常");
			}
			break;
		case 3:
			try {
				// Flags 3 and 4 both answer user/technicianofcity and store the same list,
				// differing only in the screen opened next.
				getApp().setListTechnician(JSONTools.toArrayTechnician(data.getJSONArray("technicianInfo")));
				jump(ShangMenAnActivity.class);
			} catch (JSONException e) {
				e.printStackTrace();
				this.SayDlg("服务器数据异常");
			}
			break;
		case 4:
			try {
				getApp().setListTechnician(JSONTools.toArrayTechnician(data.getJSONArray("technicianInfo")));
				jump(XuanJiShiActivity.class);
			} catch (JSONException e) {
				e.printStackTrace();
				this.SayDlg("服务器数据异常");
			}
			break;
		case 5:
			try {
				MyApp myapp = getApp();
				// Flag 5 answers user/mydoingorder: both order lists are stored first, then the
				// order tab re-reads them.
				myapp.setListItemOrder(JSONTools.toArrayItemOrder(data.getJSONArray("itemorderinfo")));
				myapp.setListGoodsOrder(JSONTools.toArrayGoodsOrder(data.getJSONArray("goodsorderinfo")));
				Main_OrderTab orderTab = (Main_OrderTab) allFragment.get(2);
				orderTab.updateData();
			} catch (JSONException e) {
				e.printStackTrace();
				this.SayDlg("服务器数据异常");
			}
			break;
		}
	}

	public void OnMyOrder(View view) {
		this.LoadingJumpSimple("user/mygoodsorder", My_OrderActivity.class);
	}

	public void onCheckUpdate(View view) {
		LoadingSimple("user/version", 2);
	}

	public void onTuijian(View view) {
		ShowShareDlg(
				"按一按",
				"http://f1.sharesdk.cn/imgs/2014/05/21/oESpJ78_533x800.jpg",
				"按一按很好哦，服务很不错，价格实惠",
				"http://sharesdk.cn");
	}

	public void onShiYongXuZhi(View view) {
		this.jump(More_InfoActivity.class);
	}

	public void onGuanYuWoMen(View view) {
		this.jump(More_AboutUsActivity.class);
	}

	public void onTuiKuanShuoMing(View view) {
		this.jump(More_SendBackActivity.class);
	}

	public void OnZengSong(View view) {
		// The shared isSend flag is set true only here; the home-module and keep handlers set it
		// false before leaving.
		getApp().isSend = true;
		this.jump(ZengSongActivity.class);
	}

	public void onLianXiDianHua(View view) {
		Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"
				+ "4001234567"));
		// ACTION_DIAL opens the dialer with the number filled in but places no call.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
	}
	
	/*************************我的模块*************************/
	/**
	 * 我的地址
	 * @param view
	 */
	public void OnMyAddress(View view) {
		LoadingJumpSimple("user/myaddress", My_AddressActivity.class);
	}
	
	/**
	 * 我的收藏
	 * @param view
	 */
	public void OnMyKeep(View view) {
		getApp().isSend = false;
		LoadingJumpSimple("user/mykeep", My_ShouCangActivity.class);
	}
	
	/**
	 * 我的优惠券
	 * @param view
	 */
	public void OnMyCoupon(View view) {
		LoadingJumpSimple("user/myallcoupons", My_CouponActivity.class);
	}
	/**
	 * 显示个人信息
	 * @param view
	 */
	public void OnUserInfo(View view) {
		LoadingSimple("user/myinfo", 1);
	}

	/**
	 * 安全退出
	 * @param view
	 */
	public void OnAnQuanTuiChu(View view) {
		// Asks for confirmation before logging out; the logout request is sent only from the
		// confirm button.
		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.needsuredlg);
		// 标题
		((TextView)dialog.findViewById(R.id.info)).setText("是否退出登录?");
		Button sure = (Button) dialog.findViewById(R.id.sure);
		sure.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.cancel();
				// Flag 0 routes the logout reply to dataCallBack's clearing branch.
				LoadingSimple("user/logout", 0);
			}
		});

		Button cancel = (Button) dialog.findViewById(R.id.cancel);
		cancel.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.cancel();
			}
		});
		// Touching outside the dialog does not close it.
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}
	/**********************************************************/
	
	/**************************首页模块**************************/
	/**
	 * 上门按
	 * @param view
	 */
	public void OnShangMenAn(View view) {
		getApp().isSend = false;
		// Requests technicians for the app's current city; flag 3 here and flag 4 in OnXuanJiShi
		// pick the next screen.
		LoadingGet(new UrlMap("user/technicianofcity", getApp()
				.getCurrentCityId()), 3);
	}
	
	/**
	 * 到店按
	 * @param view
	 */
	public void OnDaoDianAn(View view) {
		getApp().isSend = false;
		jump(DaoDianAnActivity.class);
	}
	
	/**
	 * 选服务
	 * @param view
	 */
	public void OnXuanFuWu(View view) {
		getApp().isSend = false;
		jump(XuanFuWuActivity.class);
	}
	
	/**
	 * 选技师
	 * @param view
	 */
	public void OnXuanJiShi(View view) {
		getApp().isSend = false;
		LoadingGet(new UrlMap("user/technicianofcity", getApp()
				.getCurrentCityId()), 4);
	}
	
	/**
	 * 首页点我的，如果没有登录，则跳转到登录。
	 * 否则切换到我的界面
	 * @param view
	 */
	public void OnIndexLogin(View view) {
		if(!getApp().isLogin())
		{
			this.jump(LoginActivity.class);
		}
		// Runs even when logged out, so the my tab is selected behind the opened login screen.
		setTabSelection(1);
	}
	
	
	/**
	 * 登陆界面
	 * @param view
	 */
	public void OnJumpLogin(View view) {
		this.jump(LoginActivity.class);
	}
	
	/**
	 * 商城
	 * @param view
	 */
	public void OnShangCheng(View view) {
		getApp().isSend = false;
		LoadingJumpSimple("user/goodsindex", ShangChengActivity.class);
	}
	/**********************************************************/
	
	/**************************订单模块**************************/
	public void OnMyYuYue(View view) {
		jump(My_YuYueActivity.class);
	}
	
	/**************************服务记录**************************/
	public void OnMyRecord(View view) {
		LoadingJumpSimple("user/my_done_item_order", My_FuWuJiLuActivity.class);
	}
	/**********************************************************/
	

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the shared app state when the home screen is destroyed.
		getApp().Clear();
	}

	@Override
	public void onPause() {
		super.onPause();
		// Ends the analytics page and session started in onResume.
		MobclickAgent.onPageEnd(PAGETAG.toString());
		MobclickAgent.onPause(this);
	}

}
