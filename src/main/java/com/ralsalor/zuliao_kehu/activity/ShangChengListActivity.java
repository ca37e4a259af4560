/*
 * Shows three lists of goods as switchable tabs, one GoodsTab for each JSON array "goodsinfo1" to
 * "goodsinfo3" in the intent's "data" string. onCreate parses the arrays, adds all three fragments
 * to R.id.content in one transaction, then selects the tab named by the intent's "index" extra.
 * Each tab button has its own normal and selected drawable, looked up by the same position as its
 * view id and fragment. A parse failure shows a message and finishes before any fragment is added.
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
import android.widget.Button;

import com.umeng.analytics.MobclickAgent;
import com.ralsalor.zuliao_kehu.R;
import com.ralsalor.zuliao_kehu.entity.Goods;
import com.ralsalor.zuliao_kehu.support.BaseActivity;
import com.ralsalor.zuliao_kehu.tab.GoodsTab;
import com.ralsalor.zuliao_kehu.tool.JSONTools;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

//商品列表界面
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class ShangChengListActivity extends BaseActivity implements OnClickListener {
	/************页面标识*********/
	private static final String PAGETAG = "商品列表";
	private static final int[] ViewId=new int[]{R.id.tab1,R.id.tab2,R.id.tab3};
	/**
	 * BG_NOMAL_Id and BG_SELECT_Id must keep the same length and order as ViewId, since
	 * clearSelection and setTabSelection index them by tab position.
	 */
	private static final int[] BG_NOMAL_Id=new int[]{R.drawable.shangchengbutton1_nomal,R.drawable.shangchengbutton2_nomal,R.drawable.shangchengbutton3_nomal};
	private static final int[] BG_SELECT_Id=new int[]{R.drawable.shangchengbutton1_click,R.drawable.shangchengbutton2_click,R.drawable.shangchengbutton3_click};
	private List<Fragment> allFragment = new ArrayList<Fragment>();
	private List<Button> allView = new ArrayList<Button>();
	/********管理器*********/
	private FragmentManager fragmentManager;
	/*******商品列表**********/
	private List<Goods> goodsList1=null;
	private List<Goods> goodsList2=null;
	private List<Goods> goodsList3=null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// 选项卡每次都按intent的数据重建，不让系统还原旧的选项卡
		super.onCreate(null);
		setContentView(R.layout.shangchenglist);
		setTitleInfo("商品列表");
		initViews();
		Intent intent=getIntent();
		//加载数据
		try{
			// Any of the three keys missing throws JSONException, handled below by closing the
			// screen.
			JSONObject data=new JSONObject(intent.getStringExtra("data"));
			goodsList1=JSONTools.toArrayGoods(data.getJSONArray("goodsinfo1"));
			goodsList2=JSONTools.toArrayGoods(data.getJSONArray("goodsinfo2"));
			goodsList3=JSONTools.toArrayGoods(data.getJSONArray("goodsinfo3"));
		}catch(JSONException e){
			e.printStackTrace();
			SayLong("数据异常");
			finish();
			return ;
		}
		//添加选项卡
		allFragment.add(new GoodsTab(goodsList1));
		allFragment.add(new GoodsTab(goodsList2));
		allFragment.add(new GoodsTab(goodsList3));
		fragmentManager = getFragmentManager();//获取fragment管理器
		FragmentTransaction transaction = fragmentManager.beginTransaction();// 开启一个Fragment事务
        //将fragment放入内容
		for(int i=0;i<allFragment.size();i++)transaction.add(R.id.content, allFragment.get(i));
        // This is committed before setTabSelection's hide/show transaction, so the fragments exist
        // when that one runs.
        transaction.commit();//提交
        
        // Callers choose the opening tab. Without the extra it is 0, and a value outside 0 to 2,
        // such as 5, is reset to 0 by setTabSelection.
        int index=intent.getIntExtra("index", 0);
        setTabSelection(index);
	}
	/**
	 * 获取View
	 */
	private void initViews() {
		for(int i=0;i<ViewId.length;i++){
			allView.add( (Button) findViewById(ViewId[i]));
			allView.get(i).setOnClickListener(this);
		}
	}
	/**
	 * 选项卡
	 */
	@Override
	public void onClick(View v) {
		// Maps the clicked button back to its tab position; a view id that matches none is
		// ignored.
		for(int i=0;i<ViewId.length;i++){
			if(v.getId()==ViewId[i]){
				setTabSelection(i);
				break;
			}
		}
	}
	private void setTabSelection(int index) {
		clearSelection();
		FragmentTransaction transaction = fragmentManager.beginTransaction();// 开启一个Fragment事务
		hideFragments(transaction);//隐藏掉所有的fragment
		
		if(index<0||index>=ViewId.length)index=0;
		// The selected drawable is taken by the same index as the button, so each tab keeps its
		// own look.
		allView.get(index).setBackgroundResource(BG_SELECT_Id[index]);// 将控件设置为选中状态
		transaction.show(allFragment.get(index));// 显示要展示的fragment
		transaction.commit();// 提交事物
	}
	// 清空tab的选中背景
	private void clearSelection() {
		// Restores each button's own normal drawable, so only the button picked afterwards shows
		// as selected.
		for(int i=0;i<ViewId.length;i++)allView.get(i).setBackgroundResource(BG_NOMAL_Id[i]);
		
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
