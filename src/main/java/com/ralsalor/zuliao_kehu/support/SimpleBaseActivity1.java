/*
 * Base activity with helpers shared by screens: intent navigation, toasts and a common dialog
 * layout, one stored username/password pair in a local SQLite table, and a share sheet. getRestore
 * should run before setRestore, because setRestore only updates existing rows and getRestore is
 * what inserts the first one. The dialogs with callbacks call the overridable doCallBack hooks
 * after the confirm button, so subclasses can react without wiring their own listener.
 */
package com.ralsalor.zuliao_kehu.support;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.ralsalor.zuliao_kehu.R;
import com.ralsalor.zuliao_kehu.activity.Map_LocateActivity_SingleMenDian;
import com.ralsalor.zuliao_kehu.entity.ReStoreUser;
import com.ralsalor.zuliao_kehu.entity.Store;
import com.ralsalor.zuliao_kehu.tool.WebViewActivity;

public class SimpleBaseActivity1 extends Activity{
	/**
	 * Writes to standard output rather than the Android log.
	 */
	public void L(String msg) {
		System.out.println(msg);
	}

	// 转换uri
	public String uriToPath(String uristr) {
		Uri uri = Uri.parse(uristr);
		String[] proj = { MediaStore.Images.Media.DATA };
		// Asks the media provider for the DATA column of the given URI. The URI must resolve to at
		// least one row, since the value is read at the first row.
		Cursor actualimagecursor = managedQuery(uri, proj, null, null, null);
		int actual_image_column_index = actualimagecursor
				.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
		actualimagecursor.moveToFirst();
		return actualimagecursor.getString(actual_image_column_index);
	}
	
	//读取本地保存信息
	public ReStoreUser getRestore(){
		String username="";
		String password="";
		DatabaseHelper dbHelper = new DatabaseHelper(this, "ZuLiao_KeHuRecords_db");
	    SQLiteDatabase db = dbHelper.getReadableDatabase();
	    // Empty selection, group, having and order strings mean the whole table is read without a
	    // filter; only the first row is used.
	    Cursor cursor = db.query("records",new String[] { "username", "password" },"",null,"","","");
	    if (cursor.moveToNext()) {
	    	username = cursor.getString(cursor.getColumnIndex("username"));
	    	password = cursor.getString(cursor.getColumnIndex("password"));
	    }
	    else{
	    	 ContentValues values = new ContentValues();
	    	 values.put("username", "");
	    	 values.put("password", "");
	    	 db = dbHelper.getWritableDatabase();     
	    	 db.insert("records", null, values);
	    }
	    cursor.close();
	    dbHelper.close();
	    return new ReStoreUser(username,password);
	}

	//进行本地保存信息设置
	public void setRestore(String username,String password){
		DatabaseHelper dbHelperex = new DatabaseHelper(this, "ZuLiao_KeHuRecords_db");
		SQLiteDatabase dbex= dbHelperex.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("username", username);
		values.put("password", password);
		// An empty where clause updates every row in records; if getRestore has never inserted a
		// row, nothing is stored.
		dbex.update("records", values, "", null);
		dbHelperex.close();
	}
	
	//跳转浏览器
	public void jumpWebViewActivity(String title,String url){
		Intent intent = new Intent();
		intent.setClass(this, WebViewActivity.class);
		intent.putExtra("title", title);
		intent.putExtra("url",url);
		this.startActivity(intent);		
	}
	//跳转浏览器(用默认的浏览器)
	public void jumpWebViewNoneActivity(String url){
		Intent intent = new Intent();        
		// Hands the URL to whatever app handles ACTION_VIEW, instead of the in-app WebViewActivity
		// used above.
		intent.setAction("android.intent.action.VIEW");    
		Uri content_url = Uri.parse(url);   
		intent.setData(content_url);  
		this.startActivity(intent);	
	}
	// 不带参数跳转
	public void jump(Class<?> ActivityClass) {
		Intent intent = new Intent();
		intent.setClass(this, ActivityClass);
		this.startActivity(intent);
	}

