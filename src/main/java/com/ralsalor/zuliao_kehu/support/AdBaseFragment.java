/*
 * Gives fragments the same advertisement-tap navigation as the activity version. AdListener maps
 * the tagged Advertisement's jump flag either to a web view or to a LoadingActivity request on one
 * of four server paths, tagged with successFlag 1 to 4. Requests go through the host activity's
 * startActivityFromFragment, so the result comes back to this fragment's onActivityResult. There,
 * successful JSON is parsed and routed by dataCallBackParent to the matching detail activity.
 */
package com.ralsalor.zuliao_kehu.support;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.View;

import com.ralsalor.zuliao_kehu.activity.DaoDianAn_MeDianDetailActivity;
import com.ralsalor.zuliao_kehu.activity.ShangChengDetailActivity;
import com.ralsalor.zuliao_kehu.activity.ShangMenAn_JiShiDetailActivity;
import com.ralsalor.zuliao_kehu.activity.ShangMenAn_XiangMuDetailActivity;
import com.ralsalor.zuliao_kehu.entity.Advertisement;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class AdBaseFragment extends BaseFragment
{
	public class AdListener implements View.OnClickListener
	{

		@Override
		public void onClick(View v)
		{
			// The tag must hold an Advertisement, whose URL is passed as the second UrlMap
			// argument; other jump flags are ignored.
			Advertisement ad=(Advertisement)v.getTag();
			switch(ad.getJumpFlag())
			{
			case 0:
				jumpWebViewActivity("按一按", ad.getUrl());
				break;
			case 1:
				LoadingParent(new UrlMap("user/technicianinfo", ad.getUrl()), 1);
				break;
			case 2:
				LoadingParent(new UrlMap("user/storeinfo", ad.getUrl()), 2);
				break;
			case 3:
				LoadingParent(new UrlMap("user/iteminfo", ad.getUrl()), 3);
				break;
			case 4:
				LoadingParent(new UrlMap("user/goodsinfo", ad.getUrl()), 4);
				break;
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// The parent fragment shows dialogs for failure codes; this override acts only on a
		// successful LOADING_PARENT_FLAG result.
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == CONST.LOADING_PARENT_FLAG)
			switch (resultCode)
			{
			case CONST.LOADINT_STATE_SUCCESS:
				try
				{
					String datastr = data.getStringExtra("data");
					if (datastr == null || datastr.isEmpty())
						dataCallBackParent(data.getIntExtra("successFlag", 0), null);
					else
						dataCallBackParent(data.getIntExtra("successFlag", 0),
								new JSONObject(datastr));
				} catch (JSONException e)
				{
					e.printStackTrace();
					ShowSureDlg("抱歉", "服务器数据异常");
				}
				break;
			}
	}

	private void LoadingParent(String url, int successFlag)
	{
		Intent intent = new Intent();
		intent.putExtra("loadingmsg", "载入中");
		intent.putExtra("url", url);
		intent.putExtra("successFlag", successFlag);
		intent.setClass(getActivity(), LoadingActivity.class);
		// Starting from the fragment rather than the activity keeps the request code paired with
		// this fragment, so its own onActivityResult runs.
		this.getActivity().startActivityFromFragment(this, intent, CONST.LOADING_PARENT_FLAG);
	}

	private void LoadingParent(UrlMap url, int successFlag)
	{
		Intent intent = new Intent();
		intent.putExtra("loadingmsg", "载入中");
		intent.putExtra("url", url.toString());
		intent.putExtra("successFlag", successFlag);
		intent.setClass(getActivity(), LoadingActivity.class);
		this.getActivity().startActivityFromFragment(this, intent, CONST.LOADING_PARENT_FLAG);
	}

	/**
	 * A null payload, from missing data, shows the data-error dialog. Flags 1 to 4 open the detail
	 * activity that matches the server path chosen in AdListener.
	 */
	private void dataCallBackParent(int successFlag, JSONObject data)
	{
		if (data == null)
		{
			ShowSureDlg("抱歉", "服务器数据异常");
			return;
		}
		switch (successFlag)
		{
		case 1:
			jumpData(ShangMenAn_JiShiDetailActivity.class, data.toString());
			break;
		case 2:
			jumpData(DaoDianAn_MeDianDetailActivity.class, data.toString());
			break;
		case 3:
			jumpData(ShangMenAn_XiangMuDetailActivity.class, data.toString());
			break;
		case 4:
			jumpData(ShangChengDetailActivity.class, data.toString());
			break;
		}
	}
}
