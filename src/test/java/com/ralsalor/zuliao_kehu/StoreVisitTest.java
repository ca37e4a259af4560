/*
 * Drives store visits, reviews and Baidu maps through the Host rule, with the user's location set
 * by the system properties bdlocation.latitude and bdlocation.longitude. The stores sit at
 * 39.9087, 116.4605 (悦足堂(国贸店)) and 39.9834, 116.3162 (康源养生馆); the default location 39.915, 116.404
 * is the centre the map tests expect. Helpers read rows by their ItemName text, walk back to a
 * screen, check each review tab and open a map marker's info window.
 */
package com.ralsalor.zuliao_kehu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;


import com.alipay.sdk.pay.demo.PayDemoActivity;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.ralsalor.zuliao_kehu.activity.DaoDianAnActivity;
import com.ralsalor.zuliao_kehu.activity.DaoDianAnSureActivity;
import com.ralsalor.zuliao_kehu.activity.DaoDianAn_MeDianDetailActivity;
import com.ralsalor.zuliao_kehu.activity.JudgeJiShiActivity;
import com.ralsalor.zuliao_kehu.activity.JudgeMeDianActivity;
import com.ralsalor.zuliao_kehu.activity.MainActivity;
import com.ralsalor.zuliao_kehu.activity.Map_LocateActivity_AllJiShi;
import com.ralsalor.zuliao_kehu.activity.Map_LocateActivity_AllMenDian;
import com.ralsalor.zuliao_kehu.activity.Map_LocateActivity_SingleMenDian;
import com.ralsalor.zuliao_kehu.activity.SearchMendianActivity;
import com.ralsalor.zuliao_kehu.activity.ShangMenAn_JiShiDetailActivity;
import com.ralsalor.zuliao_kehu.activity.WelecomeActivity;
import com.ralsalor.zuliao_kehu.activity.XuanJiShiActivity;

/** A store visit, reviews of a technician and a store, the maps. */
@RunWith(RobolectricTestRunner.class)
public class StoreVisitTest {
	private static final String GUOMAO = "悦足堂(国贸店)", KANGYUAN = "康源养生馆";
	@Rule
	public final Host host = new Host();

	/**
	 * Restores the default location after every test, since one test moves it and the map tests
	 * assert the centre 39.915, 116.404.
	 */
	@After
	public void tearDown() {
		System.setProperty("bdlocation.latitude", "39.915");
		System.setProperty("bdlocation.longitude", "116.404");
	}

	/** The store list opens nearest first; each sort tab flips its order on a second tap. */
	@Test
	public void storeListOpensNearestFirstAndSorts() {
		// About 0.004° from 康源养生馆 in each axis against 0.07° latitude and 0.14° longitude from the
		// 国贸 store, so nearest first puts 康源养生馆 first.
		System.setProperty("bdlocation.latitude", "39.98");
		System.setProperty("bdlocation.longitude", "116.32");
		openStores();
		assertEquals(List.of(KANGYUAN, GUOMAO), names(R.id.mendianlist));
		// For 距离 and 预约数 alike, the first tap reverses the order shown and the second restores it.
		host.clickText("距离");
		assertEquals(List.of(GUOMAO, KANGYUAN), names(R.id.mendianlist));
		host.clickText("距离");
		assertEquals(List.of(KANGYUAN, GUOMAO), names(R.id.mendianlist));
		host.clickText("预约数");
		assertEquals(List.of(GUOMAO, KANGYUAN), names(R.id.mendianlist));
		host.clickText("预约数");
		assertEquals(List.of(KANGYUAN, GUOMAO), names(R.id.mendianlist));
	}

