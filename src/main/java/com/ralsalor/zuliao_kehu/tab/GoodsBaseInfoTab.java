/*
 * Product detail tab that fills an image pager and text fields from the Goods passed in and lets
 * the user pick a quantity. It then sends add-to-cart, keep and unkeep requests or opens the order
 * screen, and redirects to login when the app reports no login. onActivityCreated must build the
 * pager and find the views before it writes any text. A Handler loop advances the pager every four
 * seconds while the fragment is resumed. The page listener marks the matching one of five
 * indicator dots.
 */
package com.ralsalor.zuliao_kehu.tab;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.ralsalor.zuliao_kehu.R;
import com.ralsalor.zuliao_kehu.activity.LoginActivity;
import com.ralsalor.zuliao_kehu.activity.ShangChengSureActivity;
import com.ralsalor.zuliao_kehu.entity.Cart;
import com.ralsalor.zuliao_kehu.entity.Goods;
import com.ralsalor.zuliao_kehu.support.BaseFragment;
import com.ralsalor.zuliao_kehu.support.UrlMap;
import com.ralsalor.zuliao_kehu.tool.Tools;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

@SuppressLint({ "NewApi", "ValidFragment" })
public class GoodsBaseInfoTab extends BaseFragment {
	private static final String PAGETAG = "商品基本信息frag";
	private ViewPager mViewPager;
	private TaskPager taskPager;
	private Button adbutton,minusbutton,gouwuchebutton,buynowbutton;
	private Button keepbutton;
	private TextView title, num, Price, salenum, Description;
	private List<ImageView> allPage = new ArrayList<ImageView>();
	// Quantity chosen on screen, kept at 1 or more by the plus and minus handlers.
	private int buynum = 1;
	private Goods m_goods;
	// Indicator dot ids in page order; there must be one for each of the five pages PicInit
	// builds.
	private static final int[] ImageViewId = { R.id.page0, R.id.page1,
		R.id.page2, R.id.page3, R.id.page4 };
	public GoodsBaseInfoTab(Goods goods) {
		super();
		m_goods = goods;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View tabLayout = inflater.inflate(R.layout.goodsbaseinfo, container,
				false);
		return tabLayout;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		PicInit();
		initViews();
		title.setText(m_goods.getTitle());
		Price.setText("￥" + Tools.changPrice(m_goods.getPrice()));
		salenum.setText("销量:" + m_goods.getSaleNum());
		Description.setText(m_goods.getDescription());
		// A product that is already kept starts with keepflag false, so the first tap sends
		// unkeep.
		if(m_goods.isKeepflag()) {
			keepflag = false;
			keepbutton.setBackgroundResource(R.drawable.shoucangbutton2_click);
		}
	}

