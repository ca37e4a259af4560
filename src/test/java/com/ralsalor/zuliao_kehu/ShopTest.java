/*
 * Drives the shop screens end to end through the Host rule: each test starts at the welcome screen
 * or logs in, clicks by visible text or view id, waits for the expected activity, and asserts on
 * screen text, list rows or started intents. The numbers asserted rest on fixed data the app is
 * served: 艾草足浴包 at ￥39, 颈椎按摩枕 at ￥159, and five goods orders numbered 1 to 5, so a new order
 * becomes number 6. Private helpers read row texts, open the first new goods, click inside cart
 * rows and collect the screens a click starts.
 */
package com.ralsalor.zuliao_kehu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.alipay.sdk.pay.demo.PayDemoActivity;
import com.ralsalor.zuliao_kehu.activity.Cart_Activity;
import com.ralsalor.zuliao_kehu.activity.LoginActivity;
import com.ralsalor.zuliao_kehu.activity.MainActivity;
import com.ralsalor.zuliao_kehu.activity.My_OrderActivity;
import com.ralsalor.zuliao_kehu.activity.PingLun_GoodsActivity;
import com.ralsalor.zuliao_kehu.activity.ShangChengActivity;
import com.ralsalor.zuliao_kehu.activity.ShangChengDetailActivity;
import com.ralsalor.zuliao_kehu.activity.ShangChengGoodsOrderDetailActivity;
import com.ralsalor.zuliao_kehu.activity.ShangChengListActivity;
import com.ralsalor.zuliao_kehu.activity.ShangChengSureActivity;
import com.ralsalor.zuliao_kehu.activity.WelecomeActivity;

/** The shop, its goods, the cart, the order confirmation and the goods orders. */
@RunWith(RobolectricTestRunner.class)
public class ShopTest {
	/**
	 * JUnit makes a new ShopTest, and so a new Host, for each test method.
	 */
	@Rule
	public final Host host = new Host();

	/** Shop home → the three goods lists → goods detail with its reviews and detail page, after rotations. */
	@Test
	public void shopListsAndGoodsDetail() {
		host.launch(WelecomeActivity.class, MainActivity.class);
		host.clickText("商城");
		host.waitFor(ShangChengActivity.class);
		host.clickText("特价促销");
		host.waitFor(ShangChengListActivity.class);
		// Recreating the activity checks that the chosen list survives a rotation: the 特价促销 list
		// must show its promotion item and not the first 新品发布 goods.
		host.recreate();
		String screen = host.screen();
		assertTrue(screen, screen.contains("植物精油三件套 限时特价"));
		assertFalse(screen, screen.contains("天然艾草 足浴必备 30包装"));
		// Each tab replaces the list rather than adding to it, so the previous tab's item must be
		// gone.
		host.clickText("热卖专区");
		screen = host.screen();
		assertTrue(screen, screen.contains("香柏木泡脚桶 加高款"));
		assertFalse(screen, screen.contains("植物精油三件套 限时特价"));
		host.clickText("新品发布");
		// Row 0 of 新品发布 is the goods whose detail is checked below at ￥39.
		host.clickItem(R.id.list1, 0);
		host.waitFor(ShangChengDetailActivity.class);
		host.recreate();
		screen = host.screen();
		assertTrue(screen, screen.contains("天然艾草 足浴必备 30包装"));
		assertTrue(screen, screen.contains("￥39"));
		// The tab label carries the review count, 2 here.
		host.clickText("商品评价(2)");
		screen = host.screen();
		assertTrue(screen, screen.contains("味道好闻，泡完很暖和。"));
		host.clickText("产品详情");
		WebView web = (WebView) host.top().findViewById(R.id.webshow);
		// Robolectric's WebView shadow records the last URL it was asked to load instead of
		// fetching it, so the detail page is checked by URL.
		assertEquals("http://mall.example/goods/1.html", shadowOf(web).getLastLoadedUrl());
	}

	/** A guest's cart, add-to-cart and buy lead to login only. */
	@Test
	public void guestIsSentToLogin() {
		host.launch(WelecomeActivity.class, MainActivity.class);
		host.clickText("商城");
		host.waitFor(ShangChengActivity.class);
		// A guest tapping 购物车 must start LoginActivity and no other screen; started() also checks
		// that login ends up on top.
		assertEquals(List.of(LoginActivity.class.getName()), started("购物车"));
		// Leaves the login screen to get back to the shop.
		host.click(R.id.ib_title_goBack);
		host.clickText("新品发布");
		host.clickItem(R.id.list1, 0);
		host.waitFor(ShangChengDetailActivity.class);
		assertEquals(List.of(LoginActivity.class.getName()), started("加入购物车"));
		// Back from login lands on the goods detail again, so 立即购买 is tried on the same goods.
		host.click(R.id.ib_title_goBack);
		assertEquals(List.of(LoginActivity.class.getName()), started("立即购买"));
	}

