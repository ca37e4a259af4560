package com.baidu.navisdk.ui.routeguide.subview;

import android.view.MotionEvent;

import com.baidu.navisdk.comapi.mapcontrol.BNMapObserver;

/**
 * Map observer of the point-picking view: hands single taps on the map to it; other events are
 * ignored.
 */
class x implements BNMapObserver {
	private final u pickView;

	/**
	 * Keeps the view that receives forwarded taps.
	 */
	x(u view) {
		this.pickView = view;
	}

	@Override
	public void update(int event, Object arg) {
		// The cast needs both checks; a single tap with any other argument is dropped.
		if (event == EVENT_SINGLE_TAP && arg instanceof MotionEvent) {
			pickView.handleSingleClick((MotionEvent) arg);
		}
	}
}
