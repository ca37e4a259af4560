/*
 * Robolectric tests of the home-visit (上门按) and in-store screens: city choice, the sorting and
 * level filters of the technician and item lists, both booking paths to the pay screens, saved
 * addresses, coupons and the prompts for missing choices. Every test starts at 7:00 on the phone's
 * clock, so the time cells picked by index are still ahead. Helpers read rows through each list's
 * adapter, so names and orderRow also see rows off screen. slot opens the time picker from a row's
 * label, and pick taps a grid cell by index and settles.
 */
package com.ralsalor.zuliao_kehu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.alipay.sdk.pay.demo.PayDemoActivity;
import com.ralsalor.zuliao_kehu.activity.DaoDianAnActivity;
import com.ralsalor.zuliao_kehu.activity.LoginActivity;
import com.ralsalor.zuliao_kehu.activity.MainActivity;
import com.ralsalor.zuliao_kehu.activity.PayActivity;
import com.ralsalor.zuliao_kehu.activity.ShangMenAnChoice_TimeAcitivty;
import com.ralsalor.zuliao_kehu.activity.ShangMenAnSureActivity;
import com.ralsalor.zuliao_kehu.activity.ShangMenAn_XiangMuDetailActivity;
import com.ralsalor.zuliao_kehu.activity.ShangMenAn_XiangMu_Choice_JiShiDetailActivity;
import com.ralsalor.zuliao_kehu.activity.WelecomeActivity;

/** City choice, home-visit booking, addresses and coupons. */
@RunWith(RobolectricTestRunner.class)
public class HomeVisitTest {
	/**
	 * The logged-in account's address, shown on item screens by default and at position 1 of the
	 * address spinner.
	 */
	private static final String HOME = "北京市朝阳区建国路88号院3号楼1201";
	@Rule
	public final Host host = new Host();

	@Before
	public void setUp() {
		// The time pickers refuse past slots, so a fixed early hour keeps cells 2 and 12 available
		// whenever the test runs.
		host.clockAt(7, 0);
	}

	/** Another city (with three ads) on the home tab reloads the technicians, items and stores shown. */
	@Test
	public void cityChoiceReloadsTheLists() {
		host.launch(WelecomeActivity.class, MainActivity.class);
		host.clickText("上门按");
		// Sets ignore the order, which listsSortAndFilter checks on its own.
		assertEquals(set("张师傅", "李师傅", "王医师"), set(names(R.id.jishilist)));
		host.back();
		((Spinner) host.top().findViewById(R.id.CitySpinner)).setSelection(1);
		// settle lets the reload requests for the new city finish before the next tap.
		host.settle();
		host.clickText("上门按");
		assertEquals(set("陈师傅", "赵师傅"), set(names(R.id.jishilist)));
		host.clickText("服务");
		// This city has five items, against six in the first city; 名医正骨 is absent.
		assertEquals(set("全身推拿", "足底按摩", "肩颈理疗", "精油SPA", "中式点穴"), set(names(R.id.xiangmulist)));
		host.back();
		host.clickText("到店按");
		host.waitFor(DaoDianAnActivity.class);
		assertEquals(set("静安足道", "浦江理疗中心"), set(names(R.id.mendianlist)));
	}

