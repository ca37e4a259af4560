/*
 * Fragment counterpart of the activity request plumbing. Each Loading* method builds the
 * LoadingActivity Intent and starts it through the host activity's startActivityFromFragment, so
 * the result returns to this fragment's onActivityResult. That method shows dialogs for failure
 * result codes, then dispatches by request code. It calls dataCallBack, jumps into the returned
 * activity class, or passes special requests through dataCallBackCheckLogin. An expired session
 * here only sets the app's now_tab to -1 and starts no re-login.
 */
package com.ralsalor.zuliao_kehu.support;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;

import com.ralsalor.zuliao_kehu.tool.JSONTools;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class BaseFragment extends SimpleBaseFragment3
{

	public void LoadingJump(String url, Class<?> ActivityClass,
			String loadingmsg)
	{
		Intent intent = new Intent();
		intent.putExtra("loadingmsg", loadingmsg);
		intent.putExtra("url", url);
		intent.putExtra("toActivity", ActivityClass);
		intent.setClass(getActivity(), LoadingActivity.class);
		// Starting from the fragment keeps the result bound to this fragment rather than to the
		// host activity.
		this.getActivity().startActivityFromFragment(this, intent, CONST.LOADING_JUMP_FLAG);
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

	public void LoadingGet(String url, int successFlag, String loadingmsg)
	{
		Intent intent = new Intent();
		intent.putExtra("loadingmsg", loadingmsg);
		intent.putExtra("url", url);
		intent.putExtra("successFlag", successFlag);
		intent.setClass(getActivity(), LoadingActivity.class);
		// GET results come back under LOADING_GET_FLAG and reach dataCallBack(successFlag, data).
		this.getActivity().startActivityFromFragment(this, intent, CONST.LOADING_GET_FLAG);
	}

	@Override
	public void LoadingGet(String url, int successFlag)
	{
		LoadingGet(url, successFlag, "载入中");
	}

	public void LoadingGet(String url)
	{
		// Without a flag, the callback receives successFlag 0.
		LoadingGet(url, 0, "载入中");
	}

	public void LoadingSimple(String url)
	{
		// The simple variants prepend the fixed server base to a relative path.
		LoadingGet("http://server.example/" + url, 0, "载入中");
	}

	@Override
	public void LoadingSimple(String url, int successFlag)
	{
		LoadingGet("http://server.example/" + url, successFlag, "载入中");
	}
	
	@Override
	public void LoadingSpecil(UrlMap url, int successFlag)
	{
		LoadingSpecil(url.toString(), successFlag, "载入中");
	}


	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);

		// Failure result codes are handled before the request code is examined; an expired session
		// only sets now_tab to -1 here.
		if (resultCode == Activity.RESULT_CANCELED)
			return;
		else if (resultCode == CONST.LOADINT_STATE_NET_ERROR)
			ShowSureDlg("提示", "网络异常");
		else if (resultCode == CONST.LOADINT_STATE_DATA_ERROR)
			ShowSureDlg("抱歉", "服务器数据异常");
		else if (resultCode == CONST.LOADINT_STATE_FAIL)
			ShowSureDlg("提示", data.getStringExtra("info"));
		else if (resultCode == CONST.LOADINT_STATE_NO_SESSION)
			getApp().setNow_tab(-1);
		else if (requestCode == CONST.LOADING_GET_FLAG)
		{
			try
			{
				// Missing or empty data reaches dataCallBack as null; invalid JSON shows the
				// data-error dialog.
				String datajson=data.getStringExtra("data");
				if(datajson==null||datajson.isEmpty())
				dataCallBack(data.getIntExtra("successFlag", 0), null);
				else
				dataCallBack(data.getIntExtra("successFlag", 0),
						new JSONObject(datajson));
			} catch (JSONException e)
			{
				e.printStackTrace();
				ShowSureDlg("抱歉", "服务器数据异常");
			}
		} else if (requestCode == CONST.LOADING_JUMP_FLAG)
			switch (resultCode)
			{
			case CONST.LOADINT_STATE_SUCCESS:
				// The target class comes from the toActivity extra of the result and receives the
				// returned data string.
				jumpData(
						(Class<?>) data.getSerializableExtra("toActivity"),
						data.getStringExtra("data"));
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
					// Absent extras default to code -1 and successFlag 0; a null reason becomes
					// empty.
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

	public void dataCallBack(int successFlag, JSONObject data)
	{
		L("father" + successFlag + "==" + data);
	}
	
	/**
	 * Replies tagged LOGIN_SPECIAL_FLAG update MyApp's user info and order lists when code is 1,
	 * and otherwise clear the stored credentials. Other flags go to the four-argument
	 * dataCallBack.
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
	 * Empty hook for special-request results, meant for subclasses to override.
	 */
	public void dataCallBack(int code, int successFlag, JSONObject data, String reason)
	{
		
	}

	/**
	 * Sets special and uses LOADING_SPECIL_FLAG, so the result passes through
	 * dataCallBackCheckLogin.
	 */
	public void LoadingSpecil(String url, int successFlag, String loadingmsg)
	{
		Intent intent = new Intent();
		intent.putExtra("loadingmsg", loadingmsg);
		intent.putExtra("url", url);
		intent.putExtra("successFlag", successFlag);
		intent.putExtra("special", true);
		intent.setClass(getActivity(), LoadingActivity.class);
		this.getActivity().startActivityFromFragment(this, intent, CONST.LOADING_SPECIL_FLAG);
	}
}
