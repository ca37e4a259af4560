/*
 * Exercises service orders on the 订单 tab, 我的预约 and 服务记录, paying an unpaid order, and keeping or
 * unkeeping favourites, all through the Host rule and its server. Rows are located by their 订单号
 * label through order(), not by list position, so state() and tap() keep finding an order after it
 * changes status or other rows go away. tap() asserts the button is visible before clicking and
 * settles afterwards, so a test fails right at a button the row should not offer. Tests that
 * change a review or state read it back after returning to the list, showing the change reached
 * the server.
 */
package com.ralsalor.zuliao_kehu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.alipay.sdk.pay.demo.PayDemoActivity;
import com.ralsalor.zuliao_kehu.activity.DaoDianAn_MeDianDetailActivity;
import com.ralsalor.zuliao_kehu.activity.LoginActivity;
import com.ralsalor.zuliao_kehu.activity.MainActivity;
import com.ralsalor.zuliao_kehu.activity.My_FuWuJiLuActivity;
import com.ralsalor.zuliao_kehu.activity.My_ShouCangActivity;
import com.ralsalor.zuliao_kehu.activity.My_YuYueActivity;
import com.ralsalor.zuliao_kehu.activity.PayActivity;
import com.ralsalor.zuliao_kehu.activity.PingLun_ItemActivity;
import com.ralsalor.zuliao_kehu.activity.ShangChengDetailActivity;
import com.ralsalor.zuliao_kehu.activity.ShangMenAn_JiShiDetailActivity;
import com.ralsalor.zuliao_kehu.activity.ShangMenAn_XiangMuDetailActivity;
import com.ralsalor.zuliao_kehu.tool.HttpTools;

/** Service orders, paying an unpaid order, favourites. */
@RunWith(RobolectricTestRunner.class)
public class OrdersPayKeepTest {
	/**
	 * A new Host per test, since JUnit builds a test class instance for each test method.
	 */
	@Rule
	public final Host host = new Host();

	/** The order tab starts, finishes, cancels and deletes service orders and calls the servicer. */
	@Test
	public void orderTabActsOnServiceOrders() {
		host.login();
		host.clickText("订单");
		tap(R.id.listView1, 1, R.id.callme);
		// The dial intent is the newest one sent outside the app, so it is read from the end of
		// the list.
		Intent dial = host.outside().get(host.outside().size() - 1);
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:13900000001", dial.getDataString());
		// KaiShi moves order 2 to 服务中 and WanCheng moves order 3 to 待评价; each state is read from
		// the refreshed row.
		tap(R.id.listView1, 2, R.id.KaiShi);
		assertEquals("服务中", state(R.id.listView1, 2));
		tap(R.id.listView1, 3, R.id.WanCheng);
		assertEquals("待评价", state(R.id.listView1, 3));
		tap(R.id.listView1, 1, R.id.QuXiao);
		// QuXiao only asks for confirmation; the state becomes 已取消 after 确定 is clicked.
		assertTrue(host.screen().contains("确定取消订单吗？"));
		host.clickText("确定");
		assertEquals("已取消", state(R.id.listView1, 1));
		tap(R.id.listView1, 1, R.id.ShanChu);
		host.clickText("确定");
		// Once deleted, no row carries 订单号:1, so order() returns null.
		assertNull(order(R.id.listView1, 1));
	}

	/** A session lost on the order tab logs out there, and the logged-out tabs ask for no orders. */
	@Test
	public void sessionLostOnTheOrderTabLogsOut() {
		host.login();
		host.clickText("订单");
		// With the session cleared, starting order 2 is expected to land on LoginActivity instead
		// of changing the order.
		HttpTools.ClearSession();
		tap(R.id.listView1, 2, R.id.KaiShi);
		assertTrue(host.top() instanceof LoginActivity);
		// The count taken here lets the loop below check only intents opened after leaving the
		// login screen.
		int asked = host.opened.size();
		host.click(R.id.ib_title_goBack);
		assertTrue(host.screen(), host.screen().contains("您还没有登录"));
		// String.valueOf turns a missing url extra into "null", which passes the check instead of
		// throwing.
		for (Intent i : host.opened.subList(asked, host.opened.size()))
			assertFalse(i.getStringExtra("url"), String.valueOf(i.getStringExtra("url")).contains("mydoingorder"));
	}

	/** 我的预约 starts, finishes and cancels service orders and calls the store. */
	@Test
	public void myReservationsActOnServiceOrders() {
		host.login();
		host.clickText("我的预约");
		host.waitFor(My_YuYueActivity.class);
		tap(R.id.listview, 2, R.id.callme);
		assertEquals("tel:010-65001234", host.outside().get(host.outside().size() - 1).getDataString());
		tap(R.id.listview, 2, R.id.KaiShi);
		assertEquals("服务中", state(R.id.listview, 2));
		tap(R.id.listview, 3, R.id.WanCheng);
		assertEquals("待评价", state(R.id.listview, 3));
		tap(R.id.listview, 1, R.id.QuXiao);
		host.clickText("确定");
		assertEquals("已取消", state(R.id.listview, 1));
	}