	/** The header's search finds stores by name; a word that matches none leaves the list empty. */
	@Test
	public void searchFindsStoresByName() {
		openStores();
		host.click(R.id.searchbutton);
		host.waitFor(SearchMendianActivity.class);
		// A word matching no store name gives an empty list; 养生 matches only 康源养生馆.
		host.type(R.id.keywordEt, "不存在的店");
		host.clickText("搜索");
		assertEquals(0, ((ListView) host.top().findViewById(R.id.se_mendianlist)).getCount());
		host.type(R.id.keywordEt, "养生");
		host.clickText("搜索");
		assertEquals(List.of(KANGYUAN), names(R.id.se_mendianlist));
		host.clickItem(R.id.se_mendianlist, 0);
		host.waitFor(DaoDianAn_MeDianDetailActivity.class);
		assertTrue(host.screen().contains("地址:北京市海淀区中关村大街27号"));
	}

	/** The store's call button dials its number alone. */
	@Test
	public void storeDetailDialsTheStore() {
		openStore(GUOMAO);
		assertTrue(host.screen().contains("联系电话:010-65001234"));
		host.click(R.id.Contact);
		// The last intent host.outside() holds is taken as the one the click sent; ACTION_DIAL
		// fills in the number without calling.
		Intent dial = host.outside().get(host.outside().size() - 1);
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:010-65001234", dial.getDataString());
	}

	/** The store's pictures roll through their four pages and start again at the first. */
	@Test
	public void storePicturesRollWithinFourPages() {
		openStore(GUOMAO);
		ViewPager pager = (ViewPager) host.top().findViewById(R.id.pic_pager);
		ImageView firstDot = (ImageView) host.top().findViewById(R.id.page0);
		for (int page : new int[] { 1, 2, 3, 0, 1 }) {
			// Each 4-second idle of the main looper moves one page: 1, 2, 3, back to 0 after the
			// fourth, then 1; the first dot uses page_now only while page 0 shows.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
			assertEquals(page, pager.getCurrentItem());
			assertEquals(page == 0 ? R.drawable.page_now : R.drawable.page,
					shadowOf(firstDot.getDrawable()).getCreatedFromResId());
		}
	}

	/** A new user's first order: item, time and pay method → it shows in the order tab; no time, a past or too late slot, no pay method are refused. */
	@Test
	public void storeOrderIsSubmitted() {
		// The fixed time of 15:10 decides which slots are refused below.
		host.clockAt(15, 10);
		host.launch(WelecomeActivity.class, MainActivity.class);
		host.clickText("我的");
		host.clickText("注册");
		host.type(R.id.shoujihao, "13912345678");
		host.clickText("获取验证码");
		// The verification code is the one the server recorded for this number.
		host.type(R.id.code, host.server.lastSmsCode("13912345678"));
		host.type(R.id.mima, "abc123");
		host.type(R.id.remima, "abc123");
		host.clickText("注册");
		host.waitFor(MainActivity.class);
		host.clickText("订单");
		// A new user starts with no store orders.
		assertTrue(host.screen().contains("您还没有预约单"));
		host.clickText("首页");
		host.clickText("到店按");
		host.waitFor(DaoDianAnActivity.class);
		// The store's row is found by name, since the list order depends on the location.
		host.clickItem(R.id.mendianlist, names(R.id.mendianlist).indexOf(GUOMAO));
		host.clickText("选择项目");
		host.clickItem(R.id.xiangmulist, 0);
		assertTrue(host.screen().contains("全身推拿"));
		host.clickText("立即预约");
		// 立即预约 without a time only shows a prompt.
		assertTrue(host.screen().contains("请选择时间"));
		host.clickText("确定");
		host.clickText("未选择时间");
		GridView slots = (GridView) host.top().findViewById(R.id.GridView1);
		// Slot 8 selects nothing, so 确定 still reports no time; slot 23 is refused as past closing;
		// slot 20 is the 21:00 shown next.
		shadowOf(slots).performItemClick(8);
		host.clickText("确定");
		assertEquals("请选择时间", host.toast());
		shadowOf(slots).performItemClick(23);
		assertEquals("已到门店关门时间", host.toast());
		shadowOf(slots).performItemClick(20);
		host.clickText("确定");
		assertTrue(host.screen().contains("21:00"));
		host.clickText("立即预约");
		host.waitFor(DaoDianAnSureActivity.class);
		host.clickText("去支付");
		assertEquals("选择支付方式", host.toast());
		host.click(R.id.zfb);
		host.clickText("去支付");
		host.waitFor(PayDemoActivity.class);
		String pay = host.screen();
		// Order number 7 at the 全身推拿 price of 128.0, as the pay screen shows the extras it was
		// given.
		assertTrue(pay, pay.contains("订单号：f7") && pay.contains("金额：128.0元"));
		backTo(MainActivity.class);
		host.clickText("订单");
		assertFalse(host.screen().contains("您还没有预约单"));
		ListView orders = host.list(R.id.listView1);
		View order = null;
		// Finds order 7 among the rows of the order tab.
		for (int i = 0; i < orders.getCount(); i++)
			if (text(host.row(R.id.listView1, i), R.id.id).equals("订单号:7"))
				order = host.row(R.id.listView1, i);
		assertEquals(GUOMAO, text(order, R.id.MenDianName));
		assertEquals("全身推拿", text(order, R.id.ItemName));
		assertTrue(text(order, R.id.ItemTime), text(order, R.id.ItemTime).contains("21:00"));
	}

