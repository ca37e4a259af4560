/*
 * Lets the user view, add and delete service addresses through a spinner. onCreate fills
 * listAddress with a placeholder entry followed by the addressInfo array from the intent's "data"
 * JSON, then builds the views. The add and delete handlers send requests, and dataCallBack
 * rebuilds the same list from each response and shows or hides the controls. The adapter wraps
 * listAddress itself, so every refresh must change that list in place and call
 * notifyDataSetChanged rather than assign a new list.
 */
package com.ralsalor.zuliao_kehu.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.ralsalor.zuliao_kehu.R;
import com.ralsalor.zuliao_kehu.entity.Address;
import com.ralsalor.zuliao_kehu.support.BaseActivity;
import com.ralsalor.zuliao_kehu.support.UrlMap;
import com.ralsalor.zuliao_kehu.tool.JSONTools;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class My_AddressActivity extends BaseActivity {
	
	private static final String PAGETAG = "地址信息";
	
	private TextView AddressEdit = null;
	private Button deleteButton = null;
	private Spinner AddressSpinner = null;

	/**
	 * Index 0 is always the placeholder with id -1 and real addresses start at index 1;
	 * OnDeleteAddress and both visibility checks rely on this.
	 */
	private List<Address> listAddress;
	private ArrayAdapter<Address> addressAdapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_address);
		
		setTitleInfo("服务地址");
		
		//初始化地址Spinner
		listAddress = new ArrayList<Address>();
		listAddress.add(new Address(-1,"","--未选择--",""));
		
		Intent intent = getIntent();
		
		String str = intent.getStringExtra("data");		
		try{
			JSONObject json = new JSONObject(str);
			JSONArray addressJsonArray = json.getJSONArray("addressInfo");
			listAddress.addAll(JSONTools.toArrayAddress(addressJsonArray));
		}catch(JSONException e){
			e.printStackTrace();
			SayLong("数据异常");
			// On bad data the activity closes before initViews, so none of the view fields are
			// set.
			this.finish();
			return;
		}
		
		initViews();
	}

	private void initViews() {
		AddressEdit = (TextView) findViewById(R.id.AddressEdit);
		
		// deleteButton must be found before initAddress runs, because initAddress changes its
		// visibility.
		deleteButton = (Button)findViewById(R.id.deleteButton);

		initAddress();
	}

	public void OnSure(View v){
		finish();
	}
	
	public void OnAddAddress(View v){
		String str = AddressEdit.getText().toString();
		// An empty field only shows a dialog and sends no request.
		if(str.isEmpty()){
			ShowSureDlg("提示", "不允许为空");
			return;
		}
		
		UrlMap url = new UrlMap("user/addaddress");
		//暂时只需要添加address
		url.put("name", JSONTools.getUTF8XMLString("test"));
		url.put("addressDetail", JSONTools.getUTF8XMLString(str));
		url.put("telephone", "15600000000");
		// Passes 1, the value that dataCallBack's successFlag check reports as an added address;
		// deletion passes 2, which it reports as a removal.
		LoadingGet(url.toString(),1);
	}

	
	
	@Override
	public void dataCallBack(int successFlag, JSONObject data) {
		try {
			// Clearing and then re-adding the placeholder keeps index 0 as the placeholder after
			// every response.
			listAddress.clear();
			listAddress.add(new Address(-1,"","--未选择--",""));
			JSONArray jArrayAddress = data.getJSONArray("addressInfo");
			listAddress.addAll(JSONTools.toArrayAddress(jArrayAddress));
			addressAdapter.notifyDataSetChanged();
			//如果listAddress除了默认的“未选择”外没有数据，那么隐藏spinner和删除地址按钮
			if (listAddress.size() == 1 || listAddress.isEmpty()) {
				AddressSpinner.setVisibility(View.INVISIBLE);
				deleteButton.setVisibility(View.INVISIBLE);
			} else {
				AddressSpinner.setVisibility(View.VISIBLE);
				deleteButton.setVisibility(View.VISIBLE);
			}

		} catch (JSONException e) {
			e.printStackTrace();
			SayLong("数据异常");
			// If getJSONArray throws, the list already holds only the placeholder, so the spinner
			// is refreshed to that single entry and no success dialog appears.
			addressAdapter.notifyDataSetChanged();
			return;
		}
		// Any flag other than 1 is reported as a deletion.
		if (successFlag == 1) {
			SayDlg("添加成功");
		} else {
			SayDlg("删除成功");
		}
	}



	//删除地址
	public void OnDeleteAddress(View view){
		int selectPosition = AddressSpinner.getSelectedItemPosition();
		// Position 0 is the placeholder and counts as no selection; any other position sends the
		// id of the chosen entry.
		if (selectPosition == 0) {
			SayDlg("请选择要删除的地址!");
			return;
		}
		UrlMap url = new UrlMap("user/deleteaddress",
				listAddress.get(selectPosition).getId());
		LoadingGet(url,2);
	}

	/**
	 * 初始化地址Spinner
	 */
	private void initAddress() {
		AddressSpinner = (Spinner) findViewById(R.id.AddressSpinner);
		addressAdapter = new ArrayAdapter<Address>(this,
				android.R.layout.simple_spinner_item, listAddress);
		addressAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		AddressSpinner.setAdapter(addressAdapter);
		//如果listAddress除了默认的“未选择”外没有数据，那么隐藏spinner和删除地址按钮
		if (listAddress.size() == 1 || listAddress.isEmpty()) {
			AddressSpinner.setVisibility(View.INVISIBLE);
			deleteButton.setVisibility(View.INVISIBLE);
		} else {
			AddressSpinner.setVisibility(View.VISIBLE);
			deleteButton.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Page start and page end use the same PAGETAG in onResume and onPause, so MobclickAgent
		// times the visit against this page.
		MobclickAgent.onPageStart(PAGETAG); // 统计页面
		MobclickAgent.onResume(this); // 开始
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(PAGETAG);
		MobclickAgent.onPause(this);
	}

}
