/*
 * Gives subclasses shared helpers: a one-row local store for login details, Intent shortcuts that
 * start activities from the host activity, toasts, and a few dialogs. getRestore must run before
 * setRestore has anything to change, because only getRestore inserts the blank row that setRestore
 * later updates. The confirm dialogs all inflate the commondlg layout, and the callback variants
 * route the sure button into the doCallBack hooks, which subclasses can override. Every helper
 * uses getActivity(), so it should only be called while the fragment is attached.
 */
package com.ralsalor.zuliao_kehu.support;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.Fragment;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.ralsalor.zuliao_kehu.R;
import com.ralsalor.zuliao_kehu.activity.Map_LocateActivity_SingleMenDian;
import com.ralsalor.zuliao_kehu.entity.ReStoreUser;
import com.ralsalor.zuliao_kehu.entity.Store;
import com.ralsalor.zuliao_kehu.tool.WebViewActivity;

@SuppressLint("NewApi")
public class SimpleBaseFragment1 extends Fragment{
	/**
	 * Writes to standard output rather than the Android log.
	 */
	public void L(String msg) {
		System.out.println(msg);
	}
	
	/**
	 * Returns the username and password from the first row of records. When the table is empty, it
	 * inserts a row holding two empty strings and returns that pair, so callers always receive a
	 * non-null ReStoreUser.
	 */
	public ReStoreUser getRestore() {
		ReStoreUser restoreuser = null;
		DatabaseHelper dbHelper = new DatabaseHelper(getActivity(), "ZuLiao_Records_db");
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		// Empty selection, grouping and ordering arguments add no clauses, so every row matches
		// and only the first one is read.
		Cursor cursor = db.query("records", new String[] { "username",
				"password" }, "", null, "", "", "");

		if (cursor.moveToNext()) {
			String usernameStr = cursor.getString(cursor
					.getColumnIndex("username"));
			String passwordStr = cursor.getString(cursor
					.getColumnIndex("password"));
			restoreuser = new ReStoreUser(usernameStr, passwordStr);
		} else {
			ContentValues values = new ContentValues();
			values.put("username", "");
			values.put("password", "");
			dbHelper.getWritableDatabase().insert("records", null, values);
			restoreuser = new ReStoreUser("", "");
		}
		// Both the cursor and the helper are closed on either path, so no database stays open
		// afterwards.
		cursor.close();
		dbHelper.close();
		return restoreuser;
	}

	/**
	 * Overwrites the saved details. With an empty where clause the update applies to every row in
	 * records, and if getRestore has never seeded a row, nothing is stored.
	 */
	public void setRestore(String usernameStr, String passwordStr) {

		DatabaseHelper dbHelper2 = new DatabaseHelper(getActivity(),
				"ZuLiao_Records_db");
		SQLiteDatabase db2 = dbHelper2.getWritableDatabase();
		ContentValues values2 = new ContentValues();
		values2.put("username", usernameStr);
		values2.put("password", passwordStr);
		db2.update("records", values2, "", null);
		dbHelper2.close();
	}
	
	/**
	 * Passes the page title and the address as the extras title and url.
	 */
	public void jumpWebViewActivity(String title, String url) {
		Intent intent = new Intent();
		intent.setClass(getActivity(), WebViewActivity.class);
		intent.putExtra("title", title);
		intent.putExtra("url", url);
		startActivity(intent);
	}
	
	
	public void jump(Class<?> ActivityClass) {
		Intent intent = new Intent();
		intent.setClass(getActivity(), ActivityClass);
		startActivity(intent);
	}
	
	/**
	 * The result is delivered to this fragment's onActivityResult with the same requestCode.
	 */
	public void jumpforresult(Class<?> ActivityClass,int requestCode) {
		Intent intent = new Intent();
		intent.setClass(getActivity(), ActivityClass);
		startActivityForResult(intent, requestCode);
	}

	public void jumpData(Class<?> ActivityClass, String data) {
		Intent intent = new Intent();
		intent.putExtra("data", data);
		intent.setClass(getActivity(), ActivityClass);
		startActivity(intent);
	}

