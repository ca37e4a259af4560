/*
 * Narrows the store map to the one store passed in the intent extra "store". The inherited overlay
 * code then draws a single marker titled with name and address, and the popup gets no click
 * action.
 */
package com.ralsalor.zuliao_kehu.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.widget.Button;

import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.model.LatLng;
import com.ralsalor.zuliao_kehu.entity.Store;

import java.util.Collections;
import java.util.List;

/**
 * 单个门店的地图：门店详情页传入"store"，地图以门店为中心
 */
public class Map_LocateActivity_SingleMenDian extends Map_LocateActivity_AllMenDian {
	private Store store;

	{
		PAGETAG = "门店地图";
		// 定位只更新我的位置，地图仍以门店为中心
		isFirstLoc = false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Read before super.onCreate, so stores() already has the store during the inherited
		// setup.
		store = (Store) getIntent().getSerializableExtra("store");
		super.onCreate(savedInstanceState);
		// Replaces the title set by the parent's onCreate.
		this.setTitleInfo(store.getName());
		// 门店的LocationX是纬度，LocationY是经度
		mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(new LatLng(store.getLocationX(), store.getLocationY())));
	}

	@Override
	protected List<Store> stores() {
		return Collections.singletonList(store);
	}

	@Override
	protected String markerTitle(Store store) {
		return store.getName() + "\n" + store.getAddress();
	}

	/** 只显示门店名和地址 */
	@Override
	protected void onPopup(Button button) {
		button.setTextColor(Color.BLACK);
	}
}
