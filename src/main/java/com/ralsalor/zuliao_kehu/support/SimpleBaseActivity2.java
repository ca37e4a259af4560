/*
 * Extends the first base with distance formatting, title-bar setup and app-wide tab navigation.
 * Navigation uses the shared now_tab value on the MyApp application object. Bottom-tab clicks and
 * exit confirmation set it and finish the current screen. onResume in each derived activity reads
 * it, so screens above MainActivity finish in turn until MainActivity acts on the value and resets
 * it to 0.
 */
package com.ralsalor.zuliao_kehu.support;

import android.app.Dialog;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.ralsalor.zuliao_kehu.R;
import com.ralsalor.zuliao_kehu.activity.LoginActivity;
import com.ralsalor.zuliao_kehu.activity.MainActivity;
import com.ralsalor.zuliao_kehu.activity.WelecomeActivity;
import com.ralsalor.zuliao_kehu.entity.Store;
import com.ralsalor.zuliao_kehu.entity.Technician;
import com.ralsalor.zuliao_kehu.tool.HttpTools;

import java.text.DecimalFormat;

public class SimpleBaseActivity2 extends SimpleBaseActivity1 {	
	// 获取距离
	public String getDistance(Technician technician) {
		double distance = DistanceUtil.getDistance(
				new LatLng(technician.getLocationX(), technician.getLocationY()),
				new LatLng(getApp().getLocationX(), getApp().getLocationY()));
		// Pattern ".##" keeps at most two decimals and no forced integer digit: 1500 m gives
		// "1.5km", 800.456 m gives "800.46m", and 0.5 m gives ".5m". Exactly 1000 m stays in
		// metres because the test is strictly greater than.
		DecimalFormat df = new DecimalFormat(".##");
		if (distance > 1000)
			return df.format(distance / 1000) + "km";
		else
			return df.format(distance) + "m";
	}
	/**
	 * Same formatting as the technician version, measured from the store's coordinates to the
	 * location held by the app object.
	 */
	public String getDistance(Store store) {
		double distance = DistanceUtil.getDistance(
				new LatLng(store.getLocationX(), store.getLocationY()),
				new LatLng(getApp().getLocationX(), getApp().getLocationY()));
		DecimalFormat df = new DecimalFormat(".##");
		if (distance > 1000)
			return df.format(distance / 1000) + "km";
		else
			return df.format(distance) + "m";
	}	
	//返回按钮
	public void goBack(View view){	
		this.finish();
	}
	public void setTitleInfo(String titletext){
		TextView title = (TextView) this.findViewById(R.id.title);
		title.setText(titletext);
	}
	
	public void setTitleInfo(String titletext,String titlebuttontext,OnClickListener buttonlistener){
		TextView title = (TextView) this.findViewById(R.id.title);
		title.setText(titletext);		
		Button titlebutton = (Button) this.findViewById(R.id.title_button);		
		titlebutton.setText(titlebuttontext);
		titlebutton.setOnClickListener(buttonlistener);
	}
	//得到全局对象
	public MyApp getApp(){
		// The cast assumes the manifest registers MyApp as the application class; otherwise it
		// throws ClassCastException.
		return  (MyApp) this.getApplicationContext(); 
	}
	@Override
	protected void onResume() {
		//重置字体大小
		Resources resource=getResources();
		Configuration c=resource.getConfiguration();
		// Forcing fontScale to 1 makes layouts ignore the system font size setting.
		c.fontScale=1;
		resource.updateConfiguration(c,resource.getDisplayMetrics());
		super.onResume();
		// 0 means no pending navigation. 1 to 4 are tab choices, -1 sends the user to login after
		// a timeout, and -2 means exit.
		if(getApp().getNow_tab()!=0){
			if(getClass()==MainActivity.class){
				if(getApp().getNow_tab()==-1){
					jump(LoginActivity.class);
					SayLong("超时，请重新登陆");
					//清除session
					HttpTools.ClearSession();
					getApp().Clear();
					getApp().setNow_tab(0);
				}
				else if(getApp().getNow_tab()==-2){
					//清除session
					HttpTools.ClearSession();
					getApp().Clear();
					getApp().setNow_tab(0);
					finish();
				}
				else{
					MainActivity temp=(MainActivity)this;
					// Tabs are stored one-based and selected zero-based: now_tab 3 selects index
					// 2.
					temp.setTabSelection(getApp().getNow_tab()-1);	
					getApp().setNow_tab(0);
				}
			}
			else{
				// Any other screen finishes, so the one below it resumes and repeats this check.
				// The welcome screen also clears the session before finishing when the value is
				// -2.
				if(getClass()==WelecomeActivity.class&&getApp().getNow_tab()==-2){
					HttpTools.ClearSession();
					getApp().Clear();
					getApp().setNow_tab(0);		
				}
				finish();
			}
		}
	}
	//底部选择view
	public void SelectView(View view){
		// Each tab button stores its one-based number and closes this screen; the tab switch
		// happens later, when MainActivity resumes.
		if(view.getId()==R.id.tab1_button){
			getApp().setNow_tab(1);
			finish();
		}
		else if(view.getId()==R.id.tab2_button){
			getApp().setNow_tab(2);
			finish();
		}
		else if(view.getId()==R.id.tab3_button){
			getApp().setNow_tab(3);
			finish();
		}
		else if(view.getId()==R.id.tab4_button){
			getApp().setNow_tab(4);
			finish();
		}
	}
	//对不同关键页面点击返回按钮询问是否退出程序
	public void ShowNeedSureDlg(String title,String info){
		final Dialog dialog=new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.needsuredlg);
		TextView info_tv=(TextView) dialog.findViewById(R.id.info);
		info_tv.setText(info);
		Button sure=(Button) dialog.findViewById(R.id.sure);
		sure.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				NeedSureCallBack();
				dialog.cancel();
			}
		});
		Button cancel=(Button) dialog.findViewById(R.id.cancel);
		cancel.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
				dialog.cancel();				
			}
		});
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}
	//子类扩展想要返回后的callback供继承重写，写入回调逻辑
	public void NeedSureCallBack(){
		// On the welcome and main screens, finishing already leaves the app, so no flag is set;
		// elsewhere -2 makes each screen below finish on resume.
		if(getClass()==WelecomeActivity.class||getClass()==MainActivity.class)
			; 
		else 
			getApp().setNow_tab(-2);
		this.finish();
	}
	public boolean onKeyDown(int keyCode, KeyEvent event) {  
	    boolean flag = true;
	    // Only back presses are consumed here: login and main ask for confirmation, other screens
	    // just finish, and all other keys go to the default handler.
	    if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
        	if(getClass()==LoginActivity.class||getClass()==MainActivity.class ){
        		//弹出提示窗口
        		ShowNeedSureDlg("提示", "是否退出程序?");
        	}
	        else
	        	this.finish();
	    }    
	    else{
	    	 flag=super.onKeyDown(keyCode, event);
	    }
		return flag;
	}	
}