	/** 服务记录 reviews an order, modifies the review and deletes an order. */
	@Test
	public void serviceRecordReviewsModifiesAndDeletes() {
		host.login();
		host.clickText("服务记录");
		host.waitFor(My_FuWuJiLuActivity.class);
		// Order 4 has no review yet, so the review editor opens with empty text.
		tap(R.id.listview, 4, R.id.PingLun);
		host.waitFor(PingLun_ItemActivity.class);
		assertEquals("", text(R.id.PingLunEdit));
		review("手法专业，很准时", 4);
		host.waitFor(My_FuWuJiLuActivity.class);
		assertEquals("已评价", state(R.id.listview, 4));
		tap(R.id.listview, 4, R.id.XiuGaiPingLun);
		host.waitFor(PingLun_ItemActivity.class);
		assertEquals("手法专业，很准时", text(R.id.PingLunEdit));
		// A delta of 0 makes the float rating comparison exact.
		assertEquals(4f, ((RatingBar) host.top().findViewById(R.id.Star)).getRating(), 0);
		review("第二次修改：力度刚好", 5);
		host.waitFor(My_FuWuJiLuActivity.class);
		tap(R.id.listview, 4, R.id.XiuGaiPingLun);
		host.waitFor(PingLun_ItemActivity.class);
		assertEquals("第二次修改：力度刚好", text(R.id.PingLunEdit));
		// Going back without submitting leaves the second review in place, which the deletion
		// below does not touch.
		host.back();
		tap(R.id.listview, 6, R.id.ShanChu);
		assertTrue(host.screen().contains("确定删除订单吗？"));
		host.clickText("确定");
		assertNull(order(R.id.listview, 6));
	}

	/** The order tab's 修改评价 on a reviewed order opens the review prefilled. */
	@Test
	public void orderTabModifiesAReview() {
		host.login();
		host.clickText("订单");
		// Order 5 is already reviewed when the tab first loads, so its row offers 修改评价.
		assertEquals("已评价", state(R.id.listView1, 5));
		tap(R.id.listView1, 5, R.id.XiuGaiPingLun);
		host.waitFor(PingLun_ItemActivity.class);
		assertEquals("推拿很到位。", text(R.id.PingLunEdit));
		review("环境好，推拿到位", 4);
		host.waitFor(MainActivity.class);
		tap(R.id.listView1, 5, R.id.XiuGaiPingLun);
		host.waitFor(PingLun_ItemActivity.class);
		assertEquals("环境好，推拿到位", text(R.id.PingLunEdit));
	}

	/** Error paths: an empty review is refused by the app; a refused state change shows the server's reason. */
	@Test
	public void refusalsAreShown() {
		host.login();
		host.clickText("服务记录");
		host.waitFor(My_FuWuJiLuActivity.class);
		tap(R.id.listview, 4, R.id.PingLun);
		host.waitFor(PingLun_ItemActivity.class);
		// Submitting with no text keeps PingLun_ItemActivity on top and shows the app's own
		// message; 确定 only closes it.
		host.clickText("提交");
		assertTrue(host.screen().contains("评论不允许为空"));
		host.clickText("确定");
		assertTrue(host.top() instanceof PingLun_ItemActivity);
		host.back();
		// Order 6 is deleted from 服务记录 first; the test then expects 我的预约 still to show a delete
		// button for it, and deleting again gets the server's 订单不存在 reason.
		tap(R.id.listview, 6, R.id.ShanChu);
		host.clickText("确定");
		host.back();
		host.clickText("我的预约");
		host.waitFor(My_YuYueActivity.class);
		tap(R.id.listview, 6, R.id.ShanChu);
		host.clickText("确定");
		assertTrue(host.screen().contains("订单不存在"));
		host.clickText("确定");
		host.back();
		host.clickText("服务记录");
		host.waitFor(My_FuWuJiLuActivity.class);
		// The refused empty review left order 4 unreviewed, so it still reads 待评价.
		assertEquals("待评价", state(R.id.listview, 4));
	}

