/*
 * Searches stores in the current city by a typed keyword and lists the results; tapping a row
 * loads that store's details and opens the detail screen. The search button URL-encodes the text
 * and builds a "user/searchstore" request with the city id. It sends the request with flag 1
 * through BaseActivity's LoadingGet. dataCallBack parses the reply's "storeInfo" array and binds
 * it to the list. It keeps the adapter in storeAdapter so the item click handler can find the
 * tapped store.
 */
package com.ralsalor.zuliao_kehu.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.umeng.analytics.MobclickAgent;
import com.ralsalor.zuliao_kehu.R;
import com.ralsalor.zuliao_kehu.entity.Store;
import com.ralsalor.zuliao_kehu.support.BaseActivity;
import com.ralsalor.zuliao_kehu.support.CommonUtils;
import com.ralsalor.zuliao_kehu.support.UrlMap;
import com.ralsalor.zuliao_kehu.tool.JSONTools;
import com.ralsalor.zuliao_kehu.tool.commonadapter.CommonAdapter;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchMendianActivity extends BaseActivity {

	private static final String PAGETAG = "门店搜索";
	private EditText et;
	private Button search;
	private ListView mendianListView = null;
	/**
	 * Stays null until the first search reply has been bound; the item click handler reads stores
	 * from it.
	 */
	CommonAdapter<Store> storeAdapter;
	List<Store> storelv;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_searchmendian);
		setTitleInfo("门店搜索");
		initViews();
	}
	
	
	
	private void initViews()
	{
		et = (EditText) findViewById(R.id.keywordEt);
		
		search=(Button)findViewById(R.id.searchBtn);
		search.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String keyword=et.getText().toString();
				
				try {
					// UTF-8 form encoding turns a space into "+" and non-ASCII characters into %XX
					// bytes; if encoding throws, the raw text is sent unchanged.
					keyword=URLEncoder.encode(keyword, "UTF-8");
				} catch (UnsupportedEncodingException e) {
				
					e.printStackTrace();
				}
				UrlMap url=new UrlMap("user/searchstore");
				url.put("keyword", keyword);
				url.put("CityId", getApp().getCurrentCityId());
				// Flag 1 is the value dataCallBack checks before it treats the reply as search
				// results.
				LoadingGet(url, 1);
				
			}
		});
		
		mendianListView = (ListView) findViewById(R.id.se_mendianlist);
		mendianListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Repeated quick taps are filtered out, so one tap sends one detail request.
				if (!CommonUtils.isFastDoubleClick()) {
					// The request targets user/storeinfo for the id of the store at the tapped
					// position, and LoadingJump passes its URL on to
					// DaoDianAn_MeDianDetailActivity.
					UrlMap url = new UrlMap("user/storeinfo",
							storeAdapter.getItem(position).getId());
					LoadingJump(url.toString(),
							DaoDianAn_MeDianDetailActivity.class);
				}
			}
		});
	}
	
	
	@Override
	public void dataCallBack(int successFlag, JSONObject data) {
		if (successFlag == 1) {
			try {
				// Parses the array a first time only to log how many stores came back; the next
				// statement parses it again for use.
				Log.v("dyy", ""+JSONTools
						.toArrayStore(data
								.getJSONArray("storeInfo")).size());
				 storelv = JSONTools
						.toArrayStore(data
								.getJSONArray("storeInfo"));
				 
			} catch (JSONException e) {
				e.printStackTrace();
				SayLong("数据异常");
				// On a parse failure the previous list and adapter are left in place.
				return;
			}
			// Each successful search replaces the adapter, so storeAdapter always matches what the
			// list shows.
			storeAdapter = BindStoreList(mendianListView,
					storelv);
			
		}
		
	}
	
	
	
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
