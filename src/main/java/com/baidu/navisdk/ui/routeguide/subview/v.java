package com.baidu.navisdk.ui.routeguide.subview;

import android.view.View;

/**
 * Back button of the point-picking view: leaves point picking.
 */
class v implements View.OnClickListener {
	private final u pickView;

	/**
	 * Keeps the view so the click can reach its f().
	 */
	v(u view) {
		this.pickView = view;
	}

	@Override
	public void onClick(View view) {
		// Back always leaves, whether or not a point was picked.
		pickView.f();
	}
}
