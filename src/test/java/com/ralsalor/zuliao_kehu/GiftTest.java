/*
 * Robolectric tests of the gift flow from the home tab. choose picks the kind of gift and friend
 * fills in the friend's phone, name and address. Each test then checks the refusal messages, or
 * follows the booking or purchase to the screen that must show the friend's details. The Host rule
 * drives the screens and the backend.
 */
package com.ralsalor.zuliao_kehu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.ralsalor.zuliao_kehu.activity.MainActivity;
import com.ralsalor.zuliao_kehu.activity.ShangChengActivity;
import com.ralsalor.zuliao_kehu.activity.ShangChengDetailActivity;
import com.ralsalor.zuliao_kehu.activity.ShangChengListActivity;
import com.ralsalor.zuliao_kehu.activity.ShangChengSureActivity;
import com.ralsalor.zuliao_kehu.activity.ShangMenAnActivity;
import com.ralsalor.zuliao_kehu.activity.ShangMenAn_JiShiDetailActivity;
import com.ralsalor.zuliao_kehu.activity.ShangMenAn_JiShi_Choice_XiangMuDetailActivity;
import com.ralsalor.zuliao_kehu.activity.ShangMenAn_XiangMuDetailActivity;
import com.ralsalor.zuliao_kehu.activity.WelecomeActivity;
import com.ralsalor.zuliao_kehu.activity.ZengSongChoiceActivity;

/** Gifts (赠送) of a home visit or of goods, booked or bought for a friend. */
@RunWith(RobolectricTestRunner.class)
public class GiftTest {
	/**
	 * PHONE has eleven digits; the last refusal case below drops one digit to make it invalid.
	 */
	private static final String PHONE = "13912345678", NAME = "李四", ADDRESS = "上海市静安区南京西路100号";
	@Rule
	public final Host host = new Host();

	/** The friend's details are refused while a field is empty, the phone is bad or the postcode is not six long. */
	@Test
	public void friendDetailsChecks() {
		host.launch(WelecomeActivity.class, MainActivity.class);
		choose("上门按");
		// Each case gives phone, name, address and the expected message. The fields are checked in
		// that order, so each case fills one more field than the one before, until only the
		// phone's format is wrong.
		String[][] cases = { { "", "", "", "手机号不允许为空" }, { PHONE, "", "", "姓名不允许为空" },
				{ PHONE, NAME, "", "地址不允许为空" }, { "1391234567", NAME, ADDRESS, "手机号格式不正确" } };
		for (String[] c : cases) {
			friend(c[0], c[1], c[2]);
			host.clickText("确定");
			assertTrue(c[3], host.screen().contains(c[3]));
			// Host.click looks for sure in the open dialog first, so this leaves the message
			// before the next case.
			host.click(R.id.sure);
		}
		// The postcode checks belong only to the goods gift, so the test goes back to the choice
		// screen and picks 商城商品.
		host.click(R.id.ib_title_goBack);
		host.waitFor(ZengSongChoiceActivity.class);
		host.clickText("商城商品");
		friend(PHONE, NAME, ADDRESS);
		host.clickText("确定");
		assertTrue(host.screen().contains("邮编不允许为空"));
		host.click(R.id.sure);
		// Five digits: the field is filled but not six long, so the format message shows instead
		// of the empty one.
		host.type(R.id.postcode, "20004");
		host.clickText("确定");
		assertTrue(host.screen().contains("邮编格式不对"));
	}

	/** A home-visit gift keeps the friend's address on both item screens. */
	@Test
	public void homeVisitGiftKeepsTheFriendsAddress() {
		host.login();
		choose("上门按");
		friend(PHONE, NAME, ADDRESS);
		host.clickText("确定");
		host.waitFor(ShangMenAnActivity.class);
		host.clickText("服务");
		// Row 0 of each list is enough, because only the address is checked: the friend's address
		// must reach the detail screen, not the user's own.
		host.clickItem(R.id.xiangmulist, 0);
		host.waitFor(ShangMenAn_XiangMuDetailActivity.class);
		assertEquals(ADDRESS, text(R.id.address));
		host.click(R.id.ib_title_goBack);
		host.clickText("技师");
		host.clickItem(R.id.jishilist, 0);
		host.waitFor(ShangMenAn_JiShiDetailActivity.class);
		host.clickItem(R.id.fuwulist, 0);
		host.waitFor(ShangMenAn_JiShi_Choice_XiangMuDetailActivity.class);
		assertEquals(ADDRESS, text(R.id.address));
	}

	/** Goods bought as a gift go to the friend: the order screen shows the friend's details. */
	@Test
	public void shopGiftShowsTheFriend() {
		host.login();
		choose("商城商品");
		friend(PHONE, NAME, ADDRESS);
		host.type(R.id.postcode, "200040");
		host.clickText("确定");
		host.waitFor(ShangChengActivity.class);
		host.clickText("新品发布");
		host.waitFor(ShangChengListActivity.class);
		host.clickItem(R.id.list1, 0);
		host.waitFor(ShangChengDetailActivity.class);
		host.clickText("立即购买");
		host.waitFor(ShangChengSureActivity.class);
		assertEquals(NAME, text(R.id.Name));
		assertEquals(PHONE, text(R.id.Contact));
		assertEquals(ADDRESS, text(R.id.Address));
		assertEquals("200040", text(R.id.PostCode));
	}

	/** From the home tab: 赠送 → 送朋友 → the kind of gift. */
	private void choose(String kind) {
		host.clickText("首页");
		host.clickText("赠送");
		host.clickText("送朋友");
		host.waitFor(ZengSongChoiceActivity.class);
		host.clickText(kind);
	}

	private void friend(String phone, String name, String address) {
		host.type(R.id.phone, phone);
		host.type(R.id.name, name);
		host.type(R.id.address, address);
	}

	/**
	 * Reads from the top activity, so a call must follow a waitFor for the screen that holds the
	 * id.
	 */
	private String text(int id) {
		return ((TextView) host.top().findViewById(id)).getText().toString();
	}
}
