/*
 * Routes network calls through LoadingActivity and turns each result into a callback or a
 * navigation. The Loading* and Upload* methods pack URL, loading message and flags into an Intent,
 * then start it for a result under a request code chosen by the kind of call. GET and upload
 * results reach dataCallBack(successFlag, data), jump results open the activity class sent along,
 * and special results pass through dataCallBackCheckLogin before the four-argument dataCallBack.
 * On an expired session the stored credentials are re-posted as a special request, so the reply
 * returns through dataCallBackCheckLogin.
 */
package com.ralsalor.zuliao_kehu.support;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.View;

import com.ralsalor.zuliao_kehu.activity.Cart_Activity;
import com.ralsalor.zuliao_kehu.activity.LoginActivity;
import com.ralsalor.zuliao_kehu.entity.ReStoreUser;
import com.ralsalor.zuliao_kehu.tool.HttpTools;
import com.ralsalor.zuliao_kehu.tool.JSONTools;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseActivity extends SimpleBaseActivity3
{


	@Override
	@SuppressLint("NewApi")
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);

		// Result codes are checked before request codes, so any failure code gets its generic
		// dialog whatever request produced it. The request-code branches below only see the
		// remaining codes.
		if (resultCode == RESULT_CANCELED)
			return;
		else if (resultCode == CONST.LOADINT_STATE_NET_ERROR)
			this.ShowSureDlg("提示", "网络异常");
		else if (resultCode == CONST.LOADINT_STATE_DATA_ERROR)
			this.ShowSureDlg("抱歉", "服务器数据异常");
		else if (resultCode == CONST.LOADINT_STATE_FAIL)
			this.ShowSureDlg("提示", data.getStringExtra("info"));
		else if (resultCode == CONST.LOADINT_STATE_NO_SESSION)
		{
			// session expired: log in again with the stored account, if any
			ReStoreUser user=this.getRestore();
			// With no stored account, the app's now_tab is set to -1 and no login is attempted.
			if(user.isEmpty())
			this.getApp().setNow_tab(-1);
			else
			{
				// The stored username and password are posted with LOGIN_SPECIAL_FLAG and special
				// set. The reply therefore returns under LOADING_SPECIL_FLAG and is consumed by
				// dataCallBackCheckLogin rather than by a subclass callback.
				HttpTools.ClearSession();
				UrlMap url = new UrlMap("user/login");
				url.put("Account", user.getUsername());
				url.put("PassWord", user.getPassword());
				LoadingPost(url, CONST.LOGIN_SPECIAL_FLAG, "session过期，重新登陆!", true);
			}
		}
		else if (requestCode == CONST.LOADING_GET_FLAG)
		{
			try
			{
				// Missing or empty data is passed on as null; text that is not valid JSON shows
				// the data-error dialog instead of reaching the callback.
				String datastr=data.getStringExtra("data");
				if(datastr==null||datastr.isEmpty())
				dataCallBack(data.getIntExtra("successFlag", 0),
						null);
				else
				dataCallBack(data.getIntExtra("successFlag", 0),
						new JSONObject(datastr));
			} catch (JSONException e)
			{
				e.printStackTrace();
				this.ShowSureDlg("抱歉", "服务器数据异常");
			}

		}
		else if (requestCode == CONST.LOADING_JUMP_FLAG)
			switch (resultCode)
			{
			case CONST.LOADINT_STATE_SUCCESS:
				// The target class is read from the toActivity extra of the result and receives
				// the returned data string.
				jumpData(
						(Class<?>) data.getSerializableExtra("toActivity"),
						data.getStringExtra("data"));
				break;
			}
		else if (requestCode == CONST.LOADING_JUMP_FLAG_FINISH)
			switch (resultCode)
			{
			case CONST.LOADINT_STATE_SUCCESS:
				jumpData(
						(Class<?>) data.getSerializableExtra("toActivity"),
						data.getStringExtra("data"));
				// Finishing after the jump removes this screen, so Back from the new screen skips
				// it.
				finish();
				break;
			}
		else if (requestCode == CONST.LOADING_SPECIL_FLAG)
		{
			switch (resultCode)
			{
			case CONST.LOADINT_STATE_SUCCESS:
				try
				{
					String datastr = data.getStringExtra("data");
					String reason = data.getStringExtra("reason");
					// Absent extras default to code -1 and successFlag 0. A null reason becomes an
					// empty string, so callbacks never receive null for it.
					int code=data.getIntExtra("code", -1);
					int successFlag = data.getIntExtra("successFlag", 0);
					if(reason==null||reason.isEmpty())
					reason="";
					if(datastr==null||datastr.isEmpty())
					dataCallBackCheckLogin(code,successFlag,null, reason);
					else
					dataCallBackCheckLogin(code,successFlag,
							new JSONObject(datastr), reason);
				} catch (JSONException e)
				{
					e.printStackTrace();
					this.ShowSureDlg("抱歉", "服务器数据异常");
				}
				break;
			}
		}
	}

	/**
	 * Only replies tagged LOGIN_SPECIAL_FLAG stop here. Code 1 refreshes MyApp's user info and
	 * item and goods order lists from userinfo, itemorderinfo and goodsorderinfo. Any other code
	 * shows the password-changed dialog and empties the stored credentials with setRestore. All
	 * other flags are forwarded unchanged.
	 */
	private void dataCallBackCheckLogin(int code, int successFlag, JSONObject data, String reason)
	{
		if(successFlag==CONST.LOGIN_SPECIAL_FLAG)
		{
			if(code==1)
			{
				MyApp myapp=getApp();
				try
				{
					myapp.setMyinfo(JSONTools.toObjectUserInfo(data.getJSONObject("userinfo")));
					myapp.setListItemOrder(JSONTools.toArrayItemOrder(data.getJSONArray("itemorderinfo")));
					myapp.setListGoodsOrder(JSONTools.toArrayGoodsOrder(data.getJSONArray("goodsorderinfo")));
				} catch (JSONException e)
				{
					e.printStackTrace();
					ShowSureDlg("抱歉", "服务器数据异常");
				}
			}
			else
			{
				ShowSureDlg("抱歉", "您的密码已经被其他客户端修改，请重新登陆");
				this.setRestore("", "");
			}
		}
		else dataCallBack(code, successFlag, data, reason);
	}

	/**
	 * Empty hook for special-request results; subclasses override it to read code, data and
	 * reason.
	 */
	public void dataCallBack(int code, int successFlag, JSONObject data, String reason)
	{
		
	}

	/**
	 * Returns the data string extra of the intent that started this activity, or null when there
	 * is none.
	 */
	public String getData()
	{
		return getIntent().getStringExtra("data");
	}

	/**
	 * A logged-out user goes to LoginActivity; otherwise the cart is loaded first and
	 * Cart_Activity opens with its data.
	 */
	public void OnCart(View view)
	{
		if (!getApp().isLogin())
			this.jump(LoginActivity.class);
		else
			this.LoadingJumpSimple("user/mycart", Cart_Activity.class);
	}
	
	/**
	 * Requests are made under LOADING_JUMP_FLAG. On success onActivityResult opens ActivityClass
	 * with the loaded data; on a failure code the generic dialog shows instead.
	 */
	public void LoadingJump(String url, Class<?> ActivityClass,
			String loadingmsg)
	{
		Intent intent = new Intent();
		intent.putExtra("loadingmsg", loadingmsg);
		intent.putExtra("url", url);
		intent.putExtra("toActivity", ActivityClass);
		intent.setClass(this, LoadingActivity.class);
		this.startActivityForResult(intent, CONST.LOADING_JUMP_FLAG);
	}
	
	/**
	 * The simple variants prepend the fixed server base to a relative path such as user/mycart.
	 */
	public void LoadingJumpSimple(String url, Class<?> ActivityClass)
	{
		LoadingJump("http://server.example/" + url, ActivityClass, "载入中");
	}
	
	public void LoadingJump(String url, Class<?> ActivityClass)
	{
		LoadingJump(url, ActivityClass, "载入中");
	}
	
	@Override
	public void LoadingJump(UrlMap url, Class<?> ActivityClass)
	{
		LoadingJump(url.toString(), ActivityClass, "载入中");
	}

	/**
	 * Same as LoadingJump but under LOADING_JUMP_FLAG_FINISH, so this activity finishes once the
	 * target opens.
	 */
	public void LoadingJumpFinish(String url, Class<?> ActivityClass,
                                  String loadingmsg)
	{
		Intent intent = new Intent();
		intent.putExtra("loadingmsg", loadingmsg);
		intent.putExtra("url", url);
		intent.putExtra("toActivity", ActivityClass);
		intent.setClass(this, LoadingActivity.class);
		this.startActivityForResult(intent, CONST.LOADING_JUMP_FLAG_FINISH);
	}
	
	public void LoadingJumpFinish(UrlMap url, Class<?> ActivityClass)
	{
		LoadingJumpFinish(url.toString(), ActivityClass, "载入中");
	}
	
	/**
	 * Results arrive under LOADING_GET_FLAG and reach dataCallBack with the successFlag read back
	 * from the result.
	 */
	public void LoadingGet(String url, int successFlag, String loadingmsg)
	{
		Intent intent = new Intent();
		intent.putExtra("loadingmsg", loadingmsg);
		intent.putExtra("url", url);
		intent.putExtra("successFlag", successFlag);
		intent.setClass(this, LoadingActivity.class);
		this.startActivityForResult(intent, CONST.LOADING_GET_FLAG);
	}

	public void LoadingGet(UrlMap url, int successFlag, String loadingmsg)
	{
		Intent intent = new Intent();
		intent.putExtra("loadingmsg", loadingmsg);
		intent.putExtra("url", url.toString());
		intent.putExtra("successFlag", successFlag);
		intent.setClass(this, LoadingActivity.class);
		this.startActivityForResult(intent, CONST.LOADING_GET_FLAG);
	}

	@Override
	public void LoadingGet(String url, int successFlag)
	{
		LoadingGet(url, successFlag, "载入中");
	}

	public void LoadingGet(UrlMap url, int successFlag)
	{
		LoadingGet(url.toString(), successFlag, "载入中");
	}

	/**
	 * Without a flag, the callback receives successFlag 0.
	 */
	public void LoadingGet(String url)
	{
		LoadingGet(url, 0, "载入中");
	}

	public void LoadingGet(UrlMap url)
	{
		LoadingGet(url.toString(), 0, "载入中");
	}

	public void LoadingSpecil(UrlMap url, int successFlag)
	{
		LoadingSpecil(url.toString(), successFlag, "载入中");
	}

	public void LoadingSpecil(UrlMap url, int successFlag, String loadingmsg)
	{
		LoadingSpecil(url.toString(), successFlag, loadingmsg);
	}

	public void LoadingSpecil(String url, int successFlag)
	{
		LoadingSpecil(url, successFlag, "载入中");
	}

	/**
	 * The special extra and LOADING_SPECIL_FLAG route the result, with its code and reason,
	 * through dataCallBackCheckLogin.
	 */
	public void LoadingSpecil(String url, int successFlag, String loadingmsg)
	{
		Intent intent = new Intent();
		intent.putExtra("loadingmsg", loadingmsg);
		intent.putExtra("url", url);
		intent.putExtra("successFlag", successFlag);
		intent.putExtra("special", true);
		intent.setClass(this, LoadingActivity.class);
		this.startActivityForResult(intent, CONST.LOADING_SPECIL_FLAG);
	}

	// 参数放在POST正文里，密码不进URL
	public void LoadingPost(UrlMap url, int successFlag, String loadingmsg, boolean special)
	{
		// The URL and body are sent as separate extras. special picks the request code:
		// LOADING_SPECIL_FLAG for the login-check path, or LOADING_GET_FLAG for the plain
		// callback.
		Intent intent = new Intent();
		intent.putExtra("loadingmsg", loadingmsg);
		intent.putExtra("url", url.getUrl());
		intent.putExtra("post", url.getBody());
		intent.putExtra("successFlag", successFlag);
		intent.putExtra("special", special);
		intent.setClass(this, LoadingActivity.class);
		this.startActivityForResult(intent, special ? CONST.LOADING_SPECIL_FLAG : CONST.LOADING_GET_FLAG);
	}

	public void LoadingSimple(String url)
	{
		LoadingGet("http://server.example/" + url, 0, "载入中");
	}

	@Override
	public void LoadingSimple(String url, int successFlag)
	{
		LoadingGet("http://server.example/" + url, successFlag, "载入中");
	}

	/**
	 * Uploads use LoadingFileActivity but share LOADING_GET_FLAG, so their results arrive in
	 * dataCallBack(successFlag, data) like GET results.
	 */
	public void UploadFile(String filepath, String url, int successFlag)
	{
		Intent intent = new Intent();
		intent.putExtra("filepath", filepath);
		intent.putExtra("url", url);
		intent.putExtra("successFlag", successFlag);
		intent.setClass(this, LoadingFileActivity.class);
		this.startActivityForResult(intent, CONST.LOADING_GET_FLAG);
	}

	public void UploadFileSimple(String filepath, String url, int successFlag)
	{
		UploadFile(filepath, "http://server.example/" + url, successFlag);
	}

	public void UploadFileSimple(String filepath, String url)
	{
		UploadFileSimple(filepath, url, 0);
	}

	/**
	 * The default GET callback only logs the flag and data; subclasses override it.
	 */
	public void dataCallBack(int successFlag, JSONObject data)
	{
		L("father" + successFlag + "==" + data);
	}
}
