// Stand-in for the Baidu navigation SDK's map pick popup: a small text view that shows the pick
// prompt and keeps the picked point.
package com.baidu.navisdk.ui.routeguide.subview.widget;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.baidu.navisdk.comapi.mapcontrol.MapController;
import com.baidu.nplatform.comapi.basestruct.GeoPoint;

public class b {
	private final TextView view;
	private GeoPoint point;

	public b(Activity activity) {
		view = new TextView(activity);
		view.setGravity(Gravity.CENTER);
		view.setPadding(24, 16, 24, 16);
		view.setTextColor(0xFF333333);
		view.setBackgroundColor(0xFFFFFFFF);
		view.setVisibility(View.GONE);
	}

	/** A display flag of the real popup; the stand-in popup has one look, so it changes nothing. */
	public void a(boolean flag) {
	}

	/** The map the popup belongs to; the popup needs nothing from it. */
	public void a(MapController mapController) {
	}

	public View d() {
		return view;
	}

	/**
	 * Keeps the point and, if show is true, shows the popup with the text. detail, yOffset and
	 * tag are taken for the caller's sake; the stand-in shows the text only.
	 */
	public void a(GeoPoint point, String text, String detail, int yOffset, boolean show, Object tag) {
		this.point = point;
		view.setText(text);
		if (show) {
			view.setVisibility(View.VISIBLE);
		}
	}

	/** Whether the popup shows. */
	public boolean b() {
		return view.getVisibility() == View.VISIBLE;
	}

	/** Hides the popup; the point stays. */
	public void c() {
		view.setVisibility(View.GONE);
	}

	/** The picked point. */
	public GeoPoint a() {
		return point;
	}
}