	/** The technician and item lists sort by distance, count, price and hot, and filter by level. */
	@Test
	public void listsSortAndFilter() {
		host.launch(WelecomeActivity.class, MainActivity.class);
		host.clickText("上门按");
		// The default order equals one click on 距离, and a second click reverses it, so a repeated
		// click on a sort key flips its direction.
		assertEquals(Arrays.asList("王医师", "张师傅", "李师傅"), names(R.id.jishilist));
		host.clickText("接单数");
		assertEquals(Arrays.asList("张师傅", "李师傅", "王医师"), names(R.id.jishilist));
		host.clickText("距离");
		assertEquals(Arrays.asList("王医师", "张师傅", "李师傅"), names(R.id.jishilist));
		host.clickText("距离");
		assertEquals(Arrays.asList("李师傅", "张师傅", "王医师"), names(R.id.jishilist));
		choose(R.id.jishilevelSpinner, 2);
		assertEquals(Arrays.asList("张师傅"), names(R.id.jishilist));
		host.clickText("服务");
		host.clickText("价格");
		// Price ascending, then descending: the second click on 价格 gives exactly the reverse list.
		assertEquals(Arrays.asList("肩颈理疗", "足底按摩", "全身推拿", "中式点穴", "精油SPA", "名医正骨"), names(R.id.xiangmulist));
		host.clickText("价格");
		assertEquals(Arrays.asList("名医正骨", "精油SPA", "中式点穴", "全身推拿", "足底按摩", "肩颈理疗"), names(R.id.xiangmulist));
		host.clickText("人气");
		assertEquals(Arrays.asList("足底按摩", "全身推拿", "肩颈理疗", "精油SPA", "中式点穴", "名医正骨"), names(R.id.xiangmulist));
		// Level position 1 keeps the first three of the 人气 order and position 3 keeps only 名医正骨;
		// the filtered rows keep the current order.
		choose(R.id.itemlevelSpinner, 1);
		assertEquals(Arrays.asList("足底按摩", "全身推拿", "肩颈理疗"), names(R.id.xiangmulist));
		choose(R.id.itemlevelSpinner, 3);
		assertEquals(Arrays.asList("名医正骨"), names(R.id.xiangmulist));
	}

	/** Technician → item → time → confirm with WeChat → pay screen; the order tab then shows it unpaid. */
	@Test
	public void technicianFirstBookingSubmitsAnOrder() {
		host.login();
		host.clickText("首页");
		host.clickText("上门按");
		// Rows are found by name, because a row's position depends on the current sort.
		host.clickItem(R.id.jishilist, names(R.id.jishilist).indexOf("张师傅"));
		// 208 is 张师傅's order count, the count that puts him first under 接单数.
		assertTrue(host.screen().contains("接单数:208"));
		host.clickItem(R.id.fuwulist, 0);
		assertEquals("全身推拿", text(R.id.title));
		assertEquals(HOME, text(R.id.address));
		// Grid cell 12 reads back as 15:00 on the item screen.
		slot("未选择时间", 12);
		assertEquals("15:00", text(R.id.choicetime));
		host.clickText("立即预约");
		String sure = host.screen();
		// No coupon is chosen, so ￥128 must also appear on the pay screen and as 实付 in the order
		// row.
		assertTrue(sure, sure.contains("技师:张师傅") && sure.contains("所选项目：全身推拿") && sure.contains("服务地址:" + HOME)
				&& sure.contains("15:00") && sure.contains("￥128"));
		host.clickText("微信支付");
		host.clickText("去支付");
		host.waitFor(PayActivity.class);
		assertTrue(host.screen(), text(R.id.pay_info).contains("金额:￥128"));
		// The pay screens sit above MainActivity, so this goes back one screen at a time; back
		// settles after each key.
		while (!(host.top() instanceof MainActivity))
			host.back();
		host.clickText("订单");
		// The new order is expected to get id 7; orderRow fails with AssertionError if no row
		// shows that id.
		View row = orderRow(7);
		assertEquals("全身推拿", ((TextView) row.findViewById(R.id.ItemName)).getText().toString());
		assertEquals("待付款", ((TextView) row.findViewById(R.id.State)).getText().toString());
		assertEquals("实付:￥128", ((TextView) row.findViewById(R.id.RealPrice)).getText().toString());
	}

