package com.ralsalor.zuliao_kehu.activity;

import android.graphics.Color;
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
import com.ralsalor.zuliao_kehu.entity.Store;
import com.ralsalor.zuliao_kehu.support.BaseActivity;

/**
 * 单个门店的地图：门店详情页传入"store"
 */
public class Map_LocateActivity_SingleMenDian extends BaseActivity {
	private static final String PAGETAG = "门店地图";
	// 定位相关
	LocationClient mLocClient;
	private BaiduMap mBaiduMap;
	private MapView mMapView;
	private Store store;
	private InfoWindow mInfoWindow;
	Button requestLocButton;
	Button my_location;
	public MyLocationListenner myListener = new MyLocationListenner();
	private Marker mMarker;
	private com.baidu.mapapi.map.MyLocationConfiguration.LocationMode mCurrentMode;
	private BitmapDescriptor mCurrentMarker;
	BitmapDescriptor bdA = BitmapDescriptorFactory
			.fromResource(R.drawable.ic_map_locate);
	MyLocationData locData;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		store = (Store) getIntent().getSerializableExtra("store");
		setContentView(R.layout.map_locate);
		this.setTitleInfo(store.getName());

		requestLocButton = (Button) findViewById(R.id.button1);
		my_location = (Button) findViewById(R.id.btn_mylocation);
		my_location.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// 尚未定位成功时不移动地图
				if (locData == null)
					return;
				MapStatusUpdate u = MapStatusUpdateFactory
				.newLatLng(new LatLng(locData.latitude, locData.longitude));
				mBaiduMap.animateMapStatus(u);
			}
		});

		View.OnClickListener btnClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 普通 -> 跟随 -> 罗盘 -> 普通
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
		mCurrentMode = MyLocationConfiguration.LocationMode.NORMAL;
		requestLocButton.setText("普通");
		requestLocButton.setOnClickListener(btnClickListener);
		// 地图初始化
		mMapView = (MapView) findViewById(R.id.bmapView);
		mBaiduMap = mMapView.getMap();
		// 设置缩放级别
		MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(14.0f);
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
				// 只显示门店名和地址
				Button button = new Button(getApplicationContext());
				button.setBackgroundResource(R.drawable.popup);
				button.setText(marker.getTitle());
				button.setTextColor(Color.BLACK);
				LatLng ll = marker.getPosition();
				mInfoWindow = new InfoWindow(button, ll, -47);
				mBaiduMap.showInfoWindow(mInfoWindow);
				return true;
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
		option.setScanSpan(1000);
		mLocClient.setLocOption(option);
		mLocClient.start();
	}

	private void initOverlay() {
		// 门店的LocationX是纬度，LocationY是经度
		LatLng ll = new LatLng(store.getLocationX(), store.getLocationY());
		OverlayOptions ooA = new MarkerOptions().position(ll).icon(bdA)
				.zIndex(9);
		mMarker = (Marker) (mBaiduMap.addOverlay(ooA));
		mMarker.setTitle(store.getName() + "\n" + store.getAddress());
		// 地图以门店为中心
		mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(ll));
	}

	@Override
	protected void onPause() {
		mMapView.onPause();
		super.onPause();
		MobclickAgent.onPageEnd(PAGETAG);
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		mMapView.onResume();
		super.onResume();
		MobclickAgent.onPageStart(PAGETAG);
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onDestroy() {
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
			if (location == null || mMapView == null)
				return;
			// 只更新我的位置，地图仍以门店为中心
			locData = new MyLocationData.Builder()
					.accuracy(location.getRadius())
					// 固定的方向信息，顺时针0-360
					.direction(100).latitude(location.getLatitude())
					.longitude(location.getLongitude()).build();
			mBaiduMap.setMyLocationData(locData);
		}
	}
}
