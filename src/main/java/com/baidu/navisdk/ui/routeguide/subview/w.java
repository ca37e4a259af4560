package com.baidu.navisdk.ui.routeguide.subview;

import android.view.View;

/**
 * Confirm button of the point-picking view: confirms the picked point, if there is one.
 */
class w implements View.OnClickListener {
	private final u pickView;

	/**
	 * Keeps the view so the click can reach its h().
	 */
	w(u view) {
		this.pickView = view;
	}

	@Override
	public void onClick(View view) {
		// Goes through h(), so confirming before any map tap does nothing.
		pickView.h();
	}
}
