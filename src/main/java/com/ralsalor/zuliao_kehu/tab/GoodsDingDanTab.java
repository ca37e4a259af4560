package com.ralsalor.zuliao_kehu.tab;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.umeng.analytics.MobclickAgent;
import com.ralsalor.zuliao_kehu.R;
import com.ralsalor.zuliao_kehu.entity.GoodsOrder;
import com.ralsalor.zuliao_kehu.myinterface.GoodsTabCallBack;
import com.ralsalor.zuliao_kehu.support.BaseFragment;
import com.ralsalor.zuliao_kehu.tool.commonadapter.CommonAdapter;

import java.util.List;

import org.json.JSONObject;

/**
 * Tab fragment listing goods orders; the list is passed in through the constructor, so the data is
 * not restored if the system re-creates the fragment.
 */
@SuppressLint({ "NewApi", "ValidFragment" })
public class GoodsDingDanTab extends BaseFragment {

	private ListView listView = null;
	private List<GoodsOrder> list;
	private CommonAdapter<GoodsOrder> adapter;
	private static final String PAGETAG = "商品订单列表frag";

	public GoodsDingDanTab(List<GoodsOrder> list) {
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
		listView = (ListView) getView().findViewById(R.id.list1);
		// The adapter is kept so UpdateData can swap rows later; calling UpdateData before this
		// point hits a null adapter.
		adapter = this.BindGoodsOrderList(listView, list);
	}

	// Replaces the shown orders; valid only after onActivityCreated has created the adapter.
	public void UpdateData(List<GoodsOrder> list) {
		this.list = list;
		adapter.SetData(list);
	}

	@Override
	public void dataCallBack(int action, int result, JSONObject jsonObject,
			String msg) {
		// Action 0 shows the message in a dialog; any other action asks the host activity to
		// refresh the goods tabs.
		if (action == 0) {
			this.ShowSureDlgCallBack("提示", msg);
		} else {
			// The host activity must implement GoodsTabCallBack, or this cast throws.
			GoodsTabCallBack call = (GoodsTabCallBack) getActivity();
			call.goodsTabStateChangeAction();
		}
	}

	@Override
	public void doCallBack() {
		GoodsTabCallBack call = (GoodsTabCallBack) getActivity();
		call.goodsTabStateChangeAction();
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
