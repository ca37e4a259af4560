/*
 * Checks the 个人信息 screen reached from 我的: the shown account, name and sex edits, password
 * validation and avatar upload. The @Before method logs in and opens My_UserInfoActivity, so every
 * test starts on that screen. The avatar test answers the gallery pick through Gallery, a content
 * provider registered under the media authority whose single row points at a PNG the test writes,
 * and recognises the uploaded picture by its bitmap width.
 */
package com.ralsalor.zuliao_kehu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ImageView;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.ralsalor.zuliao_kehu.activity.MainActivity;
import com.ralsalor.zuliao_kehu.activity.My_UserInfoActivity;
import com.ralsalor.zuliao_kehu.activity.SelfCenter_ImgActivity;
import com.ralsalor.zuliao_kehu.activity.SelfCenter_NameActivity;
import com.ralsalor.zuliao_kehu.activity.SelfCenter_PassWordActivity;

/** 我的 → 个人信息: the user's info, name, sex, password and avatar. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
	/**
	 * A new Host for each test, since JUnit builds a test class instance per test method.
	 */
	@Rule
	public final Host host = new Host();

	@Before
	public void setUp() {
		host.login();
		host.clickText("个人信息");
		host.waitFor(My_UserInfoActivity.class);
	}

	/** The info screen shows the account; a new name and sex show there and on the 我的 tab. */
	@Test
	public void nameAndSexChange() {
		String screen = host.screen();
		// The phone number is shown with (已锁定) and the starting sex is 男.
		assertTrue(screen, screen.contains("测试用户") && screen.contains("13800000000(已锁定)") && screen.contains("男"));
		host.clickText("姓名");
		host.waitFor(SelfCenter_NameActivity.class);
		// Saving an empty name stays on the edit screen with the toast 不允许为空.
		host.clickText("保存");
		assertEquals("不允许为空", host.toast());
		host.type(R.id.name, "王小明");
		host.clickText("保存");
		host.waitFor(My_UserInfoActivity.class);
		assertEquals("保存成功！", host.toast());
		host.clickText("性别");
		// Picking 女 closes the dialog and saves at once, so no dialog remains and 修改成功！ is
		// toasted.
		host.clickText("女");
		assertNull(host.dialog());
		assertEquals("修改成功！", host.toast());
		screen = host.screen();
		assertTrue(screen, screen.contains("王小明") && screen.contains("女"));
		host.click(R.id.ib_title_goBack);
		host.waitFor(MainActivity.class);
		// Back on MainActivity, the 我的 tab shows the new name too.
		assertTrue(host.screen().contains("王小明"));
	}

	/** 修改密码 refuses empty, mismatched, unchanged, short and badly formed passwords, and the server a wrong old one. */
	@Test
	public void passwordChecks() {
		host.clickText("修改密码");
		host.waitFor(SelfCenter_PassWordActivity.class);
		// Each case holds old, new and confirm passwords and the expected message; e.g. abcdef1
		// against abcdef2 gives 确认密码不正确. Only the last case passes the app's checks and is refused
		// by the server with 原密码错误.
		String[][] cases = { { "", "", "", "新旧密码都不允许为空" }, { "123456", "abcdef1", "abcdef2", "确认密码不正确" },
				{ "123456", "123456", "123456", "新旧密码不能一致" }, { "123456", "abc12", "abc12", "密码不得小于6位" },
				{ "123456", "_abcdef", "_abcdef", "密码只能以字母数字开头，可以包含下划线" },
				{ "654321", "abcdef", "abcdef", "原密码错误" } };
		for (String[] c : cases) {
			password(c[0], c[1], c[2]);
			assertTrue(c[3], host.screen().contains(c[3]));
			// Clicking sure after each message returns to the form so the next case can be typed.
			host.click(R.id.sure);
		}
	}

	private void password(String old, String now, String sure) {
		host.type(R.id.password, old);
		host.type(R.id.newpassword, now);
		host.type(R.id.surepassword, sure);
		host.clickText("保存");
	}

	/** A picture picked from the gallery is uploaded and shows as the avatar in 个人信息 and on 我的. */
	@Test
	public void avatarUpload() throws Exception {
		Activity info = host.top();
		// Before the upload the avatar's bitmap is 8 pixels wide.
		assertEquals(8, avatarWidth(R.id.Image, 8));
		// The picked picture is 3 by 5 pixels, so a width of 3 marks the uploaded one.
		Gallery.picked = new File(info.getFilesDir(), "picked.png");
		ImageIO.write(new BufferedImage(3, 5, BufferedImage.TYPE_INT_RGB), "png", Gallery.picked);
		// MediaStore URIs use the media authority, so registering Gallery there makes it answer
		// the pick's content URI.
		Robolectric.buildContentProvider(Gallery.class).create("media");
		host.clickText("头像");
		Intent pick = host.outside().get(host.outside().size() - 1);
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		// The pick result carries the image URI with id 7; Gallery returns the same row for any
		// URI.
		shadowOf(info).receiveResult(pick, Activity.RESULT_OK,
				new Intent().setData(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "7")));
		host.waitFor(SelfCenter_ImgActivity.class);
		host.clickText("保存");
		assertTrue(host.screen(), host.screen().contains("上传头像成功！"));
		host.click(R.id.sure);
		host.waitFor(My_UserInfoActivity.class);
		// Width 3 on both 个人信息 and the 我的 tab shows the uploaded picture replaced the old avatar
		// on each screen.
		assertEquals(3, avatarWidth(R.id.Image, 3));
		host.click(R.id.ib_title_goBack);
		host.waitFor(MainActivity.class);
		assertEquals(3, avatarWidth(R.id.Image, 3));
	}

	/** The width of the picture an ImageView of the top screen shows, once it is the expected one. */
	private int avatarWidth(int id, int expected) {
		// Settles up to 100 times until the width equals expected; returns -1 if no bitmap ever
		// showed, otherwise the last width read.
		int width = -1;
		for (int i = 0; i < 100 && width != expected; i++) {
			host.settle();
			ImageView image = (ImageView) host.top().findViewById(id);
			if (image.getDrawable() instanceof BitmapDrawable)
				width = ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth();
		}
		return width;
	}

	/** Android's media store: the picked picture's row. */
	public static class Gallery extends ContentProvider {
		/**
		 * Static so the provider instance Robolectric creates can read the file the test set
		 * before the pick.
		 */
		static File picked;

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// Arguments are ignored: the result is one row whose DATA column holds the picked
			// file's path.
			MatrixCursor c = new MatrixCursor(new String[] { MediaStore.Images.Media.DATA });
			c.addRow(new Object[] { picked.getPath() });
			return c;
		}

		@Override
		public String getType(Uri uri) {
			// Every URI is reported as a PNG image.
			return "image/png";
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			// Insert, delete and update change nothing and return null or 0.
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}
}
