/*
 * Puts every store held in the app object onto the inherited Baidu map as a marker, with the store
 * id in the marker's extra bundle. The button handed to onPopup opens that store's details, using
 * the id it finds in the button's tag. stores() and markerTitle() are hooks the single-store map
 * overrides, so initOverlay works there unchanged.
 */
package com.ralsalor.zuliao_kehu.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.ralsalor.zuliao_kehu.entity.Store;
import com.ralsalor.zuliao_kehu.support.UrlMap;

import java.util.List;

/**
 * 附近所有门店的地图：与技师地图相同，标记的是门店
 */
public class Map_LocateActivity_AllMenDian extends Map_LocateActivity_AllJiShi {

	{
		// Runs after the superclass field initializers, so this value replaces the inherited page
		// tag before onCreate runs.
		PAGETAG = "附近所有门店地图";
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setTitleInfo("附近的门店");
	}

	/** 地图上的门店：首页载入并保存在全局对象里的门店列表 */
	protected List<Store> stores() {
		return getApp().getListStore();
	}

	protected String markerTitle(Store store) {
		return "门店:" + store.getName();
	}

	@Override
	protected void initOverlay() {
		for (Store store : stores()) {
			// LocationX is used as latitude and LocationY as longitude.
			Marker marker = (Marker) mBaiduMap.addOverlay(new MarkerOptions()
					.position(new LatLng(store.getLocationX(), store.getLocationY()))
					.icon(bdA).zIndex(9));
			marker.setTitle(markerTitle(store));
			// 门店id放在marker的extra里，再放到按钮的tag里
			Bundle temp = new Bundle();
			temp.putInt("id", store.getId());
			marker.setExtraInfo(temp);
		}
	}

	/** 弹出的按钮打开门店详情 */
	@Override
	protected void onPopup(Button button) {
		button.setTextColor(Color.BLACK);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The tag is unboxed directly, so a button without an Integer tag throws here.
				Integer temp = (Integer)v.getTag();
				LoadingJumpFinish(new UrlMap("user/storeinfo",temp.intValue()),DaoDianAn_MeDianDetailActivity.class);
			}
		});
	}
}
