package com.ralsalor.zuliao_kehu;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

import com.ralsalor.zuliao_kehu.activity.MainActivity;
import com.ralsalor.zuliao_kehu.activity.WelecomeActivity;
import com.ralsalor.zuliao_kehu.support.CommonUtils;
import com.ralsalor.zuliao_kehu.tool.HttpTools;

/**
 * Plays Android's part for the app under Robolectric, as a test's rule: starts the backend
 * stand-in for each test and points the JVM's proxy setting at it, starts each activity the app asks for, idles the main looper while a
 * request runs, and hands results back to the activity that asked for them.
 */
public class Host extends ExternalResource {
	/**
	 * Started afresh in before() and stopped in after(), so each test gets its own backend with
	 * its own seed data.
	 */
	public Backend server;
	/**
	 * When true, each new screen or dialog is printed once with its visible texts.
	 */
	public boolean print;
	/**
	 * The app's own screens, oldest first; the last one is the top screen.
	 */
	private final List<Screen> stack = new ArrayList<Screen>();
	private final List<Intent> outside = new ArrayList<Intent>();
	/** Every screen the app has started, oldest first. */
	public final List<Intent> opened = new ArrayList<Intent>();
	/**
	 * The screen or dialog printed last, so show() prints each one only once.
	 */
	private Object shown;
	/**
	 * Captured when the rule is built, so after() can undo any clockAt() of the test.
	 */
	private final TimeZone zone = TimeZone.getDefault();

	/**
	 * One started screen. paused records whether its controller was paused, so it is paused at
	 * most once. results holds the {request intent, result code, result data} of the screens it
	 * started, kept until it resumes.
	 */
	private static class Screen {
		ActivityController<? extends Activity> controller;
		Intent intent;
		int requestCode;
		Screen starter;
		boolean paused;
		final List<Object[]> results = new ArrayList<Object[]>();
	}

	@Override
	protected void before() throws Exception {
		newProcess();
		server = Backend.start();
		// The app's plain HTTP requests go through the proxy to the local backend, whatever host
		// they name.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.port()));
	}

	@Override
	protected void after() {
		server.stop();
		TimeZone.setDefault(zone);
	}

	/** Sets the phone's clock to show hour:minute now; the app's time pickers refuse past slots. */
	public void clockAt(int hour, int minute) {
		long now = System.currentTimeMillis();
		// The offset is the wanted ms of the day minus the current UTC ms of the day. For example,
		// at 01:00 UTC, 9:30 gives 34,200,000 − 3,600,000 = 30,600,000 ms (+8:30). The offset can
		// be negative, and it stays within a day, so it fits in an int.
		TimeZone.setDefault(new SimpleTimeZone((int) ((hour * 60 + minute) * 60000L - now % 86400000L), "test"));
	}

	/** Starts the app's launcher screen and waits until it has moved on to the given screen. */
	public Activity launch(Class<? extends Activity> first, Class<? extends Activity> until) {
		// Request code -1: the launcher screen hands no result back to anyone.
		open(new Intent(RuntimeEnvironment.getApplication(), first), -1, null);
		return waitFor(until);
	}

	/** The screen on top, or null once the app has closed its last screen. */
	/** Starts the app and logs in from the home tab's 我的, as a user does; ends on the main screen. */
	public Activity login(String phone, String password) {
		launch(WelecomeActivity.class, MainActivity.class);
		clickText("我的");
		type(R.id.shoujihao, phone);
		type(R.id.mima, password);
		clickText("登陆");
		return waitFor(MainActivity.class);
	}

	/** The seed account of the backend stand-in. */
	public Activity login() {
		return login("13800000000", "123456");
	}

	public Activity top() {
		return stack.isEmpty() ? null : stack.get(stack.size() - 1).controller.get();
	}

	/** Intents for screens outside the app (dialer, browser), oldest first. */
	public List<Intent> outside() {
		return outside;
	}

	/**
	 * Only the latest dialog counts; once it is dismissed, older dialogs still showing are
	 * ignored.
	 */
	public Dialog dialog() {
		Dialog d = ShadowDialog.getLatestDialog();
		return d != null && d.isShowing() ? d : null;
	}

	public String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** The back key on the top screen, as the app handles it. */
	public Activity back() {
		Activity a = top();
		// Both down and up are sent, since the app may act on either one.
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		return settle();
	}

