package com.baidu.navisdk.ui.routeguide.subview;

import android.view.View;

/**
 * Back button of the point-picking view: leaves point picking.
 */
class v implements View.OnClickListener {
	private final u_2 a;

	v(u_2 view) {
		this.a = view;
	}

	@Override
	public void onClick(View view) {
		a.f();
	}
}
