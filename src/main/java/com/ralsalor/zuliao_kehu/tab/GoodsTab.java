package com.ralsalor.zuliao_kehu.tab;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.umeng.analytics.MobclickAgent;
import com.ralsalor.zuliao_kehu.R;
import com.ralsalor.zuliao_kehu.activity.ShangChengDetailActivity;
import com.ralsalor.zuliao_kehu.entity.Goods;
import com.ralsalor.zuliao_kehu.support.BaseFragment;
import com.ralsalor.zuliao_kehu.support.UrlMap;

import java.util.List;

/**
 * Fragment listing goods; a row click opens the goods detail page for that item.
 */
@SuppressLint({ "NewApi", "UseSparseArrays", "ValidFragment" })
public class GoodsTab extends BaseFragment {

	private List<Goods> list;
	private ListView goodsListView;
	private static final String PAGETAG = "商品列表frag";

	public GoodsTab(List<Goods> list) {
		super();
		this.list = list;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View tabLayout = inflater.inflate(R.layout.onlylist, container, false);
		return tabLayout;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		goodsListView = (ListView) getView().findViewById(R.id.list1);
		this.BindGoodsList(goodsListView, list);
		goodsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The position indexes straight into list, so the list must match the rows bound
				// to the adapter.
				UrlMap url = new UrlMap("user/goodsinfo", list.get(position)
						.getId());
				// Here the URL is passed as a string, while JiShiTab passes the UrlMap itself.
				LoadingJump(url.toString(), ShangChengDetailActivity.class);
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(PAGETAG);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(PAGETAG);
	}

	

}
