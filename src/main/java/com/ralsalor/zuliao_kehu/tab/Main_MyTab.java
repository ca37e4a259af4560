/*
 * Shows the signed-in user's photo, name, phone and score on a tab, reading them from the app-wide
 * user info once the host activity exists. The isnew flag records whether the views have been
 * found, so updateData, which refreshes photo, name and phone, does nothing before
 * onActivityCreated has run. Resume and pause report page start and end to the analytics agent
 * under PAGETAG.
 */
package com.ralsalor.zuliao_kehu.tab;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.ralsalor.zuliao_kehu.R;
import com.ralsalor.zuliao_kehu.entity.User;
import com.ralsalor.zuliao_kehu.support.BaseFragment;
import com.ralsalor.zuliao_kehu.tool.Tools;

@SuppressLint("NewApi")
public class Main_MyTab extends BaseFragment {

	private static final String PAGETAG = "我的frag";
	
	private ImageView Image = null;
	private TextView name = null;
	private TextView phone = null;
	private TextView tvscore = null;
	/**
	 * Stays true until onActivityCreated has found the views; updateData checks it so it never
	 * writes through view fields that are still null.
	 */
	private boolean isnew = true;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View tabLayout = inflater.inflate(R.layout.my, container, false);
		
		return tabLayout;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setTitleInfo("我的按一按");
		
		Image = (ImageView)getView().findViewById(R.id.Image);
		
		name = (TextView)getView().findViewById(R.id.name);
		phone = (TextView)getView().findViewById(R.id.phone);
		tvscore = (TextView)getView().findViewById(R.id.tvscore);
		
		User user =getApp().getMyinfo();
		Tools.setImgurl(user.getImgUrl(), Image);
		name.setText(user.getName());
		
		phone.setText(user.getTelephone());
		// Concatenating with an empty string gives setText the score as text.
		tvscore.setText(""+user.getScore());
		
		isnew = false;
	}
	
	public void updateData(){
		if(isnew == false){
			User user =getApp().getMyinfo();
			Tools.setImgurl(user.getImgUrl(), Image);
			name.setText(user.getName());
			
			phone.setText(user.getTelephone());
		}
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
