/*
 * Shows a map with one marker per technician from the app's shared list and tracks the device
 * location on it. onCreate reads the list, sets the zoom, adds the markers and installs the
 * marker-click popup. It then starts the location client, whose listener updates the location
 * layer every second and centers the map on the first fix. Tapping a marker opens a button above
 * it carrying the technician id, and tapping that button requests the technician's details. Two
 * further buttons recenter on the last fix and cycle the location display mode.
 */
package com.ralsalor.zuliao_kehu.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.umeng.analytics.MobclickAgent;
import com.ralsalor.zuliao_kehu.R;
import com.ralsalor.zuliao_kehu.entity.Technician;
import com.ralsalor.zuliao_kehu.support.BaseActivity;
import com.ralsalor.zuliao_kehu.support.UrlMap;

import java.util.ArrayList;
import java.util.List;

public class Map_LocateActivity_AllJiShi extends BaseActivity {
	/**
	 * Protected so a subclass can report a different analytics page name.
	 */
	protected String PAGETAG = "附近所有技师地图";
	// 定位相关
	LocationClient mLocClient;
	protected BaiduMap mBaiduMap;
	private MapView mMapView;
	private List<Technician> listTechnician;
	private InfoWindow mInfoWindow;
	Button requestLocButton;
	Button my_location;
	public MyLocationListenner myListener = new MyLocationListenner();
	/**
	 * Markers in the same order as listTechnician, so mklist.get(i) belongs to technician i.
	 */
	private List<Marker> mklist = new ArrayList<Marker>();
	/**
	 * Cleared on the first fix, so the map is centered automatically only once.
	 */
	boolean isFirstLoc = true; // 是否首次定位
	private com.baidu.mapapi.map.MyLocationConfiguration.LocationMode mCurrentMode;
	private BitmapDescriptor mCurrentMarker;
	BitmapDescriptor bdA = BitmapDescriptorFactory
			.fromResource(R.drawable.ic_map_locate);
	/**
	 * Last fix; stays null until the listener first runs.
	 */
	MyLocationData locData;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Read before the layout because initOverlay builds markers from it.
		listTechnician = getApp().getListTechnician();
		setContentView(R.layout.map_locate);
		this.setTitleInfo("附近的技师");

