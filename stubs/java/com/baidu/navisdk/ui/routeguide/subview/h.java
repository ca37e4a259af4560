// Stand-in for the Baidu navigation SDK's route-guide subview base class: holds the callback;
// showing (d) and hiding (e) are left to the subclass.
package com.baidu.navisdk.ui.routeguide.subview;

public class h {
	protected b callback;

	protected void d() {
	}

	protected void e() {
	}
}