	/** A store's and a technician's reviews, all, good, neutral and bad, also after a rotation. */
	@Test
	public void reviewsSplitByScore() {
		openStore(GUOMAO);
		host.clickText("顾客评价");
		host.waitFor(JudgeMeDianActivity.class);
		// Recreating before the tabs are checked means the loaded reviews must survive a rotation.
		host.recreate();
		// For the store, 冯女士's review is good and 陈先生's neutral; for the technician 李师傅 below,
		// 孙女士's is good and 郑先生's bad.
		assertTabs(new String[] { "全部评论2", "好评1", "中评1", "差评0" }, new String[][] {
				{ "冯女士", "陈先生" }, { "冯女士" }, { "陈先生" }, {} }, "冯女士", "陈先生");
		backTo(MainActivity.class);
		host.clickText("选技师");
		host.waitFor(XuanJiShiActivity.class);
		host.clickItem(R.id.jishilist, names(R.id.jishilist).indexOf("李师傅"));
		host.waitFor(ShangMenAn_JiShiDetailActivity.class);
		host.clickText("顾客评价");
		host.waitFor(JudgeJiShiActivity.class);
		host.recreate();
		assertTabs(new String[] { "全部评论2", "好评1", "中评0", "差评1" }, new String[][] {
				{ "孙女士", "郑先生" }, { "孙女士" }, {}, { "郑先生" } }, "孙女士", "郑先生");
	}

	/** The technicians' map marks each one and centres on me; a marker's window opens the technician. */
	@Test
	public void technicianMapOpensAMarkedTechnician() {
		host.launch(WelecomeActivity.class, MainActivity.class);
		host.clickText("选技师");
		host.waitFor(XuanJiShiActivity.class);
		host.clickText("地图");
		host.waitFor(Map_LocateActivity_AllJiShi.class);
		MapView map = (MapView) host.top().findViewById(R.id.bmapView);
		// Three technicians are marked and the map centres on the default location.
		assertEquals(3, map.getMap().getMarkers().size());
		assertAt(map.getMap(), 39.915, 116.404);
		String title = openMarker(map);
		assertTrue(title, title.startsWith("技师:"));
		host.waitFor(ShangMenAn_JiShiDetailActivity.class);
		// substring(3) drops the 技师: prefix, leaving the name to find on the detail screen.
		assertTrue(host.screen().contains(title.substring(3)));
		// Back from the detail goes to the technician list, not to the map.
		assertTrue(host.back() instanceof XuanJiShiActivity);
	}