	/**
	 * Opens the single-store map screen with the Store object attached under the key store;
	 * putExtra only accepts it because Store is Serializable or Parcelable.
	 */
	protected void jumpStoreMap(Store store) {
		Intent intent = new Intent();
		intent.putExtra("store", store);
		intent.setClass(getActivity(),
				Map_LocateActivity_SingleMenDian.class);
		startActivity(intent);
	}
	
	public void SayDlg(String msg) {
		ShowSureDlg("提示", msg);
	}

	public void SayLong(String msg) {
		Toast.makeText(getActivity(), msg, Toast.LENGTH_LONG).show();
	}

	public void SayShort(String msg) {
		Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
	}
	
	/**
	 * Shows the confirm dialog; when sure is tapped, it closes the dialog and then calls
	 * doCallBack(successFlag), so one subclass can tell several dialogs apart by the flag it
	 * passed in.
	 */
	public void ShowSureDlgCallBack(String title, String info, final int successFlag) {

		final Dialog dialog = new Dialog(getActivity());
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.commondlg);

		TextView title_tv = (TextView) dialog.findViewById(R.id.title);
		TextView info_tv = (TextView) dialog.findViewById(R.id.info);

		title_tv.setText(title);
		info_tv.setText(info);

		Button sure = (Button) dialog.findViewById(R.id.sure);
		sure.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.cancel();
				doCallBack(successFlag);
			}
		});

		// Tapping outside does not close the dialog, so only the sure button reaches the callback;
		// the back key still cancels it without calling back.
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}
	
	//调用对话框的返回方法
	public void ShowSureDlgCallBack(String title, String info) {
		final Dialog dialog = new Dialog(getActivity());
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.commondlg);

		TextView title_tv = (TextView) dialog.findViewById(R.id.title);
		TextView info_tv = (TextView) dialog.findViewById(R.id.info);

		title_tv.setText(title);
		info_tv.setText(info);

		Button sure = (Button) dialog.findViewById(R.id.sure);
		sure.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.cancel();
				doCallBack();
			}
		});

		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}
	/**
	 * Default hooks that only log; subclasses override them to react once a callback dialog is
	 * confirmed.
	 */
	public void doCallBack(int successFlag) {
		L("对话框返回,BaseAcitivty");
		
	}

	public void doCallBack() {
		L("对话框返回,BaseAcitivty");
	}
	/**
	 * Same dialog as the callback variants, but the sure button only closes it.
	 */
	public void ShowSureDlg(String title, String info) {

		final Dialog dialog = new Dialog(getActivity());
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.commondlg);

		TextView title_tv = (TextView) dialog.findViewById(R.id.title);
		TextView info_tv = (TextView) dialog.findViewById(R.id.info);

		title_tv.setText(title);
		info_tv.setText(info);

		Button sure = (Button) dialog.findViewById(R.id.sure);
		sure.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.cancel();
			}
		});

		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}

	public void ShowShareDlg() {

		final Dialog dialog = new Dialog(getActivity(), R.style.dialog); // 定义Dialog用R.style.dialog这个style
		dialog.setContentView(R.layout.sharedlg); // 设置显示Dialog的xml布局
		Window dialogWindow = dialog.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		dialogWindow.setGravity(Gravity.BOTTOM | Gravity.CENTER); // 设置显示位置
		// With bottom gravity, y is an offset upward from the bottom edge, so the dialog sits 120
		// pixels above it.
		lp.y = 120; // 新位置Y坐标
		dialogWindow.setAttributes(lp); // 将属性设置给窗体
		// Each of the three share buttons only shows a toast naming its target and closes the
		// dialog; no other call is made.
		Button share1 = (Button) dialog.findViewById(R.id.share1);
		share1.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SayShort("分享给微信");
				dialog.cancel();
			}
		});
		Button share2 = (Button) dialog.findViewById(R.id.share2);
		share2.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SayShort("分享给QQ");
				dialog.cancel();
			}
		});
		Button share3 = (Button) dialog.findViewById(R.id.share3);
		share3.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SayShort("分享给新浪微博");
				dialog.cancel();
			}
		});
		dialog.setCanceledOnTouchOutside(true); // 点击弹出框外部可关闭
		dialog.show();

	}
	
}