	private void initViews() {
		title = (TextView) getView().findViewById(R.id.title);
		num = (TextView) getView().findViewById(R.id.num);
		Price = (TextView) getView().findViewById(R.id.Price);
		salenum = (TextView) getView().findViewById(R.id.salenum);
		Description = (TextView) getView().findViewById(R.id.Description);
		adbutton = (Button) getView().findViewById(R.id.adbutton);
		minusbutton = (Button) getView().findViewById(R.id.minusbutton);
		gouwuchebutton = (Button) getView().findViewById(R.id.gouwuchebutton);
		buynowbutton = (Button) getView().findViewById(R.id.buynowbutton);
		keepbutton = (Button) getView().findViewById(R.id.keepbutton);

		adbutton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A quantity of 0 or less is reset to 1 instead of incremented; otherwise 3
				// becomes 4.
				if (buynum <= 0)
					buynum = 1;
				else
					buynum++;
				num.setText("" + buynum);
			}
		});
		minusbutton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The floor is 1: at 1 a tap leaves 1, and at 3 it gives 2.
				if (buynum <= 1)
					buynum = 1;
				else
					buynum--;
				num.setText("" + buynum);
			}
		});
		gouwuchebutton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!getApp().isLogin())
					jump(LoginActivity.class);
				else {
					UrlMap url = new UrlMap("user/addtocart");
					url.put("GoodsId", m_goods.getId());
					url.put("Num", buynum);
					// The 1 tags this request; dataCallBack only reacts to that flag.
					LoadingGet(url.toString(), 1);
				}
			}
		});
		buynowbutton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!getApp().isLogin())
					jump(LoginActivity.class);
				else {
					// Buy-now skips the cart: a one-item Cart list is passed as a Serializable
					// extra under data to the order confirmation screen.
					Cart cart = new Cart(m_goods.getId(), m_goods.getImgUrl(),
							m_goods.getName(), m_goods.getPrice(), buynum);
					List<Cart> listcart = new ArrayList<Cart>();
					listcart.add(cart); 
					Intent intent=new Intent(getActivity(),ShangChengSureActivity.class);
	                Bundle bundle=new Bundle();
	                bundle.putSerializable("data", (Serializable) listcart);
	                intent.putExtras(bundle);
	                startActivity(intent);
					
				}
			}
		});
		
	
		keepbutton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!getApp().isLogin())
					jump(LoginActivity.class);
				else {
					
					// keepflag true means the product is not yet kept, so the tap sends keepgoods
					// with flag 2 and flips the flag to false with the pressed drawable. When
					// false, the tap sends unkeepgoods with flag 3 and flips it back. The flag and
					// drawable change at once, without waiting for the reply.
					if(keepflag) {
						UrlMap url = new UrlMap("user/keepgoods", m_goods.getId());
						LoadingGet(url.toString(), 2);
						keepflag = false;
						keepbutton.setBackgroundResource(R.drawable.shoucangbutton2_click);
					}else {
						UrlMap url = new UrlMap("user/unkeepgoods", m_goods.getId());
						LoadingGet(url.toString(), 3);
						keepflag = true;
						keepbutton.setBackgroundResource(R.drawable.shoucangbutton2_nomal);
					}
				}
			}
		});
	}

	@Override
	public void dataCallBack(int successFlag, JSONObject data) {
		// Flags 2 and 3 from the keep button get no reaction here.
		if (successFlag == 1) {
			SayShort("加入购物车成功");
		}
	}

	void PicInit() {
		allPage.clear();
		mViewPager = (ViewPager) getView().findViewById(R.id.pic_pager);
		mViewPager.setOnPageChangeListener(new MyOnPageChangeListener());

		LayoutInflater mLi = LayoutInflater.from(getActivity());
		final ArrayList<View> views = new ArrayList<View>();
		// Exactly five pages are built, one for each image index 0 to 4, each paired with its
		// indicator dot, so getImageUrl must answer for all five.
		for (int i = 0; i < 5; i++) {
			View view = mLi.inflate(R.layout.index_pic_item, null);
			ImageView image = (ImageView) view.findViewById(R.id.itemimage);
			Tools.setImgurl(m_goods.getImageUrl(i),image);
			views.add(view);
			allPage.add((ImageView) getView().findViewById(ImageViewId[i]));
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

			// The page views are built once and reused, so the adapter only attaches and detaches
			// them by position.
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

	
	boolean keepflag=true;
	// Runs on the main thread after each TaskPager tick: it shows the advanced page and schedules
	// the next tick, which keeps the loop going.
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			mViewPager.setCurrentItem(currenposition);
			startRoll();
		}
	};

	// Each call posts one tick 4000 ms ahead. The handler calls this method again after every
	// tick, so a single call starts a repeating four-second cycle that onPause stops.
	public void startRoll() {
		if (taskPager == null) {
			taskPager = new TaskPager();
		}
		handler.postDelayed(taskPager, 4000);
	}

	private int currenposition = 0;

	private class TaskPager implements Runnable {
		public void run() {
			// Wraps after the fifth page: from 4, the next position is 0.
			currenposition = (currenposition + 1) % 5;
			handler.obtainMessage().sendToTarget();
		}
	}

	private class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageSelected(int page) {
			// Resets every dot to the page drawable before marking the selected one with page_now.
			for (int i = 0; i < allPage.size(); i++) {
				allPage.get(i).setImageDrawable(
						getResources().getDrawable(R.drawable.page));
			}
			// A page outside the dot list falls back to the first dot.
			page = ((page < 0 || page >= allPage.size()) ? 0 : page);
			allPage.get(page).setImageDrawable(
					getResources().getDrawable(R.drawable.page_now));

		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageScrollStateChanged(int state) {
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		startRoll(); 
		MobclickAgent.onPageStart(PAGETAG); // 统计页面
	}

	@Override
	public void onPause() {
		super.onPause();
		// Removes the pending tick so the pager stops advancing while paused; onResume starts it
		// again.
		handler.removeCallbacks(taskPager);
		MobclickAgent.onPageEnd(PAGETAG);
	}
}