	/** The stores' map opens a marked store; that store's own map shows it and moves to me on 我的位置. */
	@Test
	public void storeMapsOpenAStoreAndFindMe() {
		openStores();
		host.clickText("地图");
		host.waitFor(Map_LocateActivity_AllMenDian.class);
		MapView map = (MapView) host.top().findViewById(R.id.bmapView);
		assertEquals(2, map.getMap().getMarkers().size());
		assertAt(map.getMap(), 39.915, 116.404);
		String title = openMarker(map);
		assertTrue(title, title.startsWith("门店:"));
		host.waitFor(DaoDianAn_MeDianDetailActivity.class);
		String store = title.substring(3);
		assertTrue(host.screen().contains(store));
		host.clickText("地图");
		host.waitFor(Map_LocateActivity_SingleMenDian.class);
		assertTrue(host.screen().contains(store));
		map = (MapView) host.top().findViewById(R.id.bmapView);
		boolean guomao = store.equals(GUOMAO);
		// The single-store map centres on that store's own coordinates, whichever store the marker
		// gave.
		assertAt(map.getMap(), guomao ? 39.9087 : 39.9834, guomao ? 116.4605 : 116.3162);
		host.clickText("我的位置");
		assertAt(map.getMap(), 39.915, 116.404);
		// Clicking the marker puts its window last among the map's children, with the store name
		// and address on two lines.
		map.getChildAt(0).performClick();
		assertEquals(store + "\n" + (guomao ? "北京市朝阳区建国路88号" : "北京市海淀区中关村大街27号"),
				((TextView) map.getChildAt(map.getChildCount() - 1)).getText().toString());
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/**
	 * Backs out one screen at a time until a screen of that class is on top.
	 */
	private void backTo(Class<?> screen) {
		while (!screen.isInstance(host.top()))
			host.back();
	}

	private void openStores() {
		host.launch(WelecomeActivity.class, MainActivity.class);
		host.clickText("到店按");
		host.waitFor(DaoDianAnActivity.class);
	}

	private void openStore(String name) {
		openStores();
		host.clickItem(R.id.mendianlist, names(R.id.mendianlist).indexOf(name));
		host.waitFor(DaoDianAn_MeDianDetailActivity.class);
		assertTrue(host.screen().contains(name));
	}

	/**
	 * Reads the ItemName of each row, for stores and technicians alike; indexOf on the result
	 * gives the row to click.
	 */
	private List<String> names(int listId) {
		List<String> names = new ArrayList<String>();
		ListView list = (ListView) host.top().findViewById(listId);
		for (int i = 0; i < list.getCount(); i++)
			names.add(text(host.row(listId, i), R.id.ItemName));
		return names;
	}

	/**
	 * tabs[t] is the label checked after clicking the t-th tab and shown[t] the reviewers it must
	 * list; each name in all must appear exactly when listed, so a missing or an extra review
	 * fails. Only four tab ids exist.
	 */
	private void assertTabs(String[] tabs, String[][] shown, String... all) {
		int[] ids = { R.id.tab1, R.id.tab2, R.id.tab3, R.id.tab4 };
		for (int t = 0; t < tabs.length; t++) {
			host.click(ids[t]);
			String screen = host.screen();
			assertTrue(screen, screen.contains(tabs[t]));
			for (String name : all)
				assertEquals(screen, List.of(shown[t]).contains(name), screen.contains(name));
		}
	}

	/**
	 * The 1e-9 tolerance means the map centre must be the expected coordinates, not merely near
	 * them.
	 */
	private static void assertAt(BaiduMap map, double lat, double lng) {
		assertEquals(lat, map.getMapStatus().target.latitude, 1e-9);
		assertEquals(lng, map.getMapStatus().target.longitude, 1e-9);
	}

	/**
	 * Clicks the map's first child as a marker, reads the info window from its last child, checks
	 * its text is black and clicks it, then settles so the started screen is up.
	 */
	private String openMarker(MapView map) {
		map.getChildAt(0).performClick();
		Button window = (Button) map.getChildAt(map.getChildCount() - 1);
		assertEquals(Color.BLACK, window.getCurrentTextColor());
		String title = window.getText().toString();
		window.performClick();
		host.settle();
		return title;
	}
}
