package com.ralsalor.zuliao_kehu.tab;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Spinner;

import com.umeng.analytics.MobclickAgent;
import com.ralsalor.zuliao_kehu.R;
import com.ralsalor.zuliao_kehu.entity.City;
import com.ralsalor.zuliao_kehu.support.AdBaseFragment;
import com.ralsalor.zuliao_kehu.support.MyApp;
import com.ralsalor.zuliao_kehu.support.UrlMap;
import com.ralsalor.zuliao_kehu.tool.JSONTools;
import com.ralsalor.zuliao_kehu.tool.Tools;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Home tab with a five-page ad pager that auto-rolls every four seconds, plus a city picker.
 */
@SuppressLint("NewApi")
public class Main_IndexTab extends AdBaseFragment {
	private TaskPager taskPager;
	private List<ImageView> allPage = new ArrayList<ImageView>();
	/**
	 * Five indicator dots, one for each of the first five ads.
	 */
	private final static int[] ImageViewId = { R.id.page0, R.id.page1,
			R.id.page2, R.id.page3, R.id.page4 };
	private Spinner CitySpinner = null;
	/**
	 * Runs on the main thread: it moves the pager to currenposition and schedules the next step,
	 * so the roll keeps going until onPause removes the task.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			mViewPager.setCurrentItem(currenposition);
			startRoll();
		}
	};
	private int currenposition = 0;
	private ViewPager mViewPager;
	private static final String PAGETAG = "首页frag";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View tabLayout = inflater.inflate(R.layout.index, container, false);
		return tabLayout;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setTitleInfo("按一按");
		PicInit();
		initCity();
	}

	/**
	 * Shows up to the first five ads of the app list; calling it again, from dataCallBack, sets
	 * up the dots afresh.
	 */
	private void PicInit() {
		allPage.clear();
		mViewPager = (ViewPager) getView().findViewById(R.id.pic_pager);
		mViewPager.setOnPageChangeListener(new MyOnPageChangeListener());
		LayoutInflater mLi = LayoutInflater.from(this.getActivity());
		final ArrayList<View> views = new ArrayList<View>();
		for (int i = 0; i < 5 && i < getApp().getListAdvertisement().size(); i++) {
			View view = mLi.inflate(R.layout.index_pic_item, null);
			ImageView image = (ImageView) view.findViewById(R.id.itemimage);
			Tools.setImgurl1(getApp().getListAdvertisement().get(i).getImgUrl(),
					image);
			image.setTag(getApp().getListAdvertisement().get(i));
			image.setOnClickListener(new AdListener());
			views.add(view);
			allPage.add((ImageView) getView().findViewById(ImageViewId[i]));
		}
		mViewPager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return views.size();
			}

			@Override
			public boolean isViewFromObject(View arg0, Object arg1) {
				return arg0 == arg1;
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

	/**
	 * The spinner lists the app's cities; choosing one that differs from the current city reloads
	 * that city's data.
	 */
	private void initCity() {
		CitySpinner = (Spinner) getView().findViewById(R.id.CitySpinner);
		ArrayAdapter<City> cityAdapter = new ArrayAdapter<City>(this.getView()
				.getContext(), R.layout.whitespanner, this.getApp()
				.getListCity());
		cityAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		CitySpinner.setAdapter(cityAdapter);
		CitySpinner.setOnItemSelectedListener(new SpinnerSelectedListener());
		CitySpinner.setVisibility(View.VISIBLE);
	}

	/**
	 * Replaces the stored stores, technicians, ads and items with the city response, then rebuilds
	 * the ad pages from the new ads.
	 */
	@Override
	public void dataCallBack(int successFlag, JSONObject data) {
		MyApp myapp = getApp();
		try {
			myapp.setListStore(JSONTools.toArrayStore(data
					.getJSONArray("storeInfo")));
			myapp.setListTechnician(JSONTools.toArrayTechnician(data
					.getJSONArray("technicianInfo")));
			myapp.setListAdvertisement(JSONTools.toArrayAdvertisement(data
					.getJSONArray("adInfo")));
			myapp.setListItem(JSONTools.toArrayItem(data
					.getJSONArray("itemInfo")));
			PicInit();
			mViewPager.setCurrentItem(0);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(PAGETAG);
		startRoll();
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(PAGETAG);
		// Stops the timed roll, and a step already sent, which would start it again.
		handler.removeCallbacksAndMessages(null);
	}

	public void startRoll() {
		if (taskPager == null) {
			taskPager = new TaskPager();
		}
		// Each call posts another task, so repeated calls can run several rolls at the same time.
		handler.postDelayed(taskPager, 4000);
	}

	// Moves the ad pager to the next of the five pages
	private class TaskPager implements Runnable {
		@Override
		public void run() {
			// Steps 0 to 4 and wraps around, for example 4 becomes 0.
			currenposition = ++currenposition % 5;
			handler.obtainMessage().sendToTarget();
		}
	}

	private class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int page) {
			// A swipe by hand moves the roll on from the page shown.
			currenposition = page;
			// Resets every dot, then marks the selected one; isAdded guards getResources after the
			// fragment is detached.
			for (int i = 0; i < allPage.size(); i++) {
				if (isAdded()) {
					allPage.get(i).setImageDrawable(
							Main_IndexTab.this.getResources().getDrawable(
									R.drawable.page));
				}
			}
			// An out-of-range page falls back to dot 0.
			if (page < 0 || page >= allPage.size()) {
				page = 0;
			}
			if (isAdded()) {
				allPage.get(page)
						.setImageDrawable(
								Main_IndexTab.this.getResources().getDrawable(
										R.drawable.page_now));
			}
		}
	}

	class SpinnerSelectedListener implements AdapterView.OnItemSelectedListener {
		@Override
		public void onItemSelected(AdapterView<?> arg0, View view, int index,
				long arg3) {
			System.out.println(getApp().getListCity().get(index).getName());
			// The current city id is updated right after the request is sent, so reselecting the
			// same city does not request again.
			if (getApp().getCurrentCityId() != getApp().getListCity()
					.get(index).getId()) {
				UrlMap url = new UrlMap("user/cityinfo");
				url.put("CityId", getApp().getListCity().get(index).getId());
				LoadingGet(url.toString(), 1);
				getApp().setCurrentCityId(getApp().getListCity().get(index)
						.getId());
			}
		}

		@Override
		public void onNothingSelected(AdapterView<?> arg0) {
		}
	}
}
