/*
 * Shows one store's details, starting from the store JSON passed in the "data" intent extra. The
 * screen has a four-image banner that rolls on its own, indicator dots, text fields, a dial link,
 * a favourite star, and buttons that load the store's items or reviews. onCreate parses the extra
 * into a Store and fills the views; if the JSON is bad, the screen closes before filling anything.
 * The banner is driven by a Handler and the TaskPager runnable, which is started in onResume and
 * stopped in onPause. Network replies arrive in dataCallBack, which acts only on the item-list
 * request sent with flag 1.
 */
package com.ralsalor.zuliao_kehu.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.ralsalor.zuliao_kehu.R;
import com.ralsalor.zuliao_kehu.entity.Store;
import com.ralsalor.zuliao_kehu.support.BaseActivity;
import com.ralsalor.zuliao_kehu.support.UrlMap;
import com.ralsalor.zuliao_kehu.tool.JSONTools;
import com.ralsalor.zuliao_kehu.tool.Tools;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class DaoDianAn_MeDianDetailActivity extends BaseActivity {
	private static final String PAGETAG = "门店详情";
	/**
	 * These are the indicator dot view ids, one per banner page, and PicInit's loop reads all four
	 * by index.
	 */
	private static final int[] ImageViewId = new int[] { R.id.page0,
		R.id.page1, R.id.page2, R.id.page3 };
	private Store store;
	private ViewPager mViewPager;
	private TaskPager taskPager;

	/**
	 * Holds the indicator dots in page order; PicInit fills the list and MyOnPageChangeListener
	 * recolours the dots.
	 */
	private List<ImageView> allPage = new ArrayList<ImageView>();

	private TextView ItemName = null;
	private TextView CustomCount = null;
	private TextView ItemTime = null;
	private TextView ItemInfo = null;
	private TextView JiShiCount = null;
	private TextView Contact = null;
	private TextView Address = null;
	private TextView JudgeCount = null;
	private ImageView keepbutton;
	
	/**
	 * This is true while the store is not kept, so the next star tap sends a keep request.
	 * onCreate sets it to false when the store data says the store is already kept.
	 */
	private boolean keepflag = true;
	
	/**
	 * Each message shows the page chosen by TaskPager and then schedules the next step. Together
	 * with TaskPager this forms a loop that advances one page every 4 seconds until onPause
	 * removes the pending runnable.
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
	 * Holds the banner page that the roll shows next, and only TaskPager changes it.
	 */
	private int currenposition = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.daodianan_mendian_detail);
		setTitleInfo("门店详情");
		initView();
		Intent intent = getIntent();
		try {
			JSONObject data = new JSONObject(intent.getStringExtra("data"));
			store = JSONTools.toObjectStoreDetail(data);
		} catch (JSONException e) {
			e.printStackTrace();
			SayLong("数据异常");
			finish();
			return;
		}
		PicInit();
		ItemName.setText(store.getName());
		CustomCount.setText(store.getReservedNum() + "人下单");
		ItemTime.setText("营业时间(含周末):11:00-:23:00");
		ItemInfo.setText("门店简介:" + store.getDescription());
		JiShiCount.setText("技师人数:" + store.getTechnicianNum() + "人");
		Contact.setText("联系电话:" + store.getTelephone());
		Address.setText("地址:" + store.getAddress());
		JudgeCount.setText("(" + store.getJudgeCount() + ")");
		if(store.isKeepflag()){
			keepflag = false;
			keepbutton.setBackgroundResource(R.drawable.star_able);
		}else{
			keepbutton.setBackgroundResource(R.drawable.star_disable);
		}
	}
	public void onChoiceXiangMu(View view){
		// Flag 1 marks this request so that dataCallBack can tell its reply apart from the keep
		// and unkeep calls, which use -999.
		LoadingGet(new UrlMap("user/storeitem",store.getId()),1);
	}
	public void onGukeJudge(View view){
		// When the store has no reviews, a toast is shown instead of loading an empty review page.
		if(store.getJudgeCount()<=0){
			SayLong("该门店暂时没有评论");
		}else{
			UrlMap url = new UrlMap("user/storejudgeinfo");
			url.put("id", store.getId());
			LoadingJump(url.toString(), JudgeMeDianActivity.class);
		}
	}
	public void OnMap(View v){
		jumpStoreMap(store);
	}
	private void initView() {
		ItemName = (TextView) findViewById(R.id.ItemName);
		CustomCount = (TextView) findViewById(R.id.CustomCount);
		ItemTime = (TextView) findViewById(R.id.ItemTime);
		ItemInfo = (TextView) findViewById(R.id.ItemInfo);
		JiShiCount = (TextView) findViewById(R.id.JiShiCount);
		Contact = (TextView) findViewById(R.id.Contact);
		Address = (TextView) findViewById(R.id.Address);
		JudgeCount = (TextView) findViewById(R.id.JudgeCount);
		keepbutton = (ImageView) findViewById(R.id.keepbutton);
		Contact.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// Dials the store's number; the label also holds the "联系电话:" prefix.
				Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + store.getTelephone()));
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				DaoDianAn_MeDianDetailActivity.this.startActivity(intent);
			}
		});
		keepbutton.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// Logged-out users are sent to the login screen, and the star stays unchanged.
				if(!getApp().isLogin()){
					jump(LoginActivity.class);
				}else{
					// The star and keepflag change at once, without waiting for the reply. Replies
					// flagged -999 are not handled in dataCallBack.
					if(keepflag){
						UrlMap url = new UrlMap("user/keepstore", store.getId());
						LoadingGet(url.toString(),-999);
						keepflag = false;
						keepbutton.setBackgroundResource(R.drawable.star_able);
					}else{
						UrlMap url = new UrlMap("user/unkeepstore", store.getId());
						LoadingGet(url.toString(),-999);
						keepflag = true;
						keepbutton.setBackgroundResource(R.drawable.star_disable);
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
		// Banner page i shows the store's image number i+1, so images 1 to 4 fill pages 0 to 3.
		// The dot with the same index is added to allPage.
		for (int i = 0; i < 4; i++) {
			View view = mLi.inflate(R.layout.index_pic_item, null);
			ImageView image = (ImageView) view.findViewById(R.id.itemimage);
			Tools.setImgurl(store.getImageUrl(i+1), image);
			views.add(view);
			allPage.add((ImageView) findViewById(ImageViewId[i]));
		}
		// The four page views are built once and then reused. instantiateItem adds the prebuilt
		// view and returns it as its own key, which is why isViewFromObject can compare by
		// identity, and destroyItem only detaches the view.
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
	@Override
	public void dataCallBack(int successFlag,JSONObject data) {
		if(successFlag == 1){
			// A new intent is built so that only these store fields and the item-list reply reach
			// the list screen. The list screen passes these extras on again to the item detail
			// screen.
			Intent intent = new Intent();
			intent.setClass(this, DaoDianAn_Choice_XiangMuListActivity.class);
			intent.putExtra("storeId", store.getId());
			intent.putExtra("storeName", store.getName());
			intent.putExtra("storeAddress", store.getAddress());
			intent.putExtra("data", data.toString());
			startActivity(intent);
		}
	}
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(PAGETAG);
		// Restarts the roll on each resume, and onPause removes the pending runnable.
		startRoll();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(PAGETAG);
		handler.removeCallbacks(taskPager);
		MobclickAgent.onPause(this);
	}
	private class TaskPager implements Runnable {
		@Override
		public void run() {
			// The position cycles through the four pages, 0 to 3.
			currenposition = (currenposition + 1) % 4;
			// This step only advances the index and sends an empty message; the handler moves the
			// pager and schedules the next run.
			handler.obtainMessage().sendToTarget();
		}
	}
	public void startRoll() {
		// A single TaskPager is created on first use and then reused, so that removeCallbacks in
		// onPause targets the same runnable that was posted here.
		if (taskPager == null) {
			taskPager = new TaskPager();
		}
		handler.postDelayed(taskPager, 4000);
	}
	private class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageSelected(int page) {
			// Every dot is first reset to the plain drawable, and then only the selected page's
			// dot is marked as current.
			for (int i = 0; i < allPage.size(); i++) {
				allPage.get(i).setImageDrawable(
						getResources().getDrawable(R.drawable.page));
			}
			// out-of-range pages highlight the first indicator
			int current = (page < 0 || page >= allPage.size()) ? 0 : page;
			allPage.get(current).setImageDrawable(
					getResources().getDrawable(R.drawable.page_now));
		}

		@Override
		public void onPageScrolled(int page, float positionOffset,
				int positionOffsetPixels) {
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}
	}
}
