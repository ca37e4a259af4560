package com.ralsalor.zuliao_kehu;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.ralsalor.zuliao_kehu.activity.MainActivity;
import com.ralsalor.zuliao_kehu.activity.WelecomeActivity;

/**
 * The start: `mvn -q test -Dtest=AppStart` runs the app from its launcher screen and prints each
 * screen the user reaches. `-Dserver.version=…` makes the backend stand-in report another version.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
	@Rule
	public final Host host = new Host();

	@Test
	public void start() {
		// Prints each screen the user reaches.
		host.print = true;
		String version = System.getProperty("server.version");
		if (version == null) {
			host.launch(WelecomeActivity.class, MainActivity.class);
		} else {
			host.server.setVersion(version);
			// With another version the app is expected to stay on the launcher screen.
			host.launch(WelecomeActivity.class, WelecomeActivity.class);
			// Stops at the first dialog, or after 100 settles if none comes.
			for (int i = 0; i < 100 && host.dialog() == null; i++)
				host.settle();
		}
	}
}