		requestLocButton = (Button) findViewById(R.id.button1);
		my_location = (Button) findViewById(R.id.btn_mylocation);
		my_location.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// 尚未定位成功时不移动地图
				if (locData == null)
					return;
				// Recenters on the last fix without changing the zoom.
				MapStatusUpdate u = MapStatusUpdateFactory
				.newLatLng(new LatLng(locData.latitude, locData.longitude));
				mBaiduMap.animateMapStatus(u);
			}
		});
		

		View.OnClickListener btnClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each click advances NORMAL to FOLLOWING to COMPASS and back to NORMAL, and the
				// button text names the new mode.
				switch (mCurrentMode) {
				case NORMAL:
					requestLocButton.setText("跟随");
					mCurrentMode = MyLocationConfiguration.LocationMode.FOLLOWING;
					mBaiduMap
							.setMyLocationConfigeration(new MyLocationConfiguration(
									mCurrentMode, true, mCurrentMarker));
					break;
				case COMPASS:
					requestLocButton.setText("普通");
					mCurrentMode = MyLocationConfiguration.LocationMode.NORMAL;
					mBaiduMap
							.setMyLocationConfigeration(new MyLocationConfiguration(
									mCurrentMode, true, mCurrentMarker));
					break;
				case FOLLOWING:
					requestLocButton.setText("罗盘");
					mCurrentMode = MyLocationConfiguration.LocationMode.COMPASS;
					mBaiduMap
							.setMyLocationConfigeration(new MyLocationConfiguration(
									mCurrentMode, true, mCurrentMarker));
					break;
				default:
					break;
				}
			}
		};
		// Starts in NORMAL with the matching label, so the first click moves to FOLLOWING.
		mCurrentMode = MyLocationConfiguration.LocationMode.NORMAL;
		requestLocButton.setText("普通");
		requestLocButton.setOnClickListener(btnClickListener);
		// 地图初始化

		mMapView = (MapView) findViewById(R.id.bmapView);
		mBaiduMap = mMapView.getMap();
		// 设置缩放级别
		MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(14.0f);
		// Zoom level 14 is applied before markers and location are added.
		mBaiduMap.setMapStatus(msu);

		initOverlay();
		setpopup();
		// 开启定位图层
		initLocate();
		
	}

	private void setpopup() {
		mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
			@Override
			@SuppressLint("ResourceAsColor")
			public boolean onMarkerClick(final Marker marker) {
				Button button = new Button(getApplicationContext());
				button.setBackgroundResource(R.drawable.popup);
				// The technician id stored in the marker's extra info travels on the button's tag
				// to onPopup's click handler.
				button.setTag(marker.getExtraInfo().getInt("id"));
				button.setText(marker.getTitle());
				button.setTextColor(getResources().getColor(R.color.black));
				onPopup(button);
				LatLng ll = marker.getPosition();
				// The window sits 47 pixels up from the marker position, above the icon.
				mInfoWindow = new InfoWindow(button, ll, -47);
				mBaiduMap.showInfoWindow(mInfoWindow);
				// Returning true consumes the marker click.
				return true;
			}
		});
	}

	/** 弹出的按钮打开技师详情 */
	protected void onPopup(Button button) {
		// Protected so a subclass can change what the popup button does.
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Integer temp = (Integer)v.getTag();
				// Requests user/technicianinfo for the tagged id and passes the detail activity to
				// LoadingJumpFinish.
				LoadingJumpFinish(new UrlMap("user/technicianinfo",temp.intValue()),ShangMenAn_JiShiDetailActivity.class);
			}
		});
	}

	private void initLocate()
	{

		mBaiduMap.setMyLocationEnabled(true);
		// 定位初始化
		mLocClient = new LocationClient(this);
		mLocClient.registerLocationListener(myListener);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);// 打开gps
		option.setCoorType("bd09ll"); // 设置坐标类型
		// A scan span of 1000 ms asks for a new fix every second, each delivered to myListener.
		option.setScanSpan(1000);
		mLocClient.setLocOption(option);
		mLocClient.start();
	}
	
	protected void initOverlay() {
		for (int i = 0; i < listTechnician.size(); i++) {
			// getLocationX is used as latitude and getLocationY as longitude.
			OverlayOptions ooA = new MarkerOptions()
					.position(
							new LatLng(listTechnician.get(i).getLocationX(),
									listTechnician.get(i).getLocationY()))
					.icon(bdA).zIndex(9);
			// Adds the marker and then sets its title and id, relying on mklist growing in step
			// with i.
			mklist.add((Marker) (mBaiduMap.addOverlay(ooA)));
			mklist.get(i).setTitle("技师:" + listTechnician.get(i).getName());
			Bundle temp = new Bundle();
			temp.putInt("id", listTechnician.get(i).getId());
			mklist.get(i).setExtraInfo(temp);
		}
	}

	@Override
	protected void onPause() {
		mMapView.onPause();
		super.onPause();
		MobclickAgent.onPageEnd(PAGETAG.toString());
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		mMapView.onResume();
		super.onResume();
		MobclickAgent.onPageStart(PAGETAG.toString());
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onDestroy() {
		// The client is stopped and the layer disabled before the map view is destroyed, and bdA
		// is recycled last because the markers use it.
		mLocClient.stop();
		mBaiduMap.setMyLocationEnabled(false);
		mMapView.onDestroy();
		mMapView = null;
		bdA.recycle();
		super.onDestroy();
	}
	public class MyLocationListenner implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			// mMapView is nulled in onDestroy, so fixes arriving after destruction are dropped.
			if (location == null || mMapView == null)
				return;
			 // The heading is fixed at 100 degrees instead of coming from the fix; accuracy uses
			 // the fix radius.
			 locData = new MyLocationData.Builder()
					.accuracy(location.getRadius())
					// 固定的方向信息，顺时针0-360
					.direction(100).latitude(location.getLatitude())
					.longitude(location.getLongitude()).build();
			mBaiduMap.setMyLocationData(locData);
			if (isFirstLoc) {
				isFirstLoc = false;
				LatLng ll = new LatLng(location.getLatitude(),
						location.getLongitude());
				MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
				mBaiduMap.animateMapStatus(u);
			}
		}

		public void onReceivePoi(BDLocation poiLocation) {
		}
	}
}