	/** Add to cart from the detail, then the cart: quantity +/-, select, delete selected, clear. */
	@Test
	public void addToCartThenEditTheCart() {
		host.login();
		host.clickText("首页");
		openGoods();
		// One tap on + before adding makes the quantity 2, which gives the cart's 小计 of ￥78 = 2 ×
		// ￥39.
		host.clickText("+");
		host.clickText("加入购物车");
		assertEquals("加入购物车成功", host.toast());
		host.clickText("购物车");
		host.waitFor(Cart_Activity.class);
		String screen = host.screen();
		// 颈椎按摩枕 is already in the logged-in user's cart as row 0; the added goods is row 1.
		assertTrue(screen, screen.contains("颈椎按摩枕"));
		assertTrue(screen, screen.contains("艾草足浴包"));
		assertTrue(screen, screen.contains("小计:￥78"));
		// A + in row 1 gives 3 × ￥39 = ￥117; the − that follows brings it back to 2.
		rowClick(1, R.id.add);
		assertTrue(host.screen(), host.screen().contains("小计:￥117"));
		rowClick(1, R.id.sub);
		// Selecting only row 1 totals ￥78; 全选 adds row 0's ￥159 to reach ￥237.
		rowClick(1, R.id.chkIn);
		assertTrue(host.screen(), host.screen().contains("合计:￥78"));
		host.clickText("全选");
		assertTrue(host.screen(), host.screen().contains("合计:￥237"));
		// Unselecting row 1 leaves only 颈椎按摩枕 selected, so 删除选中 removes it and the remaining
		// unselected row totals ￥0.
		rowClick(1, R.id.chkIn);
		host.clickText("编辑");
		host.clickText("删除选中");
		screen = host.screen();
		assertFalse(screen, screen.contains("颈椎按摩枕"));
		assertTrue(screen, screen.contains("合计:￥0"));
		host.clickText("编辑");
		// Leaving and reopening the cart checks that the clearing still holds when the cart is
		// loaded again, not only in the list shown.
		host.clickText("清空购物车");
		host.click(R.id.ib_title_goBack);
		host.clickText("购物车");
		host.waitFor(Cart_Activity.class);
		assertEquals(0, ((ListView) host.top().findViewById(R.id.cartlist)).getCount());
	}

	/** Cart → 去结算 → confirm (name, phone, first address, postcode) → order 待付款 in 我的订单. */
	@Test
	public void checkoutSubmitsAnUnpaidOrder() {
		host.login();
		host.clickText("首页");
		host.clickText("商城");
		host.waitFor(ShangChengActivity.class);
		host.clickText("购物车");
		host.waitFor(Cart_Activity.class);
		// Row 0 (颈椎按摩枕) goes from 1 to 2 and only it is selected, so the confirm screen totals 2 ×
		// ￥159 = ￥318.
		rowClick(0, R.id.add);
		rowClick(0, R.id.chkIn);
		host.clickText("去结算");
		host.waitFor(ShangChengSureActivity.class);
		String screen = host.screen();
		assertTrue(screen, screen.contains("测试用户"));
		assertTrue(screen, screen.contains("13800000000"));
		assertTrue(screen, screen.contains("北京市朝阳区建国路88号院3号楼1201"));
		assertTrue(screen, screen.contains("￥318"));
		// The postcode is entered through a dialog opened from its label; the order detail at the
		// end shows it was kept.
		host.clickText("邮编:");
		host.type(R.id.PostCodeEdit, "100022");
		host.clickText("确定");
		host.clickText("支付宝");
		host.clickText("去支付");
		host.waitFor(PayDemoActivity.class);
		// The five existing goods orders make this order number 6.
		assertTrue(host.screen(), host.screen().contains("订单号：s6"));
		// The pay screen does not return by itself, so screens are finished one by one until the
		// main screen is on top.
		while (!(host.top() instanceof MainActivity)) {
			host.top().finish();
			host.settle();
		}
		host.clickText("订单");
		host.clickText("商品单");
		ListView orders = (ListView) host.top().findViewById(R.id.listView2);
		// The new order is the last row of the 商品单 list and starts unpaid.
		View last = host.row(R.id.listView2, orders.getCount() - 1);
		assertEquals("订单号:6", text(last, R.id.id));
		assertEquals("待付款", text(last, R.id.state));
		host.clickText("我的");
		host.clickText("我的订单");
		host.waitFor(My_OrderActivity.class);
		host.clickText("待付款");
		screen = host.screen();
		assertTrue(screen, screen.contains("订单号:6"));
		host.clickText("全部");
		// Under 全部 the orders are listed by number, so row 5 is order 6.
		host.row(R.id.list1, 5).findViewById(R.id.DingDanXiangQing).performClick();
		host.waitFor(ShangChengGoodsOrderDetailActivity.class);
		screen = host.screen();
		assertTrue(screen, screen.contains("100022"));
		assertTrue(screen, screen.contains("待付款"));
		// The single goods line holds the two 颈椎按摩枕 bought.
		View line = host.row(R.id.goodslist, 0);
		assertEquals("颈椎按摩枕", text(line, R.id.name));
		assertEquals("2", text(line, R.id.num));
	}

