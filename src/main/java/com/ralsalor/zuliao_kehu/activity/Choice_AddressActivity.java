/*
 * Lets the user pick or type a service address and hands it back to the calling screen. onCreate
 * parses the "addressInfo" array from the JSON string in the "data" extra into addressList, after
 * a placeholder entry at index 0. A spinner is then bound to that same list. Choosing a real entry
 * copies its text into both AddressEdit and addr_locate, and tapping addr_locate fills it with the
 * app's current located address. OnSure returns addr_locate's text. OnAddAddress sends
 * AddressEdit's text to the server, and dataCallBack appends that text to the spinner list.
 */
package com.ralsalor.zuliao_kehu.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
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
public class Choice_AddressActivity extends BaseActivity
{
	/**
	 * Page name sent to the analytics page start and end calls; both must use the same value so
	 * the page is counted as one visit.
	 */
	private static final String PAGETAG = "地址选择页";
	/**
	 * Holds the address that OnSure returns; it is filled by tapping it or by choosing a spinner
	 * entry.
	 */
	private EditText addr_locate;

	/**
	 * Source text for OnAddAddress and dataCallBack; cleared when the placeholder or nothing is
	 * selected.
	 */
	TextView AddressEdit = null;
	private Spinner AddressSpinner = null;

	private ArrayAdapter<Address> addressAdapter;
	/**
	 * Backs the spinner directly, so spinner position N is addressList.get(N); index 0 is always
	 * the placeholder.
	 */
	private List<Address> addressList;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.choice_address);
		setTitleInfo("服务地址");

		addressList=new ArrayList<Address>();
		// The placeholder (id -1) occupies position 0, which is why onItemSelected treats position
		// 0 as no choice.
		addressList.add(new Address(-1, "", "--下拉选择常用地址--", ""));

		Intent intent=this.getIntent();

		try
		{
			// A parse failure, including a missing "addressInfo" key, goes to the catch block
			// below.
			JSONObject json=new JSONObject(intent.getStringExtra("data"));

			JSONArray jarr=json.getJSONArray("addressInfo");
			addressList.addAll(JSONTools.toArrayAddress(jarr));
		}
		catch (JSONException e)
		{
			e.printStackTrace();
			SayLong("数据异常");
			finish();
			// Returning here keeps initViews from running on an activity that is already
			// finishing.
			return;
		}

		// Runs only after addressList is filled, because initAddress wraps this list in the
		// spinner adapter.
		initViews();
	}

	private void initViews()
	{
		AddressEdit = (TextView) findViewById(R.id.AddressEdit);

		addr_locate =  (EditText) findViewById(R.id.addr_locate);
		addr_locate.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				//获取当前定位点的地址
				addr_locate.setText(getApp().getAddr());
				// Moves the cursor to the end of the inserted address so further typing appends to
				// it.
				addr_locate.setSelection(getApp().getAddr().length());
			}
		});
		initAddress();
	}

	/**
	 * Returns addr_locate's text, not AddressEdit's, as the "data" extra with RESULT_OK; empty
	 * text shows a dialog and keeps the page open.
	 */
	public void OnSure(View view)
	{
		String value = addr_locate.getText().toString();
		if (value.isEmpty())
		{
			ShowSureDlg("提示", "不允许为空");
		}
		else
		{
			Intent intent = new Intent();
			intent.putExtra("data", value);
			setResult(Activity.RESULT_OK, intent);
			finish();
		}
	}

	public void OnAddAddress(View view)
	{
		String value = AddressEdit.getText().toString();

		if (value.isEmpty())
		{
			ShowSureDlg("提示", "不允许为空");
		}
		else
		{
			// Builds the "user/addaddress" request; the address text is passed through
			// getUTF8XMLString before it is added, and the reply arrives in dataCallBack.
			UrlMap url =new UrlMap("user/addaddress");
			url.put("name", JSONTools.getUTF8XMLString("test")); 

			url.put("addressDetail", JSONTools.getUTF8XMLString(value)); 			
			url.put("telephone", "15600000000"); 			

			//请求数据
			LoadingGet(url.toString());
		}
	}

	/**
	 * Reads AddressEdit when the reply arrives, so any edit made while the request was pending is
	 * what gets added; successFlag and data are not read.
	 */
	@Override
	public void dataCallBack(int successFlag, JSONObject data)
	{
		addressList.add(new Address(-1, "", AddressEdit.getText().toString(), ""));
		// Needed because the adapter wraps addressList itself; without it the spinner would not
		// show the new entry.
		addressAdapter.notifyDataSetChanged();
	}

	private void initAddress()
	{
		AddressSpinner = (Spinner) findViewById(R.id.AddressSpinner);

		//地址数组适配到Adapter
		addressAdapter = new ArrayAdapter<Address>(this,
				android.R.layout.simple_spinner_item, addressList);

		//设置下拉列表的风格
		addressAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		//将adapter 添加到spinner中
		AddressSpinner.setAdapter(addressAdapter);

		//添加事件Spinner事件监听  
		AddressSpinner.setOnItemSelectedListener(new SpinnerSelectedListener());

		//显示下拉列表
		AddressSpinner.setVisibility(View.VISIBLE);
	}

	/**
	 * Position 0 clears only AddressEdit; any other position, for example 2, copies
	 * addressList.get(2).toString() into both AddressEdit and addr_locate.
	 */
	class SpinnerSelectedListener implements AdapterView.OnItemSelectedListener
	{
		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
		{
			if(position==0)
			{
				AddressEdit.setText("");
			}
			else
			{
				AddressEdit.setText(addressList.get(position).toString());
				addr_locate.setText(addressList.get(position).toString());
			}
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent)
		{
			AddressEdit.setText("");
		}
	}
	
	@Override
	public void onResume()
	{
		super.onResume();
		
        //统计页面
		MobclickAgent.onPageStart(PAGETAG);
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause()
	{
		super.onPause();  
		
        //统计页面
		MobclickAgent.onPageEnd(PAGETAG); 
		MobclickAgent.onPause(this);
	}
}
