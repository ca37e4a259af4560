/*
 * Application-wide store shared by all screens: login user and orders, home-page lists, gift
 * recipient fields, a tab flag for returning to the main page, and the last location. onCreate
 * starts a Baidu location client whose listener keeps latitude, longitude and address current.
 * Clear drops only the user-specific part, so home-page data survives logging out. Lists are
 * handed out by reference, so callers share the same objects.
 */
package com.ralsalor.zuliao_kehu.support;

import android.app.Application;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.ralsalor.zuliao_kehu.entity.Advertisement;
import com.ralsalor.zuliao_kehu.entity.City;
import com.ralsalor.zuliao_kehu.entity.GoodsOrder;
import com.ralsalor.zuliao_kehu.entity.Item;
import com.ralsalor.zuliao_kehu.entity.ItemOrder;
import com.ralsalor.zuliao_kehu.entity.Store;
import com.ralsalor.zuliao_kehu.entity.Technician;
import com.ralsalor.zuliao_kehu.entity.User;

import java.util.ArrayList;
import java.util.List;

/**
 * 全局对象：登陆用户、订单、首页数据、页面跳转标记和当前定位
 */
public class MyApp extends Application {
	/**是否是赠送模式
	 */
	public boolean isSend = false;
	/**
	 * The gift recipient fields start empty, and Clear resets them to "" together with isSend.
	 */
	public String zengsongName = "";
	public String zengsongTelePhone = "";
	public String zengsongAddress = "";
	public String zengsongPostCode = "";

	/**0无操作，1-4回到主页面的第n个选项卡，-1超时重新登陆，-2退出程序
	 */
	private int now_tab = 0;
	/**主页面的订单和个人信息是否需要刷新
	 */
	private boolean update_data = false;

	/**登陆用户，null表示未登陆
	 */
	private User myinfo = null;
	/**
	 * Lists start empty rather than null. Clear swaps in new lists instead of clearing them, so a
	 * list fetched earlier keeps its old contents.
	 */
	private List<ItemOrder> listItemOrder = new ArrayList<ItemOrder>();
	private List<GoodsOrder> listGoodsOrder = new ArrayList<GoodsOrder>();

	private List<Store> listStore = new ArrayList<Store>();
	private List<Technician> listTechnician = new ArrayList<Technician>();
	private List<Item> listItem = new ArrayList<Item>();
	private List<Advertisement> listAdvertisement = new ArrayList<Advertisement>();
	private List<City> listCity = new ArrayList<City>();
	/**
	 * Stays 0 until setCurrentCityId is called.
	 */
	private int currentCityId = 0;

	/**定位：X是纬度，Y是经度，和门店、技师一致
	 */
	private volatile double locationX = 0;
	private volatile double locationY = 0;
	private volatile String addr = "";
	private LocationClient mLocClient;

	@Override
	public void onCreate() {
		super.onCreate();
		// 定位初始化
		mLocClient = new LocationClient(this);
		mLocClient.registerLocationListener(new MyLocationListenner());
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);// 打开gps
		// bd09ll gives latitude and longitude in Baidu's own coordinate system.
		option.setCoorType("bd09ll"); // 设置坐标类型
		// Asks for a fix every 1000 ms while the client runs.
		option.setScanSpan(1000);
		mLocClient.setLocOption(option);
		mLocClient.start();
	}

	public class MyLocationListenner implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			// A null result is ignored, so the previous position is kept.
			if (location == null)
				return;
			locationX = location.getLatitude();
			locationY = location.getLongitude();
			// The address is replaced only when one is present, so a fix without an address
			// updates the coordinates but keeps the older address.
			if (location.getAddrStr() != null)
				addr = location.getAddrStr();
		}
	}

	public boolean isLogin() {
		return myinfo != null;
	}

	/**
	 * 清除用户数据（退出登陆、超时），首页的广告、城市、门店、技师、项目保留
	 */
	public void Clear() {
		// now_tab, update_data and currentCityId are left as they are.
		myinfo = null;
		listItemOrder = new ArrayList<ItemOrder>();
		listGoodsOrder = new ArrayList<GoodsOrder>();
		isSend = false;
		zengsongName = "";
		zengsongTelePhone = "";
		zengsongAddress = "";
		zengsongPostCode = "";
	}

	public int getNow_tab() {
		return now_tab;
	}

	public void setNow_tab(int now_tab) {
		this.now_tab = now_tab;
	}

	public boolean isUpdate_data() {
		return update_data;
	}

	public void setUpdate_data(boolean update_data) {
		this.update_data = update_data;
	}

	public User getMyinfo() {
		return myinfo;
	}

	/**
	 * Passing null makes isLogin false, the same as Clear does.
	 */
	public void setMyinfo(User myinfo) {
		this.myinfo = myinfo;
	}

	public List<ItemOrder> getListItemOrder() {
		return listItemOrder;
	}

	public void setListItemOrder(List<ItemOrder> listItemOrder) {
		this.listItemOrder = listItemOrder;
	}

	public List<GoodsOrder> getListGoodsOrder() {
		return listGoodsOrder;
	}

	public void setListGoodsOrder(List<GoodsOrder> listGoodsOrder) {
		this.listGoodsOrder = listGoodsOrder;
	}

	/**
	 * Returns the live list; Map_LocateActivity_AllMenDian draws its markers from it.
	 */
	public List<Store> getListStore() {
		return listStore;
	}

	public void setListStore(List<Store> listStore) {
		this.listStore = listStore;
	}

	public List<Technician> getListTechnician() {
		return listTechnician;
	}

	public void setListTechnician(List<Technician> listTechnician) {
		this.listTechnician = listTechnician;
	}

	public List<Item> getListItem() {
		return listItem;
	}

	public void setListItem(List<Item> listItem) {
		this.listItem = listItem;
	}

	public List<Advertisement> getListAdvertisement() {
		return listAdvertisement;
	}

	public void setListAdvertisement(List<Advertisement> listAdvertisement) {
		this.listAdvertisement = listAdvertisement;
	}

	public List<City> getListCity() {
		return listCity;
	}

	public void setListCity(List<City> listCity) {
		this.listCity = listCity;
	}

	public int getCurrentCityId() {
		return currentCityId;
	}

	public void setCurrentCityId(int currentCityId) {
		this.currentCityId = currentCityId;
	}

	public double getLocationX() {
		return locationX;
	}

	public double getLocationY() {
		return locationY;
	}

	public String getAddr() {
		return addr;
	}
}
