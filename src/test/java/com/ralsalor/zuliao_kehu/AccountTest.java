package com.ralsalor.zuliao_kehu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.KeyEvent;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.ralsalor.zuliao_kehu.activity.ForgetPasswordActivity;
import com.ralsalor.zuliao_kehu.activity.LoginActivity;
import com.ralsalor.zuliao_kehu.activity.MainActivity;
import com.ralsalor.zuliao_kehu.activity.My_UserInfoActivity;
import com.ralsalor.zuliao_kehu.activity.RegirestActivity;
import com.ralsalor.zuliao_kehu.activity.WelecomeActivity;
import com.ralsalor.zuliao_kehu.tool.HttpTools;

/** Register, log in / stored login / log out, forgotten password. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
	/**
	 * An account that already exists: registering it is refused, and login uses it.
	 */
	private static final String SEED = "13800000000";
	@Rule
	public final Host host = new Host();

	/** Phone → exists check → SMS code → register → logged in; the next start logs in by itself. */
	@Test
	public void registerLogsInAndIsRememberedAtTheNextStart() {
		String phone = "13912345678";
		openLogin();
		host.clickText("注册");
		assertTrue(host.top() instanceof RegirestActivity);
		host.type(R.id.shoujihao, phone);
		host.clickText("获取验证码");
		assertEquals("验证码已经发送", host.toast());
		host.type(R.id.code, host.server.lastSmsCode(phone));
		host.type(R.id.mima, "abc123");
		host.type(R.id.remima, "abc123");
		host.clickText("注册");
		assertMyTab(phone);
		host.restart();
		assertMyTab(phone);
		// Checks that the password never went into a request URL.
		assertNoUrlHolds("abc123");
	}

	/** Refusals: bad phone, a phone already registered, mismatching passwords, a wrong SMS code. */
	@Test
	public void registerRefusals() {
		openLogin();
		host.clickText("注册");
		host.type(R.id.shoujihao, "12345");
		host.clickText("获取验证码");
		assertEquals("手机号格式不正确", host.toast());
		host.type(R.id.shoujihao, SEED);
		host.clickText("获取验证码");
		assertDialog("该账号已经被注册，请您选择其他账户！");
		String phone = "13912345678";
		host.type(R.id.shoujihao, phone);
		host.clickText("获取验证码");
		String code = host.server.lastSmsCode(phone);
		host.type(R.id.code, code);
		host.type(R.id.mima, "abc123");
		host.type(R.id.remima, "abc124");
		host.clickText("注册");
		assertDialog("密码不相等");
		host.type(R.id.remima, "abc123");
		// Types a code sure to differ from the one that was sent.
		host.type(R.id.code, code.equals("000000") ? "111111" : "000000");
		host.clickText("注册");
		assertDialog("验证码错误");
		assertTrue(host.top() instanceof RegirestActivity);
	}

	/** Log in, the stored login logs in at the next start, 安全退出 logs out and forgets it. */
	@Test
	public void loginIsRememberedUntilLogout() {
		host.login();
		assertMyTab(SEED);
		host.restart();
		assertMyTab(SEED);
		host.clickText("安全退出");
		host.clickText("确定");
		assertTrue(host.screen(), host.screen().contains("您还没有登录"));
		host.restart();
		host.clickText("我的");
		assertTrue(host.top() instanceof LoginActivity);
		assertNoUrlHolds("123456");
	}

	/** Refusals: empty phone or password (toast), a wrong password (the server's reason). */
	@Test
	public void loginRefusals() {
		openLogin();
		host.clickText("登陆");
		assertEquals("请输入手机号", host.toast());
		host.type(R.id.shoujihao, SEED);
		host.clickText("登陆");
		assertEquals("请输入密码", host.toast());
		host.type(R.id.mima, "654321");
		host.clickText("登陆");
		assertDialog("账号或密码错误");
		assertTrue(host.top() instanceof LoginActivity);
	}

	/** When the server has lost the session, the app logs in again silently and the next try works. */
	@Test
	public void lostSessionLogsInAgainWithTheStoredLogin() {
		host.login();
		assertMyTab(SEED);
		// Simulates the server dropping the session while the app still thinks it is logged in.
		HttpTools.ClearSession();
		host.clickText("个人信息");
		// The first tap only logs in again silently: no dialog, and still on the 我的 tab.
		assertNull(host.dialog());
		assertMyTab(SEED);
		host.clickText("个人信息");
		assertTrue(host.top() instanceof My_UserInfoActivity);
		// The phone number is shown as locked on the info screen.
		assertTrue(host.screen(), host.screen().contains(SEED + "(已锁定)"));
	}

	/** After changing the password the next start logs in with the new one. */
	@Test
	public void changedPasswordIsStoredForTheNextStart() {
		host.login();
		host.clickText("个人信息");
		host.clickText("修改密码");
		host.type(R.id.password, "123456");
		host.type(R.id.newpassword, "abc123");
		// Differs only by case, so the comparison must be case sensitive.
		host.type(R.id.surepassword, "ABC123");
		host.clickText("保存");
		assertDialog("确认密码不正确");
		host.type(R.id.newpassword, "abc123");
		host.type(R.id.surepassword, "abc123");
		host.clickText("保存");
		assertEquals("修改成功！", host.toast());
		assertTrue(host.top() instanceof My_UserInfoActivity);
		host.restart();
		// No dialog at restart means the stored password was updated to the new one.
		assertNull("no 您的密码已经被其他客户端修改 dialog", host.dialog());
		assertMyTab(SEED);
		assertNoUrlHolds("abc123");
	}

	/** SMS code → new password → logged in; the next start logs in with the new password. */
	@Test
	public void forgottenPasswordIsReset() {
		openLogin();
		host.clickText("忘记密码");
		assertTrue(host.top() instanceof ForgetPasswordActivity);
		host.type(R.id.shoujihao, SEED);
		host.clickText("获取验证码");
		assertEquals("验证码已经发送", host.toast());
		host.type(R.id.code, host.server.lastSmsCode(SEED));
		host.type(R.id.mima, "654321");
		host.type(R.id.remima, "654321");
		host.clickText("找回密码");
		assertMyTab(SEED);
		host.restart();
		assertNull(host.dialog());
		assertMyTab(SEED);
		assertNoUrlHolds("654321");
	}

	/** Refusals: bad phone, an unknown phone, mismatching passwords. */
	@Test
	public void forgetRefusals() {
		openLogin();
		host.clickText("忘记密码");
		// Ten digits, not starting with 1.
		host.type(R.id.shoujihao, "2380000000");
		host.clickText("获取验证码");
		assertEquals("手机号格式不正确", host.toast());
		host.type(R.id.shoujihao, "13900000001");
		host.clickText("获取验证码");
		assertDialog("该账号不存在");
		host.type(R.id.shoujihao, SEED);
		host.clickText("获取验证码");
		host.type(R.id.code, host.server.lastSmsCode(SEED));
		host.type(R.id.mima, "654321");
		host.type(R.id.remima, "654322");
		host.clickText("找回密码");
		assertDialog("密码不相等");
		host.type(R.id.mima, "abcdef");
		// Only the case differs, and it must still be refused.
		host.type(R.id.remima, "ABCDEF");
		host.clickText("找回密码");
		assertDialog("密码不相等");
		assertTrue(host.top() instanceof ForgetPasswordActivity);
	}

	private void openLogin() {
		host.launch(WelecomeActivity.class, MainActivity.class);
		host.clickText("我的");
		assertTrue(host.top() instanceof LoginActivity);
	}

	private void assertMyTab(String phone) {
		host.clickText("我的");
		assertTrue(host.top() instanceof MainActivity);
		String screen = host.screen();
		assertTrue(screen, screen.contains(phone) && screen.contains("安全退出"));
	}

	/** Passwords go in a POST body, never in a request's address. */
	private void assertNoUrlHolds(String password) {
		for (Intent i : host.opened)
			assertFalse(i.getStringExtra("url"), String.valueOf(i.getStringExtra("url")).contains(password));
	}

	private void assertDialog(String text) {
		// Closes the dialog afterwards, so the next step sees the screen below it.
		assertTrue(host.screen(), host.dialog() != null && host.screen().contains(text));
		host.clickText("确定");
	}
}