	/** Alipay and WeChat answer unpaid and the order stays 待付款; only markPaid makes it 待服务. */
	@Test
	public void payingLeavesTheOrderUnpaidUntilMarkedPaid() {
		host.login();
		host.clickText("订单");
		tap(R.id.listView1, 1, R.id.QuZhiFu);
		assertTrue(host.screen().contains("选择支付方式"));
		host.clickText("支付宝");
		host.waitFor(PayDemoActivity.class);
		String screen = host.screen();
		// The Alipay screen must show order number f1 and the amount 128.0 of order 1.
		assertTrue(screen, screen.contains("订单号：f1") && screen.contains("金额：128.0元"));
		host.back();
		host.clickText("订单");
		// The state is read after returning to the 订单 tab, so 待付款 is what the list shows after the
		// payment screen closed.
		assertEquals("待付款", state(R.id.listView1, 1));
		host.clickText("我的");
		host.clickText("我的预约");
		host.waitFor(My_YuYueActivity.class);
		tap(R.id.listview, 1, R.id.QuZhiFu);
		host.clickText("微信支付");
		host.waitFor(PayActivity.class);
		assertTrue(host.screen().contains("支付未完成"));
		host.back();
		host.back();
		host.clickText("订单");
		assertEquals("待付款", state(R.id.listView1, 1));
		// markPaid("item", 1) changes the server's record; clicking the tab again makes the list
		// show 待服务.
		host.server.markPaid("item", 1);
		host.clickText("订单");
		assertEquals("待服务", state(R.id.listView1, 1));
	}

	/** Keep an item and a store, unkeep a technician and a goods; 我的收藏 lists what is kept. */
	@Test
	public void keepAndUnkeepFromDetailScreens() {
		host.login();
		host.clickText("我的收藏");
		host.waitFor(My_ShouCangActivity.class);
		// The screen is recreated before any tab is used, so the tab switching below runs on the
		// recreated instance.
		host.recreate();
		host.clickText("技师");
		assertTrue(host.screen().contains("张师傅"));
		host.clickItem(R.id.list1, 0);
		host.waitFor(ShangMenAn_JiShiDetailActivity.class);
		// 张师傅 is listed as kept at the start, so keepbutton here unkeeps the technician; the goods
		// below is handled the same way.
		host.click(R.id.keepbutton);
		host.back();
		host.clickText("商品");
		assertTrue(host.screen().contains("植物精油三件套 限时特价"));
		host.clickItem(R.id.list1, 0);
		host.waitFor(ShangChengDetailActivity.class);
		host.click(R.id.keepbutton);
		host.back();
		host.back();
		host.clickText("首页");
		host.clickText("选服务");
		// The item's name is read before opening it, since 我的收藏 is later checked for that same
		// name.
		String item = ((TextView) host.row(R.id.xiangmulist, 0).findViewById(R.id.ItemName)).getText().toString();
		host.clickItem(R.id.xiangmulist, 0);
		host.waitFor(ShangMenAn_XiangMuDetailActivity.class);
		host.click(R.id.keepbutton);
		host.back();
		host.back();
		host.clickText("到店按");
		String store = ((TextView) host.row(R.id.mendianlist, 0).findViewById(R.id.ItemName)).getText().toString();
		host.clickItem(R.id.mendianlist, 0);
		host.waitFor(DaoDianAn_MeDianDetailActivity.class);
		host.click(R.id.keepbutton);
		host.back();
		host.back();
		host.clickText("我的");
		host.clickText("我的收藏");
		host.waitFor(My_ShouCangActivity.class);
		// The kept item and store now appear, while the unkept technician and goods no longer do.
		assertTrue(host.screen().contains(item));
		host.clickText("技师");
		assertFalse(host.screen().contains("张师傅"));
		host.clickText("商品");
		assertFalse(host.screen().contains("植物精油三件套 限时特价"));
		host.clickText("门店");
		assertTrue(host.screen().contains(store));
	}

	private String text(int id) {
		return ((TextView) host.top().findViewById(id)).getText().toString();
	}

	/**
	 * The rating is set directly on the RatingBar, then 提交 sends text and stars together.
	 */
	private void review(String content, float stars) {
		host.type(R.id.PingLunEdit, content);
		((RatingBar) host.top().findViewById(R.id.Star)).setRating(stars);
		host.clickText("提交");
	}

	/** The row of service order `id` in a list of the top screen, or null. */
	private View order(int listId, int id) {
		// The loop runs over the adapter's count rather than the visible children, so an order in
		// any position is found.
		ListView list = (ListView) host.top().findViewById(listId);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = host.row(listId, i);
			// The label must match exactly, e.g. id 4 matches only "订单号:4"; no match anywhere
			// yields null.
			if (("订单号:" + id).equals(((TextView) row.findViewById(R.id.id)).getText().toString()))
				return row;
		}
		return null;
	}

	private String state(int listId, int id) {
		// Requires the order to be listed; for an absent order, order() returns null and this call
		// throws.
		return ((TextView) order(listId, id).findViewById(R.id.State)).getText().toString();
	}

	/** Taps a button the row of order `id` shows. */
	private void tap(int listId, int id, int button) {
		View b = order(listId, id).findViewById(button);
		assertEquals("button shown on order " + id, View.VISIBLE, b.getVisibility());
		b.performClick();
		// Settling after the click lets the request finish and the list refresh before the caller
		// reads a state.
		host.settle();
	}

}