	/** Checks on the confirm screen: no address, a bad phone, an empty name. */
	@Test
	public void confirmRefusesMissingOrBadContact() {
		host.login();
		// Each of two passes deletes the address at spinner position 1; after both, the confirm
		// screen shows 未选择地址.
		for (int i = 0; i < 2; i++) {
			host.clickText("我的地址");
			((Spinner) host.top().findViewById(R.id.AddressSpinner)).setSelection(1);
			host.clickText("删除");
			host.clickText("确定");
			host.clickText("完成");
		}
		host.clickText("首页");
		openGoods();
		host.clickText("立即购买");
		host.waitFor(ShangChengSureActivity.class);
		assertTrue(host.screen(), host.screen().contains("未选择地址"));
		// Paying without an address is refused with a message and the confirm screen stays on top.
		host.clickText("支付宝");
		host.clickText("去支付");
		assertTrue(host.screen(), host.screen().contains("地址不允许为空"));
		assertTrue(host.top() instanceof ShangChengSureActivity);
		host.clickText("确定");
		host.clickText("联系电话:");
		// Seven digits is rejected as a phone number.
		host.type(R.id.PhoneEdit, "1234567");
		host.clickText("确定");
		assertTrue(host.screen(), host.screen().contains("手机号格式不正确"));
		host.clickText("确定");
		host.click(R.id.ib_title_goBack);
		// Confirming the name dialog without typing anything is refused.
		host.clickText("收货人:");
		host.clickText("确定");
		assertTrue(host.screen(), host.screen().contains("不允许为空"));
	}

	/** 我的订单 lists by state, and an order's detail. */
	@Test
	public void goodsOrdersByStateAndDetail() {
		openOrders();
		host.recreate();
		// All five goods orders show under 全部 after a rotation.
		assertEquals(5, host.list(R.id.list1).getCount());
		host.clickText("待付款");
		// Each state tab filters the same orders: 1 unpaid, 2 and 3 awaiting confirmation, 4
		// awaiting review.
		assertEquals(List.of(1), ids());
		host.clickText("待确认");
		assertEquals(List.of(2, 3), ids());
		host.clickText("待评价");
		assertEquals(List.of(4), ids());
		host.clickText("全部");
		// Row 2 is order 3, a shipped order with courier, tracking number, address, postcode and
		// ￥159 total.
		host.row(R.id.list1, 2).findViewById(R.id.DingDanXiangQing).performClick();
		host.waitFor(ShangChengGoodsOrderDetailActivity.class);
		String screen = host.screen();
		for (String s : new String[] { "已发货", "顺丰速运", "SF1234567890", "北京市海淀区中关村大街1号", "100080", "￥159" })
			assertTrue(screen, screen.contains(s));
		// 确定 on the detail returns to the order list.
		host.clickText("确定");
		assertTrue(host.top() instanceof My_OrderActivity);
	}

	/** Cancel an unpaid order, delete it, confirm receipt of a shipped one. */
	@Test
	public void cancelDeleteAndConfirmReceipt() {
		openOrders();
		// Order 1 is unpaid; cancelling asks first, then marks it 已取消 and hides its cancel button.
		host.row(R.id.list1, 0).findViewById(R.id.QuXiao).performClick();
		host.settle();
		assertTrue(host.screen(), host.screen().contains("确定取消订单吗？"));
		host.click(R.id.sure);
		View first = host.row(R.id.list1, 0);
		assertEquals("已取消", text(first, R.id.state));
		assertEquals(View.GONE, first.findViewById(R.id.QuXiao).getVisibility());
		// A cancelled order can be deleted, which removes it from 全部.
		first.findViewById(R.id.ShanChu).performClick();
		host.settle();
		assertTrue(host.screen(), host.screen().contains("确定删除订单吗？"));
		host.click(R.id.sure);
		assertEquals(List.of(2, 3, 4, 5), ids());
		// After the deletion row 1 is order 3, the shipped one; confirming receipt moves it into
		// 待评价 next to order 4.
		View shipped = host.row(R.id.list1, 1);
		assertEquals("已发货", text(shipped, R.id.state));
		shipped.findViewById(R.id.QueRen).performClick();
		host.settle();
		assertTrue(host.screen(), host.screen().contains("确定收货吗？"));
		host.click(R.id.sure);
		host.clickText("待评价");
		assertEquals(List.of(3, 4), ids());
	}

