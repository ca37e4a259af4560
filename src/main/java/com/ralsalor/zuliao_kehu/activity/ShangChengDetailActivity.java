/*
 * Shows one product's details as three switchable tabs (basic info, reviews and a web page), built
 * from a JSON string passed in the launching intent under "data". onCreate parses the goods
 * object, its detail path and three review lists, sets the tab labels, adds all three fragments to
 * R.id.content in one transaction, then selects the first tab. The tab labels and the fragments
 * are kept in two parallel lists ordered like ViewId, so one index picks a label, its fragment and
 * its background. onResume and onPause report page start and end to MobclickAgent under PAGETAG.
 */
package com.ralsalor.zuliao_kehu.activity;

import android.annotation.TargetApi;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.ralsalor.zuliao_kehu.R;
import com.ralsalor.zuliao_kehu.entity.Goods;
import com.ralsalor.zuliao_kehu.entity.Judge;
import com.ralsalor.zuliao_kehu.support.BaseActivity;
import com.ralsalor.zuliao_kehu.tab.GoodsBaseInfoTab;
import com.ralsalor.zuliao_kehu.tab.GoodsJudgeTab;
import com.ralsalor.zuliao_kehu.tool.JSONTools;
import com.ralsalor.zuliao_kehu.tool.WebViewTab;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

//商品详情界面
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class ShangChengDetailActivity extends BaseActivity implements OnClickListener {
	/************页面标识*********/
	private static final String PAGETAG = "商品详情";
	/**
	 * Tab label view ids. Position i here matches position i in allView and allFragment, and
	 * onClick maps a clicked id back to that position.
	 */
	private static final int[] ViewId=new int[]{R.id.tab1,R.id.tab2,R.id.tab3};
	private List<Fragment> allFragment = new ArrayList<Fragment>();
	private List<TextView> allView = new ArrayList<TextView>();
	/********管理器*********/
	private FragmentManager fragmentManager;
	/********控件************/
	//商品
	private Goods goods=null;
	//3钟评价
	private List<Judge> judgeinfo1=null;
	private List<Judge> judgeinfo2=null;
	private List<Judge> judgeinfo3=null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// 选项卡每次都按intent的数据重建，不让系统还原旧的选项卡
		super.onCreate(null);
		setContentView(R.layout.shangcheng_detail);
		setTitleInfo("商品详情");
		initViews();
		Intent intent=getIntent();
		//加载数据
		try{
			// A malformed string or any missing key among the five read below throws
			// JSONException, which ends the activity before any tab is built.
			JSONObject data=new JSONObject(intent.getStringExtra("data"));
			goods=JSONTools.toObjectGoodsDetail(data.getJSONObject("goodsinfo"));
			goods.setDetailurl(data.getString("detailurl"));
			judgeinfo1=JSONTools.toArrayJudge(data.getJSONArray("judgeinfo1"));
			judgeinfo2=JSONTools.toArrayJudge(data.getJSONArray("judgeinfo2"));
			judgeinfo3=JSONTools.toArrayJudge(data.getJSONArray("judgeinfo3"));
		}catch(JSONException e){
			e.printStackTrace();
			SayLong("数据异常");
			finish();
			return ;
		}
		//显示
		allView.get(0).setText("基本信息");
		// The review tab shows the total of all three lists, e.g. sizes 2, 3 and 0 give "商品评价(5)".
		allView.get(1).setText("商品评价("+(judgeinfo1.size()+judgeinfo2.size()+judgeinfo3.size())+")");
		allView.get(2).setText("产品详情");
		//添加选项卡
		allFragment.add(new GoodsBaseInfoTab(goods));
		allFragment.add(new GoodsJudgeTab(judgeinfo1,judgeinfo2, judgeinfo3));
		// The detail tab loads a fixed base address with the goods' detailurl appended.
		allFragment.add(new WebViewTab("http://mall.example/"+goods.getDetailurl()));
		fragmentManager = getFragmentManager();//获取fragment管理器
		FragmentTransaction transaction = fragmentManager.beginTransaction();// 开启一个Fragment事务
        //将fragment放入内容
		for(int i=0;i<allFragment.size();i++)transaction.add(R.id.content, allFragment.get(i));
        // All fragments are added first so that setTabSelection can hide them all and show one;
        // its transaction is committed after this one and so applies after the adds.
        transaction.commit();//提交
        
        setTabSelection(0);//第一页
	}
	/**
	 * 获取View
	 */
	private void initViews() {
		for(int i=0;i<ViewId.length;i++){
			allView.add( (TextView) findViewById(ViewId[i]));
			allView.get(i).setOnClickListener(this);
		}
	}
	/**
	 * 选项卡
	 */
	@Override
	public void onClick(View v) {
		for(int i=0;i<ViewId.length;i++){
			if(v.getId()==ViewId[i]){
				setTabSelection(i);
				break;
			}
		}
	}
	private void setTabSelection(int index) {
		// Every label is reset to the plain background before the chosen one gets the selected
		// drawable, so only one looks selected.
		clearSelection();
		FragmentTransaction transaction = fragmentManager.beginTransaction();// 开启一个Fragment事务
		hideFragments(transaction);//隐藏掉所有的fragment
		
		// An out-of-range index falls back to the first tab instead of failing on the list lookup.
		if(index<0||index>=ViewId.length)index=0;
		allView.get(index).setBackgroundResource(R.drawable.red_bg_select);// 将控件设置为选中状态
		transaction.show(allFragment.get(index));// 显示要展示的fragment
		transaction.commit();// 提交事物
	}
	// 清空tab的选中背景
	private void clearSelection() {
		for(int i=0;i<ViewId.length;i++)allView.get(i).setBackgroundResource(R.drawable.red_bg);
	}
	//隐藏所有的fragment
	private void hideFragments(FragmentTransaction transaction) {
		for(int i=0;i<allFragment.size();i++)transaction.hide(allFragment.get(i));
	}
	/***************************友盟统计*****************************************/
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(PAGETAG);
		MobclickAgent.onResume(this);
	}
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(PAGETAG);
		MobclickAgent.onPause(this);
	}
}
