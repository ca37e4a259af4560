/*
 * Starts the app through the Host rule and checks where launch ends: the home tab with its
 * entries, two cities and the data loaded into MyApp, or, when the server reports another version,
 * the update dialog.
 */
package com.ralsalor.zuliao_kehu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.Spinner;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.ralsalor.zuliao_kehu.activity.MainActivity;
import com.ralsalor.zuliao_kehu.activity.WelecomeActivity;
import com.ralsalor.zuliao_kehu.support.MyApp;

/** Welcome → index load → main screen; another server version → update dialog. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
	@Rule
	public final Host host = new Host();

	@Test
	public void startReachesTheHomeTab() {
		host.launch(WelecomeActivity.class, MainActivity.class);
		String screen = host.screen();
		for (String entry : new String[] { "上门按", "到店按", "商城", "赠送" })
			assertTrue(screen, screen.contains(entry));
		Spinner city = (Spinner) host.top().findViewById(R.id.CitySpinner);
		assertEquals(2, city.getCount());
		MyApp app = (MyApp) RuntimeEnvironment.getApplication();
		// The index load fills the application's lists: five advertisements and at least one
		// store.
		assertEquals(5, app.getListAdvertisement().size());
		assertTrue(app.getListStore().size() > 0);
	}

	@Test
	public void anotherVersionStopsAtTheUpdateDialog() {
		host.server.setVersion("1.3");
		host.launch(WelecomeActivity.class, WelecomeActivity.class);
		// Settles at most 100 times, so a dialog that never comes fails at assertNotNull instead
		// of hanging.
		for (int i = 0; i < 100 && host.dialog() == null; i++)
			host.settle();
		assertNotNull(host.dialog());
		assertTrue(host.screen().contains("发现新版本"));
		host.click(R.id.cancel);
		assertNull("refusing the update closes the app", host.top());
	}
}