	/** Review each goods line of an order from its detail; an empty review is refused. */
	@Test
	public void reviewEachGoodsLine() {
		openOrders();
		host.clickText("待评价");
		// Order 4, the only one awaiting review, has two goods lines; each pass reopens its detail
		// and reviews one line.
		for (int line = 0; line < 2; line++) {
			host.row(R.id.list1, 0).findViewById(R.id.PingLun).performClick();
			host.waitFor(ShangChengGoodsOrderDetailActivity.class);
			// A line already reviewed hides its review button (INVISIBLE); the lines not yet
			// reviewed still show it.
			for (int l = 0; l < 2; l++)
				assertEquals(l < line ? View.INVISIBLE : View.VISIBLE,
						host.row(R.id.goodslist, l).findViewById(R.id.Pinglun).getVisibility());
			host.row(R.id.goodslist, line).findViewById(R.id.Pinglun).performClick();
			host.waitFor(PingLun_GoodsActivity.class);
			// Only the first pass tries an empty review, which is refused before any text is
			// typed.
			if (line == 0) {
				host.clickText("提交");
				assertTrue(host.screen(), host.screen().contains("评论不允许为空"));
				host.clickText("确定");
			}
			host.type(R.id.PingLunEdit, "很好用" + line);
			host.clickText("提交");
			host.waitFor(ShangChengGoodsOrderDetailActivity.class);
			host.clickText("确定");
		}
		host.click(R.id.ib_title_goBack);
		host.clickText("我的订单");
		host.waitFor(My_OrderActivity.class);
		host.clickText("待评价");
		// Once both lines are reviewed the order leaves 待评价 and, as row 3 under 全部, reads 已完成.
		assertEquals(List.of(), ids());
		host.clickText("全部");
		assertEquals("已完成", text(host.row(R.id.list1, 3), R.id.state));
	}

	private void openOrders() {
		host.login();
		host.clickText("我的");
		host.clickText("我的订单");
		host.waitFor(My_OrderActivity.class);
	}

	/** The order numbers in the tab shown. */
	private List<Integer> ids() {
		// Parses the number after the 订单号: prefix in each row, so 订单号:3 gives 3; a row without a
		// number there fails the test.
		List<Integer> ids = new ArrayList<Integer>();
		for (int i = 0; i < host.list(R.id.list1).getCount(); i++)
			ids.add(Integer.valueOf(text(host.row(R.id.list1, i), R.id.id).substring("订单号:".length())));
		return ids;
	}

	/** From the home tab: 商城 → 新品发布 → the first goods (艾草足浴包). */
	private void openGoods() {
		host.clickText("商城");
		host.waitFor(ShangChengActivity.class);
		host.clickText("新品发布");
		host.waitFor(ShangChengListActivity.class);
		host.clickItem(R.id.list1, 0);
		host.waitFor(ShangChengDetailActivity.class);
	}

	/** Clicks a view in a row of the cart list. */
	private void rowClick(int pos, int id) {
		// getChildAt counts rows that are laid out, not adapter positions, so pos must be a row on
		// screen.
		ListView list = (ListView) host.top().findViewById(R.id.cartlist);
		list.getChildAt(pos).findViewById(id).performClick();
		host.settle();
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/** Clicks a button by its text and returns the screens the app then started. */
	private List<String> started(String text) {
		Activity from = host.top();
		// Drains the intents already recorded for this activity, since getNextStartedActivity
		// removes each one it returns; only those started by the click are then collected.
		while (shadowOf(from).getNextStartedActivity() != null)
			;
		host.clickText(text);
		List<String> names = new ArrayList<String>();
		Intent i;
		while ((i = shadowOf(from).getNextStartedActivity()) != null)
			names.add(i.getComponent().getClassName());
		// Every caller expects login, so the top screen is checked here for all of them.
		assertTrue(host.top() instanceof LoginActivity);
		return names;
	}
}
