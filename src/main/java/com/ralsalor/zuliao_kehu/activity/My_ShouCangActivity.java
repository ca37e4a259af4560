/*
 * Shows the user's favourites in four tabs holding service items, technicians, goods and stores,
 * in that order. onCreate parses four arrays from the intent's "data" JSON, wraps each one in its
 * tab fragment, adds all of them to R.id.content and selects the first. Tapping a tab button calls
 * setTabSelection, which resets every button image and hides every fragment, then highlights and
 * shows the one at the same index.
 */
package com.ralsalor.zuliao_kehu.activity;

import android.annotation.TargetApi;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.umeng.analytics.MobclickAgent;
import com.ralsalor.zuliao_kehu.R;
import com.ralsalor.zuliao_kehu.entity.Goods;
import com.ralsalor.zuliao_kehu.entity.Item;
import com.ralsalor.zuliao_kehu.entity.Store;
import com.ralsalor.zuliao_kehu.entity.Technician;
import com.ralsalor.zuliao_kehu.support.BaseActivity;
import com.ralsalor.zuliao_kehu.tab.FuWuTab;
import com.ralsalor.zuliao_kehu.tab.GoodsTab;
import com.ralsalor.zuliao_kehu.tab.JiShiTab;
import com.ralsalor.zuliao_kehu.tab.MenDianTab;
import com.ralsalor.zuliao_kehu.tool.JSONTools;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的收藏
 */
@TargetApi(11)
public class My_ShouCangActivity extends BaseActivity implements View.OnClickListener {

	private static final String PAGETAG = "收藏";
	private static final int ViewId[] = { R.id.tab1, R.id.tab2, R.id.tab3,
			R.id.tab4 };

	/**
	 * Runs parallel to ViewId: entry i is the unselected image for button i, and BG_SELECT_Id
	 * holds the selected image at the same index.
	 */
	private static final int BG_NOMAL_Id[] = { R.drawable.shoucangtab1_nomal,
			R.drawable.shoucangtab2_nomal, R.drawable.shoucangtab3_nomal,
			R.drawable.shoucangtab4_nomal };

	private static final int BG_SELECT_Id[] = { R.drawable.shoucangtab1_click,
			R.drawable.shoucangtab2_click, R.drawable.shoucangtab3_click,
			R.drawable.shoucangtab4_click };

	private List<Fragment> allFragment = new ArrayList<Fragment>();
	private List<Button> allView = new ArrayList<Button>();
	private FragmentManager fragmentManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// 选项卡每次都按intent的数据重建，不让系统还原旧的选项卡
		super.onCreate(null);
		setContentView(R.layout.my_shoucang);
		setTitleInfo("我的收藏");
		initViews();
		
		Intent intent = getIntent();
		List<Item> itemList;
		List<Technician> technicianList;
		List<Store> storeList;
		List<Goods> goodsList;
		// If any one of the four arrays is missing, the whole screen closes, even when the others
		// parsed.
		try{
			JSONObject json = new JSONObject(intent.getStringExtra("data"));
			technicianList = JSONTools.toArrayTechnician(json
					.getJSONArray("technicianInfo"));
			storeList = JSONTools.toArrayStore(json
					.getJSONArray("storeInfo"));
			goodsList = JSONTools.toArrayGoods(json
					.getJSONArray("goodsInfo"));
			itemList = JSONTools.toArrayItem(json
					.getJSONArray("itemInfo"));
		}catch(JSONException e){
			e.printStackTrace();
			SayLong("数据异常");
			this.finish();
			return;
		}
		
		// The order of these adds sets the tab order: itemInfo goes to tab1, then technicians,
		// goods and stores. This differs from the parse order above.
		allFragment.add(new FuWuTab(itemList));

		allFragment.add(new JiShiTab(technicianList));
		allFragment.add(new GoodsTab(goodsList));
	
		allFragment.add(new MenDianTab(storeList));

		fragmentManager = getFragmentManager();
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		for (int i = 0; i < allFragment.size(); i++) {
			transaction.add(R.id.content, allFragment.get(i));
		}
		transaction.commit();
		// Shows the items tab once all four fragments have been committed.
		setTabSelection(0);

	}

	private void initViews() {
		for (int i = 0; i < ViewId.length; i++) {
			allView.add((Button) findViewById(ViewId[i]));
			allView.get(i).setOnClickListener(this);
		}
	}

	public void onClick(View v) {
		for (int i = 0; i < ViewId.length; i++) {
			if (v.getId() == ViewId[i]) {
				setTabSelection(i);
				// Stops at the first matching id; a click from any other view changes nothing.
				return;
			}
		}
	}

	private void setTabSelection(int i) {
		clearSelection();
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		hideFragments(transaction);
		// Clamping runs after the images are reset and the fragments hidden, so an index of 5
		// shows the first tab.
		if (i < 0 || i >= ViewId.length) {
			i = 0;
		}
		allView.get(i).setBackgroundResource(BG_SELECT_Id[i]);
		transaction.show(allFragment.get(i));
		transaction.commit();
	}

	private void clearSelection() {
		for (int i = 0; i < ViewId.length; i++) {
			// Each button gets its own unselected image by index, so ViewId and the two image
			// arrays must keep the same length and order.
			allView.get(i).setBackgroundResource(BG_NOMAL_Id[i]);
		}
	}

	private void hideFragments(FragmentTransaction transaction) {
		for (int i = 0; i < allFragment.size(); i++) {
			transaction.hide(allFragment.get(i));
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(PAGETAG); // 统计页面
		MobclickAgent.onResume(this); // 开始
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(PAGETAG);
		MobclickAgent.onPause(this);
	}
}
