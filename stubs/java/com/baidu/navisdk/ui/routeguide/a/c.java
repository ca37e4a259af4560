// Stand-in for the Baidu navigation SDK's route-guide view controller. l() and m() refresh the
// route-guide views after leaving point picking; the stand-in has no such views, so they do
// nothing.
package com.baidu.navisdk.ui.routeguide.a;

public class c {
	private static final c INSTANCE = new c();

	public static c a() {
		return INSTANCE;
	}

	public void l() {
	}

	public void m() {
	}
}
