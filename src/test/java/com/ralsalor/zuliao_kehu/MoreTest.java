/*
 * Drives the app through the shared Host rule to check the 更多 tab's entries, a home ad in the
 * picture pager and WeChat's refresh broadcast. Each test asserts on what the app leaves behind:
 * log lines under fixed tags, toasts, the activity on top, intents sent outside the app and the
 * URL the web view last loaded. The page and loaded helpers both read host.top(), so they only
 * give meaningful results once the awaited screen is on top.
 */
package com.ralsalor.zuliao_kehu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;

import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import com.ralsalor.zuliao_kehu.activity.MainActivity;
import com.ralsalor.zuliao_kehu.activity.More_AboutUsActivity;
import com.ralsalor.zuliao_kehu.activity.More_InfoActivity;
import com.ralsalor.zuliao_kehu.activity.More_SendBackActivity;
import com.ralsalor.zuliao_kehu.activity.WelecomeActivity;
import com.ralsalor.zuliao_kehu.support.CONST;
import com.ralsalor.zuliao_kehu.support.MyApp;
import com.ralsalor.zuliao_kehu.tool.WebViewActivity;

/** The 更多 tab, a home ad's web page, the WeChat registration receiver. */
@RunWith(RobolectricTestRunner.class)
public class MoreTest {
	/**
	 * JUnit creates a new test class instance for each test method, so every test gets its own
	 * Host.
	 */
	@Rule
	public final Host host = new Host();

	/** 更多 shares, shows its three pages, checks for an update and calls the service line. */
	@Test
	public void moreTab() {
		host.login();
		host.clickText("更多");
		host.clickText("推荐给好友");
		// The share is observed through log entries tagged OnekeyShare; exactly one entry means
		// the single tap shared once.
		List<ShadowLog.LogItem> shared = ShadowLog.getLogsForTag("OnekeyShare");
		assertEquals(1, shared.size());
		assertTrue(shared.get(0).msg, shared.get(0).msg.contains("url=" + CONST.ShareUrl));
		// Each page call opens an entry, checks its text and returns to MainActivity, so the next
		// clickText finds the next 更多 entry.
		page("使用须知", More_InfoActivity.class, R.string.info);
		page("关于我们", More_AboutUsActivity.class, R.string.aboutus);
		page("退款说明", More_SendBackActivity.class, R.string.sendback);
		// With the server's starting version the check answers 已是最新版本; after setVersion("1.3") the
		// same click opens the download page instead.
		host.clickText("检查更新");
		assertEquals("已是最新版本", host.toast());
		host.server.setVersion("1.3");
		host.clickText("检查更新");
		host.waitFor(WebViewActivity.class);
		assertEquals("http://server.example/download/app.apk", loaded());
		host.click(R.id.ib_title_goBack);
		host.clickText("联系电话");
		// The newest intent sent outside the app is the last element, hence size() - 1.
		Intent dial = host.outside().get(host.outside().size() - 1);
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals(Uri.parse("tel:4001234567"), dial.getData());
	}

	private void page(String entry, Class<? extends Activity> screen, int text) {
		host.clickText(entry);
		host.waitFor(screen);
		// The string resource is resolved through the top activity, and the screen text must
		// contain all of it.
		assertTrue(entry, host.screen().contains(host.top().getString(text)));
		host.click(R.id.ib_title_goBack);
		// Waiting for MainActivity makes the caller's next clickText act on the 更多 tab rather than
		// on the closing page.
		host.waitFor(MainActivity.class);
	}

	/** A home ad that links a page opens it in the web screen. */
	@Test
	public void homeAdOpensItsPage() {
		host.launch(WelecomeActivity.class, MainActivity.class);
		ViewPager pager = (ViewPager) host.top().findViewById(R.id.pic_pager);
		// Selecting page 4 brings the ad at list index 4 into the pager's children; settle lets
		// the pager lay them out.
		pager.setCurrentItem(4);
		host.settle();
		Object ad = ((MyApp) RuntimeEnvironment.getApplication()).getListAdvertisement().get(4);
		// Pager children are not ordered by adapter position, so the ad's image is found by
		// comparing its tag with the ad object by identity.
		for (int i = 0; i < pager.getChildCount(); i++) {
			View image = pager.getChildAt(i).findViewById(R.id.itemimage);
			if (image.getTag() == ad)
				image.performClick();
		}
		host.waitFor(WebViewActivity.class);
		assertTrue(host.screen().contains("按一按"));
		assertEquals("http://mall.example/goods/1.html", loaded());
	}

	/** WeChat's refresh broadcast makes the app register its id with WeChat. */
	@Test
	public void wechatRegistration() {
		// Broadcasts are delivered on the main looper, so idling it runs the receiver before the
		// WXAPI log is read.
		RuntimeEnvironment.getApplication()
				.sendBroadcast(new Intent("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"));
		shadowOf(Looper.getMainLooper()).idle();
		List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("WXAPI");
		assertEquals(1, logs.size());
		assertEquals("app registered: YOUR_WECHAT_APP_ID", logs.get(0).msg);
	}

	/** The page the web screen on top loaded. */
	private String loaded() {
		return shadowOf((WebView) host.top().findViewById(R.id.webshow)).getLastLoadedUrl();
	}
}