	// 不带参数跳转
	public void jumpforresult(Class<?> ActivityClass, int requestCode) {
		Intent intent = new Intent();
		intent.setClass(this, ActivityClass);
		// The started activity's result returns to this activity's onActivityResult with the same
		// requestCode.
		this.startActivityForResult(intent, requestCode);
	}

	// 带一个标准参数跳转
	public void jumpData(Class<?> ActivityClass,String data) {
		Intent intent = new Intent();
		intent.putExtra("data", data);
		intent.setClass(this, ActivityClass);
		this.startActivity(intent);
	}
	
	// 带门店跳转对应地图
	protected void jumpStoreMap(Store store) {		
		Intent intent = new Intent();
		// Store can be put as an extra only because it is Serializable or Parcelable.
		intent.putExtra("store", store);
		intent.setClass(this, Map_LocateActivity_SingleMenDian.class);
		this.startActivity(intent);
	}
	/**
	 * Shortcut for ShowSureDlg with a fixed prompt title.
	 */
	public void SayDlg(String msg) {
		ShowSureDlg("提示", msg);
	}
	
	public void SayLong(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
	}

	public void SayShort(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}
	
	//带返回的警告框
	public void ShowSureDlgCallBack(String title,String info){
		final Dialog dialog=new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.commondlg);
		TextView title_tv=(TextView) dialog.findViewById(R.id.title);
		TextView info_tv=(TextView) dialog.findViewById(R.id.info);
		title_tv.setText(title);
		info_tv.setText(info);
		Button sure=(Button) dialog.findViewById(R.id.sure);
		sure.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog is cancelled before the hook runs, so a doCallBack that opens another
				// dialog or finishes the activity does not leave this one on screen.
				dialog.cancel();
				doCallBack();				
			}
		});
		// Only outside touches are blocked; the back key can still cancel the dialog, and in that
		// case doCallBack is not called.
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}
	
	//子类扩展想要返回后的callback供继承重写，写入回调逻辑
	public void doCallBack(){
		L("对话框返回,BaseAcitivty");
	}
	
	//带返回的警告框
	public void ShowSureDlgCallBack(String title,String info,final int successFlag){
		final Dialog dialog=new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.commondlg);
		TextView title_tv=(TextView) dialog.findViewById(R.id.title);
		TextView info_tv=(TextView) dialog.findViewById(R.id.info);
		title_tv.setText(title);
		info_tv.setText(info);
		Button sure=(Button) dialog.findViewById(R.id.sure);
		sure.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.cancel();
				// Passes the successFlag captured when the dialog was built, so one activity can
				// tell several pending dialogs apart in doCallBack(int).
				doCallBack(successFlag);				
			}
		});
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}
	
	//子类扩展想要返回后的callback供继承重写，写入回调逻辑
	public void doCallBack(int successFlag){
		L("对话框返回,BaseAcitivty");
	}
	
	//警告框
	public void ShowSureDlg(String title,String info){
		final Dialog dialog=new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.commondlg);
		TextView title_tv=(TextView) dialog.findViewById(R.id.title);
		TextView info_tv=(TextView) dialog.findViewById(R.id.info);
		title_tv.setText(title);
		info_tv.setText(info);
		Button sure=(Button) dialog.findViewById(R.id.sure);
		sure.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.cancel();
			}
		});
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}
	
	/**
	 * The title, text, image and links all come from CONST, and the site name comes from the app
	 * name resource; the sheet is shown over this activity.
	 */
	public void ShowShareDlg(String title,String imgUrl,String content,String url) {	
        ShareSDK.initSDK(this);  
        OnekeyShare oks = new OnekeyShare();  
        oks.disableSSOWhenAuthorize();   
        oks.setTitle(CONST.ShareTitle); 
        oks.setTitleUrl(CONST.ShareUrl);  
        oks.setText(CONST.ShareTitle);   
        oks.setImageUrl(CONST.ShareImg);  
        oks.setUrl(CONST.ShareUrl);
        oks.setComment(CONST.ShareTitle);  
        oks.setSite(getString(R.string.app_name));  
        oks.setSiteUrl(CONST.ShareUrl);
        oks.show(this);  
	}	
}