	/** Item → technician → chosen address → time → coupon → Alipay; the price paid is less the coupon. */
	@Test
	public void itemFirstBookingWithAddressAndCoupon() {
		host.login();
		host.clickText("首页");
		item("全身推拿");
		// 技师: opens the technicians for this item; only 张师傅 and 李师傅 offer 全身推拿.
		host.clickText("技师:");
		assertEquals(Arrays.asList("张师傅", "李师傅"), names(R.id.jishilist));
		host.clickItem(R.id.jishilist, 0);
		host.clickText("选择该技师");
		assertEquals("张师傅", text(R.id.TechnicianName));
		host.clickText("服务地址:");
		// Spinner position 2 is the saved address after HOME.
		choose(R.id.AddressSpinner, 2);
		host.clickText("确定");
		assertEquals("北京市海淀区中关村大街1号", text(R.id.address));
		slot("预约时间:", 2);
		host.clickText("立即预约");
		assertTrue(host.screen().contains("服务地址:北京市海淀区中关村大街1号"));
		host.clickText("未选择");
		// Exactly one coupon is offered for this order, and tapping row 0 picks 满100减20.
		assertEquals(1, host.list(R.id.choice_couponlv).getAdapter().getCount());
		host.clickItem(R.id.choice_couponlv, 0);
		assertEquals("满100减20", text(R.id.choose_coupon));
		host.clickText("支付宝");
		host.clickText("去支付");
		host.waitFor(PayDemoActivity.class);
		// 128 less the coupon's 20 gives the 108.0 shown on the Alipay screen.
		assertTrue(host.screen(), host.screen().contains("金额：108.0元"));
	}

	/** 我的地址 lists the saved addresses, adds one and deletes one; empty input and no choice are refused. */
	@Test
	public void myAddressesAddAndDelete() {
		host.login();
		host.clickText("我的地址");
		Spinner list = (Spinner) host.top().findViewById(R.id.AddressSpinner);
		// Three entries with HOME at position 1; an added address goes to the end, at position 3.
		assertEquals(3, list.getCount());
		assertEquals(HOME, list.getItemAtPosition(1).toString());
		host.clickText("添加");
		// 添加 with an empty field and 删除 with nothing chosen each show a message, which 确定 closes.
		assertTrue(host.screen().contains("不允许为空"));
		host.clickText("确定");
		host.clickText("删除");
		assertTrue(host.screen().contains("请选择要删除的地址!"));
		host.clickText("确定");
		host.type(R.id.AddressEdit, "上海市静安区南京西路1号");
		host.clickText("添加");
		assertTrue(host.screen().contains("添加成功"));
		host.clickText("确定");
		assertEquals(4, list.getCount());
		assertEquals("上海市静安区南京西路1号", list.getItemAtPosition(3).toString());
		// Deletes HOME at position 1, so after 我的地址 is reopened the other two addresses sit at
		// positions 1 and 2.
		choose(R.id.AddressSpinner, 1);
		host.clickText("删除");
		assertTrue(host.screen().contains("删除成功"));
		host.clickText("确定");
		host.clickText("完成");
		host.clickText("我的地址");
		list = (Spinner) host.top().findViewById(R.id.AddressSpinner);
		assertEquals(3, list.getCount());
		assertEquals("北京市海淀区中关村大街1号", list.getItemAtPosition(1).toString());
		assertEquals("上海市静安区南京西路1号", list.getItemAtPosition(2).toString());
	}

