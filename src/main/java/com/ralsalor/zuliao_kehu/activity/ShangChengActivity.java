/*
 * Shows the shop home screen: a three-page auto-rolling banner, three fixed ad images and three
 * buttons that load goods lists. Everything is built from the "adInfo" array in the "data" intent
 * extra: entries 0–2 fill the banner and entries 3–5 the fixed images. Each image is tagged with
 * its Advertisement and handled by AdListener. Rolling runs through handler and TaskPager:
 * TaskPager advances currenposition, then the handler shows that page and reposts TaskPager 4
 * seconds later. Rolling starts in onResume and is cancelled in onPause.
 */
package com.ralsalor.zuliao_kehu.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.umeng.analytics.MobclickAgent;
import com.ralsalor.zuliao_kehu.R;
import com.ralsalor.zuliao_kehu.entity.Advertisement;
import com.ralsalor.zuliao_kehu.support.AdBaseActivity;
import com.ralsalor.zuliao_kehu.tool.JSONTools;
import com.ralsalor.zuliao_kehu.tool.Tools;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class ShangChengActivity extends AdBaseActivity {

	private static final String PAGETAG = "商城";
	/**
	 * Indicator dot views, one per banner page, in page order.
	 */
	private static final int[] ImageViewId = new int[] { R.id.page0,
			R.id.page1, R.id.page2 };
	private List<ImageView> allPage = new ArrayList<ImageView>();
	private ViewPager mViewPager;
	List<Advertisement> advertisementList;
	private TaskPager taskPager;

	private static final int[] adid = { R.id.ad1, R.id.ad2, R.id.ad3 };

	/**
	 * Each message moves the pager to currenposition and schedules the next tick, so the loop
	 * keeps going until onPause removes pending callbacks.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			mViewPager.setCurrentItem(currenposition);
			startRoll();
		}
	};
	/**
	 * Shared by TaskPager, the handler and the page listener; a manual swipe updates it, so
	 * rolling continues from the page the user left.
	 */
	private int currenposition = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shangcheng);
		setTitleInfo("商城首页");
		Intent intent = getIntent();
		// If the extra cannot be parsed, the screen closes before any view is set up.
		try {
			advertisementList = JSONTools
					.toArrayAdvertisement((new JSONObject(intent
							.getStringExtra("data")))
							.getJSONArray("adInfo"));
		} catch (JSONException e) {
			e.printStackTrace();
			SayLong("数据异常");
			finish();
			return;
		}
		PicInit();

		// Needs at least six ads in the list: entries 3, 4 and 5 go to ad1, ad2 and ad3.
		for (int i = 0; i < 3; i++) {
			ImageView ad = (ImageView) findViewById(adid[i]);
			ad.setOnClickListener(new AdListener());
			ad.setTag(advertisementList.get(i + 3));
			Tools.setImgurl(advertisementList.get(i + 3).getImgUrl(), ad);
		}
	}

	@Override
	public void dataCallBack(int successFlag, JSONObject data) {
		// Flags 0–2 come from the three goods-list buttons. For example, OnTeJiaCuXiao sends flag
		// 1, so the list screen opens with "index" 1 and the reply as "data".
		if (successFlag >= 0 && successFlag <= 2) {
			Intent intent = new Intent();
			intent.setClass(this, ShangChengListActivity.class);
			intent.putExtra("index", successFlag);
			intent.putExtra("data", data.toString());
			startActivity(intent);
		}
	}

	public void OnXinPingFaBu(View view) {
		LoadingGet("http://shop.example/user/goodslist", 0);
	}

	public void OnTeJiaCuXiao(View view) {
		LoadingGet("http://shop.example/user/goodslist", 1);
	}

	public void OnReMaiZhuanQu(View view) {
		LoadingGet("http://shop.example/user/goodslist", 2);
	}

	private void PicInit() {
		mViewPager = (ViewPager) findViewById(R.id.pic_pager);
		mViewPager.setOnPageChangeListener(new MyOnPageChangeListener());

		LayoutInflater mLi = LayoutInflater.from(this);
		final ArrayList<View> views = new ArrayList<View>();

		// The banner is fixed at three pages, which matches ImageViewId and the modulo in
		// TaskPager.
		for (int i = 0; i < 3; i++) {
			View view = mLi.inflate(R.layout.index_pic_item, null);

			ImageView image = (ImageView) view.findViewById(R.id.itemimage);
			Tools.setImgurl(advertisementList.get(i).getImgUrl(), image);
			image.setTag(advertisementList.get(i));
			image.setOnClickListener(new AdBaseActivity.AdListener());
			views.add(view);
			allPage.add((ImageView) findViewById(ImageViewId[i]));
		}
		// The pages are inflated up front. instantiateItem attaches the stored view and returns
		// that same view as its key, which is why isViewFromObject compares by identity.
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

			@Override
			public Object instantiateItem(View container, int position) {
				((ViewPager) container).addView(views.get(position));
				return views.get(position);
			}
		});
	}

	private class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		@Override
		public void onPageSelected(int page) {
			currenposition = page;
			for (int i = 0; i < allPage.size(); i++) {
				allPage.get(i).setImageDrawable(
						getResources().getDrawable(R.drawable.page));
			}
			// An out-of-range page falls back to highlighting the first dot after every dot has
			// been reset.
			if (page < 0 || page >= allPage.size()) {
				page = 0;
			}
			allPage.get(page)
					.setImageDrawable(
							getResources()
									.getDrawable(R.drawable.page_now));
		}
	}

	public void startRoll() {
		if (taskPager == null) {
			taskPager = new TaskPager();
		}
		// Each call posts TaskPager once, 4000 ms from now; the same TaskPager instance is reused.
		handler.postDelayed(taskPager, 4000);
	}

	private class TaskPager implements Runnable {

		@Override
		public void run() {
			// Wraps around the three pages: from 2, ++ gives 3 and 3 % 3 gives 0.
			currenposition = (++currenposition) % 3;
			// Sends an empty message so the page change happens in handleMessage.
			handler.obtainMessage().sendToTarget();
		}

	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(PAGETAG);
		startRoll();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(PAGETAG);
		// A null token removes every pending TaskPager post and message, which stops rolling while
		// paused; onResume starts it again.
		handler.removeCallbacksAndMessages(null);
		MobclickAgent.onPause(this);
	}
}
