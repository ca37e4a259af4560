/*
 * Checks the navigation SDK's map point picking view inside a plain Robolectric activity, without
 * the Host rule. Each test builds the view with show(), which stores the container field that the
 * assertions and helpers then search for the SDK's buttons, title and prompt. pickViaAndEndPoints
 * sets RGCacheStatus.sPickPointType before each tap to choose which point a confirm writes, and
 * compares the stored point with BNMapController's screen-to-geo conversion of the same
 * coordinates. dayAndNightStyles compares the back button's drawable and the title's colour after
 * each call to view.a.
 */
package com.ralsalor.zuliao_kehu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import java.lang.reflect.Method;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.baidu.navisdk.comapi.mapcontrol.BNMapController;
import com.baidu.navisdk.model.NaviDataEngine;
import com.baidu.navisdk.model.RoutePlanModel;
import com.baidu.navisdk.ui.routeguide.a.b;
import com.baidu.navisdk.ui.routeguide.fsm.RouteGuideFSM;
import com.baidu.navisdk.ui.routeguide.model.RGCacheStatus;
import com.baidu.navisdk.ui.routeguide.subview.u;
import com.baidu.nplatform.comapi.basestruct.GeoPoint;

/** Picking a via point or end point on the map during navigation. */
@RunWith(RobolectricTestRunner.class)
public class PickPointTest {
	/**
	 * Set by show() and read by drawable() and the assertions, so every test calls show() first.
	 */
	private FrameLayout container;

	/** A tap shows the prompt for the point being picked, confirm sets it, back leaves picking. */
	@Test
	public void pickViaAndEndPoints() throws Exception {
		u view = show();
		// The prompt is taken as the container's last child before any tap, and the later checks
		// read that same view.
		View popup = container.getChildAt(container.getChildCount() - 1);
		// Confirming before any tap leaves both the via point and the end point null.
		container.findViewById(com.baidu.navisdk.R.id.btn_confirm_pickpoint).performClick();
		assertNull(b.a().getViaPoint());
		assertNull(b.a().getEndPoint());

		// Type 1 makes the tap prompt 设为途经点 and makes the route plan model record the selection
		// with a from value of 4.
		RGCacheStatus.sPickPointType = 1;
		tap(100, 200);
		assertEquals(View.VISIBLE, popup.getVisibility());
		assertEquals("设为途经点", ((TextView) popup).getText().toString());
		assertEquals(4, ((RoutePlanModel) NaviDataEngine.getInstance().getModel("RoutePlanModel")).getPointSelectNode().getFrom());
		container.findViewById(com.baidu.navisdk.R.id.btn_confirm_pickpoint).performClick();
		// The via point must equal the geo position converted from the tapped screen position
		// (100, 200), while the end point stays null and the prompt hides.
		assertEquals(BNMapController.getInstance().getGeoPosByScreenPos(100, 200), b.a().getViaPoint());
		assertNull(b.a().getEndPoint());
		assertFalse(popup.isShown());

		// Type 2 switches the prompt to 设为终点, and confirming sets the end point from the tap at
		// (30, 40).
		RGCacheStatus.sPickPointType = 2;
		tap(30, 40);
		assertEquals("设为终点", ((TextView) popup).getText().toString());
		container.findViewById(com.baidu.navisdk.R.id.btn_confirm_pickpoint).performClick();
		GeoPoint end = BNMapController.getInstance().getGeoPosByScreenPos(30, 40);
		assertEquals(end, b.a().getEndPoint());

		// A tap followed by back is recorded by the state machine as the back-button event, and
		// the end point set before stays unchanged.
		tap(70, 80);
		container.findViewById(com.baidu.navisdk.R.id.btn_pickpoint_back).performClick();
		assertEquals("[返回]按钮点击", RouteGuideFSM.getInstance().getLastEvent());
		assertFalse(popup.isShown());
		assertEquals(end, b.a().getEndPoint());
		view.c();
	}

	/** The title bar takes the day or the night look. */
	@Test
	public void dayAndNightStyles() throws Exception {
		u view = show();
		ImageButton back = (ImageButton) container.findViewById(com.baidu.navisdk.R.id.btn_pickpoint_back);
		TextView title = (TextView) container.findViewById(com.baidu.navisdk.R.id.pickpoint_title_tv);
		view.a(false);
		// Drawables are compared by their ConstantState with assertSame, since each getDrawable
		// call returns a new Drawable object.
		assertSame(drawable(com.baidu.navisdk.R.drawable.nsdk_drawable_common_ic_map_back_night), back.getDrawable().getConstantState());
		// view.a(false) gives the night drawable and title colour 0xFFB2BDC1; view.a(true) below
		// gives the day ones and 0xFF333333.
		assertEquals(0xFFB2BDC1, title.getCurrentTextColor());
		view.a(true);
		assertSame(drawable(com.baidu.navisdk.R.drawable.nsdk_drawable_common_ic_map_back), back.getDrawable().getConstantState());
		assertEquals(0xFF333333, title.getCurrentTextColor());
		view.c();
	}

	/** Creates and shows the picking view as the navigation SDK does: in a container of its activity. */
	private u show() throws Exception {
		// setup() takes the activity through create, start and resume before the view is attached.
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		container = new FrameLayout(activity);
		activity.setContentView(container);
		u view = new u(activity, container, null);
		// d is private, so it is looked up by name and made accessible before being invoked.
		Method d = u.class.getDeclaredMethod("d");
		d.setAccessible(true);
		d.invoke(view);
		// Only after d runs is the title layout expected to be shown.
		assertTrue(container.findViewById(com.baidu.navisdk.R.id.pickpoint_title_layout).isShown());
		return view;
	}

	private void tap(float x, float y) {
		// An ACTION_UP event at (x, y) with zero times and meta state is passed straight to the
		// map controller's single-tap handler.
		BNMapController.getInstance().onSingleTap(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
	}

	private Object drawable(int id) {
		return container.getResources().getDrawable(id).getConstantState();
	}
}