	/** 我的优惠券 lists each coupon with its value, condition and state. */
	@Test
	public void myCouponsAreListed() {
		host.login();
		host.clickText("我的优惠券");
		List<String> rows = new ArrayList<String>();
		ListView list = host.list(R.id.my_couponlv);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = host.row(R.id.my_couponlv, i);
			String line = "";
			// Each row is value, condition, validity and state joined by single spaces; trim drops
			// the leading space.
			for (int id : new int[] { R.id.coupon_mianzhi, R.id.coupon_name, R.id.coupon_time, R.id.coupon_isuse })
				line += " " + ((TextView) row.findViewById(id)).getText();
			rows.add(line.trim());
		}
		// Rows keep the backend's order and are not grouped by state: unused, unused, expired,
		// used.
		assertEquals(Arrays.asList("20 满100可用 2024-01-01到2099-12-31 未使用", "10 满50可用 2024-01-01到2099-12-31 未使用",
				"30 满200可用 2020-01-01到2020-12-31 已过期", "15 满80可用 2024-01-01到2099-12-31 已使用"), rows);
	}

	/** The booking screens ask for what is missing: technician before time, time, address, pay method. */
	@Test
	public void missingChoicesAreAskedFor() {
		host.login();
		host.clickText("首页");
		item("全身推拿");
		// Asking for a time before a technician is chosen is refused. The next steps check the
		// 请选择时间 and empty-address messages on the same item screen.
		host.clickText("预约时间:");
		assertTrue(host.screen().contains("请先选择技师!"));
		host.clickText("确定");
		host.clickText("立即预约");
		assertTrue(host.screen().contains("请选择时间"));
		host.clickText("确定");
		host.clickText("服务地址:");
		host.clickText("确定");
		assertTrue(host.screen().contains("不允许为空"));
		host.clickText("确定");
		host.back();
		host.clickText("技师:");
		host.clickItem(R.id.jishilist, 0);
		host.clickText("选择该技师");
		host.clickText("预约时间:");
		// 确定 with no cell tapped shows a toast rather than a dialog. Cell 5 is refused as too long
		// or unreachable, and cell 12 is accepted.
		host.clickText("确定");
		assertEquals("请选择时间", host.toast());
		pick(5);
		assertEquals("项目时间过长或者技师无法抵达", host.toast());
		pick(12);
		host.clickText("确定");
		host.clickText("立即预约");
		host.clickText("去支付");
		// 去支付 with no pay method chosen only shows a toast and stays on the confirm screen.
		assertEquals("选择支付方式", host.toast());
		assertTrue(host.top() instanceof ShangMenAnSureActivity);
	}

	/** A guest's item has no address and asks for one; choosing it asks to log in. */
	@Test
	public void guestHasNoAddress() {
		host.launch(WelecomeActivity.class, MainActivity.class);
		item("全身推拿");
		assertEquals("未选择地址", text(R.id.address));
		host.clickText("立即预约");
		// A guest has no saved address, so 立即预约 asks for one, and 服务地址: leads to login instead of
		// an address list.
		assertTrue(host.screen().contains("请选择地址"));
		host.clickText("确定");
		host.clickText("服务地址:");
		host.waitFor(LoginActivity.class);
	}

	/** Expert (level 2) items and technicians are booked by phone, not through the app. */
	@Test
	public void expertsAreBookedByPhone() {
		host.login();
		host.clickText("首页");
		item("名医正骨");
		Button book = (Button) host.top().findViewById(R.id.choiceFuwu);
		assertEquals("专家项目请拨打客服电话", book.getText().toString());
		// The test expects neither a dialog nor a new screen after the tap.
		book.performClick();
		host.settle();
		assertTrue(host.top() instanceof ShangMenAn_XiangMuDetailActivity);
		assertNull(host.dialog());
		host.back();
		// 中式点穴 can be booked in the app, but 王医师 among its technicians cannot, so this refusal
		// comes from the technician's page.
		host.clickItem(R.id.xiangmulist, names(R.id.xiangmulist).indexOf("中式点穴"));
		host.clickText("技师:");
		host.clickItem(R.id.jishilist, names(R.id.jishilist).indexOf("王医师"));
		host.clickText("预约专家请拨打客服电话");
		assertTrue(host.top() instanceof ShangMenAn_XiangMu_Choice_JiShiDetailActivity);
	}

	/** A refused order (the slot was taken meanwhile) shows the server's reason. */
	@Test
	public void refusedOrderShowsTheReason() {
		host.login();
		host.clickText("首页");
		host.clickText("上门按");
		bookZhang();
		host.clickText("支付宝");
		host.clickText("去支付");
		host.waitFor(PayDemoActivity.class);
		// Returning from the Alipay screen and pressing 去支付 again sends the same slot a second
		// time; the backend refuses it, and its reason shows on the confirm screen.
		host.back();
		host.clickText("去支付");
		assertTrue(host.top() instanceof ShangMenAnSureActivity);
		assertTrue(host.screen(), host.screen().contains("该时间段技师无法服务"));
	}

	/** A guest confirming a gift booking is sent to log in, and no order goes out before. */
	@Test
	public void guestConfirmGoesToLogin() {
		host.launch(WelecomeActivity.class, MainActivity.class);
		host.clickText("赠送");
		host.clickText("送朋友");
		host.clickText("上门按");
		host.type(R.id.name, "王小姐");
		host.type(R.id.phone, "13911112222");
		host.type(R.id.address, "北京市西城区金融街1号");
		host.clickText("确定");
		bookZhang();
		host.clickText("支付宝");
		// This call empties the record of started screens, so the check below sees only what 去支付
		// starts.
		requests();
		host.clickText("去支付");
		// submittechnicianorder among the loading screen's urls would mean an order was sent
		// before login.
		assertFalse("a guest's order was sent", requests().contains("submittechnicianorder"));
		host.waitFor(LoginActivity.class);
		host.type(R.id.shoujihao, "13800000000");
		host.type(R.id.mima, "123456");
		host.clickText("登陆");
		// After login the app returns to the confirm screen, and 去支付 then reaches the Alipay
		// screen.
		host.waitFor(ShangMenAnSureActivity.class);
		host.clickText("去支付");
		host.waitFor(PayDemoActivity.class);
	}

	/** The requests the app has sent through its loading screen since the last call. */
	private String requests() {
		StringBuilder urls = new StringBuilder();
		Intent started;
		// getNextStartedActivity removes each intent it returns, so this loop drains the record;
		// an intent without a url extra adds the text null.
		while ((started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null)
			urls.append(started.getStringExtra("url")).append('\n');
		return urls.toString();
	}

	/** From the home tab: 上门按 → 服务 → the item's detail. */
	private void item(String name) {
		host.clickText("上门按");
		host.clickText("服务");
		host.clickItem(R.id.xiangmulist, names(R.id.xiangmulist).indexOf(name));
		host.waitFor(ShangMenAn_XiangMuDetailActivity.class);
	}

	/** From the technician list: 张师傅 → 全身推拿 at 15:00 → the confirm screen. */
	private void bookZhang() {
		host.clickItem(R.id.jishilist, names(R.id.jishilist).indexOf("张师傅"));
		host.clickItem(R.id.fuwulist, 0);
		slot("未选择时间", 12);
		host.clickText("立即预约");
		host.waitFor(ShangMenAnSureActivity.class);
	}

	private void choose(int spinner, int position) {
		((Spinner) host.top().findViewById(spinner)).setSelection(position);
		host.settle();
	}

	/**
	 * Taps a grid cell by position with no view, which runs the grid's item-click listener
	 * directly.
	 */
	private void pick(int slot) {
		((GridView) host.top().findViewById(R.id.GridView1)).performItemClick(null, slot, slot);
		host.settle();
	}

	private void slot(String row, int slot) {
		host.clickText(row);
		host.waitFor(ShangMenAnChoice_TimeAcitivty.class);
		pick(slot);
		host.clickText("确定");
	}

	private String text(int id) {
		return ((TextView) host.top().findViewById(id)).getText().toString();
	}

	private List<String> names(int listId) {
		List<String> names = new ArrayList<String>();
		ListView list = host.list(listId);
		// Every list here shows its names in R.id.ItemName; the rows come from the adapter, so
		// hidden rows count too.
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			names.add(((TextView) host.row(listId, i).findViewById(R.id.ItemName)).getText().toString());
		return names;
	}

	private View orderRow(int id) {
		ListView list = host.list(R.id.listView1);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = host.row(R.id.listView1, i);
			if (("订单号:" + id).equals(((TextView) row.findViewById(R.id.id)).getText().toString()))
				return row;
		}
		// An order id that is not in the list fails the test here instead of returning null.
		throw new AssertionError("no order " + id);
	}

	private static Set<String> set(String... names) {
		// TreeSet makes order and duplicates irrelevant to the comparisons.
		return new TreeSet<String>(Arrays.asList(names));
	}

	private static Set<String> set(List<String> names) {
		return new TreeSet<String>(names);
	}
}