	/** A new process: the app's statics start afresh, as its clock does in each test. */
	private static void newProcess() {
		HttpTools.ClearSession();
		try {
			Field lastClick = CommonUtils.class.getDeclaredField("lastClickTime");
			lastClick.setAccessible(true);
			// lastClickTime is static and would otherwise carry over from the previous test; it is
			// reached by reflection.
			lastClick.setLong(null, -1000);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	/** Android's recreation of the top screen from its saved state, as after a rotation. */
	public Activity recreate() {
		stack.get(stack.size() - 1).controller.recreate();
		return settle();
	}

	/** Leaves the app as a user does (back, confirming the exit), then starts it again. */
	public Activity restart() {
		// A dialog on top, such as an exit confirmation, is accepted before back is pressed again.
		while (top() != null)
			if (dialog() != null)
				clickText("确定");
			else
				back();
		newProcess();
		return launch(WelecomeActivity.class, MainActivity.class);
	}

	/** A user takes a moment between taps; the app's lists drop taps closer than half a second. */
	private void pause() {
		// Advances the main looper's clock by one second and runs what falls due, so no two taps
		// are closer than half a second.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	/** Clicks a view of the top screen (or of the open dialog) by id, then lets the app settle. */
	public Activity click(int id) {
		pause();
		Dialog d = dialog();
		View v = d != null ? d.findViewById(id) : null;
		if (v == null)
			v = top().findViewById(id);
		if (v == null)
			throw new AssertionError("no view " + id + " on " + top().getClass().getSimpleName());
		v.performClick();
		return settle();
	}

	/** Clicks the visible view that shows this text, a button before a label. */
	public Activity clickText(String text) {
		pause();
		List<View> found = new ArrayList<View>();
		find(dialog() != null ? dialog().getWindow().getDecorView() : top().getWindow().getDecorView(), text, found);
		if (found.isEmpty())
			throw new AssertionError("no \"" + text + "\" on " + top().getClass().getSimpleName());
		View v = found.get(0);
		// The first clickable match wins. Without one, the first match is used and the loop below
		// climbs to its nearest clickable ancestor.
		for (View f : found)
			if (f.isClickable()) {
				v = f;
				break;
			}
		while (!v.isClickable() && v.getParent() instanceof View)
			v = (View) v.getParent();
		v.performClick();
		return settle();
	}

	private static void find(View v, String text, List<View> found) {
		if (!v.isShown())
			return;
		// contentEquals also matches styled text, which is a CharSequence and not a String.
		if (v instanceof TextView && text.contentEquals(((TextView) v).getText()))
			found.add(v);
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				find(((ViewGroup) v).getChildAt(i), text, found);
	}

	/** Types into a field of the top screen (or of the open dialog). */
	public void type(int id, String text) {
		Dialog d = dialog();
		View v = d != null ? d.findViewById(id) : null;
		((TextView) (v != null ? v : top().findViewById(id))).setText(text);
	}

	/** The shown list with this id on the top screen (hidden tabs may hold lists with the same id). */
	public ListView list(int id) {
		List<View> found = new ArrayList<View>();
		views(top().getWindow().getDecorView(), id, found);
		// The first shown match in tree order. If none is shown, this throws
		// IndexOutOfBoundsException.
		return (ListView) found.get(0);
	}

	private static void views(View v, int id, List<View> found) {
		if (v.getId() == id && v.isShown())
			found.add(v);
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				views(((ViewGroup) v).getChildAt(i), id, found);
	}

	/** Taps row `position` of a shown list of the top screen. */
	public Activity clickItem(int listId, int position) {
		pause();
		shadowOf(list(listId)).performItemClick(position);
		return settle();
	}

	/** Row `position` of a shown list of the top screen, built by its adapter. */
	public View row(int listId, int position) {
		ListView list = list(listId);
		return list.getAdapter().getView(position, null, list);
	}

	/** The visible texts of the top screen (or of the open dialog), one line each. */
	public String screen() {
		StringBuilder sb = new StringBuilder();
		texts(dialog() != null ? dialog().getWindow().getDecorView() : top().getWindow().getDecorView(), sb);
		return sb.toString();
	}

	public Activity waitFor(Class<? extends Activity> screen) {
		// Bounded by wall-clock time, since the backend answers on other threads while the looper
		// is idled here.
		long end = System.currentTimeMillis() + 20000;
		while (System.currentTimeMillis() < end) {
			settle();
			if (screen.isInstance(top()))
				return top();
			sleep(20);
		}
		throw new AssertionError("expected " + screen.getSimpleName() + ", on " + top().getClass().getSimpleName());
	}

	/** Runs the app until no request is pending and nothing has changed for a moment. */
	public Activity settle() {
		// The app counts as settled after 150 ms of real time with no screen change and no screen
		// named "Loading" on top. After 20 s, whatever is on top is returned anyway.
		long end = System.currentTimeMillis() + 20000, quiet = System.currentTimeMillis();
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			// The app has closed its last screen.
			if (stack.isEmpty())
				return null;
			if (step() || top().getClass().getName().contains("Loading"))
				quiet = System.currentTimeMillis();
			else if (System.currentTimeMillis() - quiet > 150)
				break;
			sleep(5);
		}
		show();
		return top();
	}

	private boolean step() {
		boolean changed = false;
		List<IntentForResult> started = new ArrayList<IntentForResult>();
		IntentForResult next;
		// Only the top screen can have started anything since the last step.
		while ((next = shadowOf(top()).getNextStartedActivityForResult()) != null)
			started.add(0, next); // Robolectric hands them back newest first
		Screen starter = stack.get(stack.size() - 1);
		for (IntentForResult i : started) {
			// An intent with no component is for another app (dialer, browser). It is only
			// recorded, never started.
			if (i.intent.getComponent() == null)
				outside.add(i.intent);
			else
				open(i.intent, i.requestCode, starter);
			changed = true;
		}
		// Walks from the top down, so removing an entry does not shift the indices still to be
		// visited.
		for (int i = stack.size() - 1; i >= 0; i--) {
			Screen s = stack.get(i);
			if (!s.controller.get().isFinishing())
				continue;
			stack.remove(i);
			// The lifecycle goes pause, stop, destroy; a screen already paused is not paused
			// again.
			if (!s.paused)
				s.controller.pause();
			s.controller.stop().destroy();
			// A result goes back only for a start with a result (request code ≥ 0), and only to a
			// starter still on the stack.
			if (s.requestCode >= 0 && stack.contains(s.starter))
				s.starter.results.add(new Object[] { s.intent, shadowOf(s.controller.get()).getResultCode(),
						shadowOf(s.controller.get()).getResultIntent() });
			changed = true;
		}
		if (stack.isEmpty())
			return changed;
		Screen t = stack.get(stack.size() - 1);
		if (t.paused) {
			// Android hands a screen its results just before it resumes.
			for (Object[] r : t.results)
				shadowOf(t.controller.get()).receiveResult((Intent) r[0], (Integer) r[1], (Intent) r[2]);
			t.results.clear();
			// A screen that finished on receiving a result is not resumed; the next step removes
			// it.
			if (!t.controller.get().isFinishing()) {
				t.controller.resume();
				t.paused = false;
			}
			changed = true;
		}
		return changed;
	}

	@SuppressWarnings("unchecked")
	private void open(Intent intent, int requestCode, Screen starter) {
		// As on Android, the old top screen is paused before the new one is created.
		if (!stack.isEmpty() && !stack.get(stack.size() - 1).paused) {
			stack.get(stack.size() - 1).controller.pause();
			stack.get(stack.size() - 1).paused = true;
		}
		Screen s = new Screen();
		try {
			s.controller = Robolectric.buildActivity(
					(Class<? extends Activity>) Class.forName(intent.getComponent().getClassName()), intent);
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
		s.intent = intent;
		opened.add(intent);
		s.requestCode = requestCode;
		s.starter = starter;
		stack.add(s);
		// setup() runs create, start and resume, so the new screen is the resumed one.
		s.controller.setup();
		show();
	}

	private void show() {
		Object now = dialog() != null ? dialog() : top();
		// Loading screens are skipped so the printout shows only the screens a user stops at.
		if (!print || now == null || now == shown || top().getClass().getName().contains("Loading"))
			return;
		shown = now;
		View root = now instanceof Dialog ? ((Dialog) now).getWindow().getDecorView()
				: top().getWindow().getDecorView();
		StringBuilder sb = new StringBuilder("== " + top().getClass().getSimpleName()
				+ (now instanceof Dialog ? " (dialog)" : "") + "\n");
		texts(root, sb);
		System.out.println(sb);
	}

	/** The visible texts of a screen, one line each. */
	public static void texts(View v, StringBuilder sb) {
		if (!v.isShown())
			return;
		if (v instanceof TextView && ((TextView) v).getText().length() > 0)
			sb.append("   ").append(((TextView) v).getText()).append('\n');
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				texts(((ViewGroup) v).getChildAt(i), sb);
	}

	private static void sleep(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		}
	}
}
