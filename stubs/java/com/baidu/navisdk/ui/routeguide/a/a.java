// Stand-in for the Baidu navigation SDK's route-guide view state: u sets 4 while the
// point-picking view shows and 3 when it hides; with no guide views to switch, b(int) keeps nothing.
package com.baidu.navisdk.ui.routeguide.a;

public class a {
	private static final a INSTANCE = new a();

	public static a b() {
		return INSTANCE;
	}

	public void b(int state) {
	}
}
