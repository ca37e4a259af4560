/*
 * Shows one store item's details parsed from a JSON "data" extra, with a four-page image pager, a
 * keep toggle and the entry point to booking. The user first picks a slot through
 * DaoDianAnChoice_TimeAcitivty, which returns an index stored in timeFlag. OnChoiceFuwu then
 * forwards that index with the store and item fields to DaoDianAnSureActivity. onCreate must parse
 * the item before initView and PicInit run, because both read from it.
 */
package com.ralsalor.zuliao_kehu.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.ralsalor.zuliao_kehu.R;
import com.ralsalor.zuliao_kehu.entity.Item;
import com.ralsalor.zuliao_kehu.support.BaseActivity;
import com.ralsalor.zuliao_kehu.support.CONST;
import com.ralsalor.zuliao_kehu.support.UrlMap;
import com.ralsalor.zuliao_kehu.tool.JSONTools;
import com.ralsalor.zuliao_kehu.tool.Tools;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class DaoDianAn_Choice_XiangMuDetailActivity extends BaseActivity {
	private static final String PAGETAG = "到店项目详情页";
	private TextView Price = null;
	private TextView Count = null;
	private TextView ItemTime = null;
	private TextView Description = null;
	private TextView choicetime = null;
	private ViewPager mViewPager;
	/**
	 * Indicator dots, one per pager page, filled in PicInit from ImageViewId in the same order as
	 * the pages.
	 */
	private List<ImageView> allPage = new ArrayList<ImageView>();
	private static final int[] ImageViewId = { R.id.page0, R.id.page1,
			R.id.page2, R.id.page3 };

	private int storeId;
	private String storeName;
	private String storeAddress;

	/**
	 * Chosen slot index; -1 means none yet and makes OnChoiceFuwu prompt instead of continuing.
	 */
	private int timeFlag = -1;
	private ImageView keepbutton;
	/**
	 * True means the item is not kept yet, so the next tap keeps it; this is the inverse of
	 * item.isKeepflag().
	 */
	private boolean keepflag = true;
	private Item item;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.daodianan_choice_xiangmu_detail);
		Intent intent = getIntent();
		// If the extra cannot be parsed, the screen finishes and returns at once, so no view is
		// set up and item stays null.
		try {
			JSONObject data = new JSONObject(intent.getStringExtra("data"));
			item = JSONTools.toObjectItemDetail(data);
		} catch (JSONException e) {
			e.printStackTrace();
			SayLong("数据异常");
			finish();
			return;
		}
		storeId = intent.getIntExtra("storeId", 0);
		storeName = intent.getStringExtra("storeName");
		storeAddress = intent.getStringExtra("storeAddress");
		setTitleInfo(item.getName());
		initView();
		PicInit();
		Price.setText("￥" + Tools.changPrice(item.getPrice()));
		Count.setText(item.getReservedNum() + "人做过");
		ItemTime.setText("时长:" + item.getMinutes() + "分钟");
		Description.setText(item.getDescription());
		choicetime.setText("未选择时间");
		if (item.isKeepflag()) {
			keepflag = false;
			keepbutton.setBackgroundResource(R.drawable.star_able);
		} else {
			keepbutton.setBackgroundResource(R.drawable.star_disable);
		}

	}

	public void OnShare(View v) {
		ShowShareDlg("按一按", "http://share.example/" + item.getImgUrl(),
				"这个项目很好哦，服务很不错，价格实惠", "http://sharesdk.cn");
	}

	public void OnTimeChoice(View v) {
		Intent intent = new Intent();
		intent.setClass(this, DaoDianAnChoice_TimeAcitivty.class);
		// Slots needed for the service, minutes/30 rounded up: 60 minutes gives 59/30+1 = 2, 61
		// minutes gives 60/30+1 = 3.
		int count = (item.getMinutes()-1)/30+1;
		intent.putExtra("count", count);
		startActivityForResult(intent, CONST.SELFMSG1);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == CONST.SELFMSG1 && resultCode == RESULT_OK) {
			int temp = data.getIntExtra("data", -1);
			// A negative value means no slot came back, and the previous choice is kept.
			if (temp < 0) {
				return;
			}
			timeFlag = temp;
			choicetime.setText(Tools.changeStoreTime(timeFlag));
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	public void OnChoiceFuwu(View v) {
		// Time is checked before login, so a missing time prompts even a signed-out user.
		if (timeFlag < 0) {
			ShowSureDlg("提示", "请选择时间");
		} else {
			if (!getApp().isLogin()) {
				jump(LoginActivity.class);
				return;
			}
			// These extra keys must match the names DaoDianAnSureActivity reads in its onCreate.
			Intent intent = new Intent();
			intent.putExtra("storeId", storeId);
			intent.putExtra("storeName", storeName);
			intent.putExtra("storeAddress", storeAddress);
			intent.putExtra("timeFlag", timeFlag);
			intent.putExtra("itemId", item.getId());
			intent.putExtra("itemImage", item.getImgUrl());
			intent.putExtra("itemName", item.getName());
			intent.putExtra("itemPrice", item.getPrice());
			intent.putExtra("itemMinutes", item.getMinutes());
			intent.setClass(this, DaoDianAnSureActivity.class);
			startActivity(intent);
		}
	}

	private void initView() {
		Price = (TextView) super.findViewById(R.id.Price);
		Count = (TextView) super.findViewById(R.id.Count);
		Description = (TextView) super.findViewById(R.id.Description);
		ItemTime = (TextView) super.findViewById(R.id.ItemTime);
		choicetime = (TextView) super.findViewById(R.id.choicetime);
		keepbutton = (ImageView) super.findViewById(R.id.keepbutton);
		keepbutton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!getApp().isLogin()) {
					jump(LoginActivity.class);
				} else {
					// The request is sent with tag -999, and the star and keepflag flip at once
					// without waiting for the reply.
					if (keepflag) {
						UrlMap url = new UrlMap("user/keepitem", item.getId());
						LoadingGet(url.toString(), -999);
						keepflag = false;
						keepbutton.setBackgroundResource(R.drawable.star_able);
					} else {
						UrlMap url = new UrlMap("user/unkeepitem",
								item.getId());
						LoadingGet(url.toString(), -999);
						keepflag = true;
						keepbutton
								.setBackgroundResource(R.drawable.star_disable);
					}
				}
			}
		});
	}

	private void PicInit() {
		mViewPager = (ViewPager) findViewById(R.id.pic_pager);
		mViewPager.setOnPageChangeListener(new MyOnPageChangeListener());
		LayoutInflater mLi = LayoutInflater.from(this);
		final ArrayList<View> views = new ArrayList<View>();
		// Builds four pages from item images 1 to 4 via getImageUrl(i + 1); ImageViewId has four
		// entries, so the loop bound cannot exceed it.
		for (int i = 0; i < 4; i++) {
			View view = mLi.inflate(R.layout.index_pic_item, null);
			ImageView image = (ImageView) view.findViewById(R.id.itemimage);
			Tools.setImgurl(item.getImageUrl(i + 1), image);
			views.add(view);
			allPage.add((ImageView) findViewById(ImageViewId[i]));
		}
		mViewPager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return views.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public void destroyItem(View container, int position, Object object) {
				((ViewPager) container).removeView(views.get(position));
			}

			// Pages are prebuilt in views, so the pager only attaches and detaches them by
			// position; isViewFromObject matches because instantiateItem returns the view itself.
			@Override
			public Object instantiateItem(View container, int position) {
				((ViewPager) container).addView(views.get(position));
				return views.get(position);
			}
		});
	}

	private class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageSelected(int page) {
			// Every dot is reset before the selected one is lit, and an out-of-range page falls
			// back to the first dot.
			for (int i = 0; i < allPage.size(); i++) {
				allPage.get(i).setImageDrawable(
						getResources().getDrawable(R.drawable.page));
			}
			if (page < 0 || page >= allPage.size()) {
				page = 0;
			}
			allPage.get(page).setImageDrawable(
					getResources().getDrawable(R.drawable.page_now));
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(PAGETAG); // 统计页面
		MobclickAgent.onResume(this);
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(PAGETAG); // 统计页面
		MobclickAgent.onPause(this);
	}
}
