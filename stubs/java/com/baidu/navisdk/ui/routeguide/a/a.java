// Stand-in for the Baidu navigation SDK's route-guide view state: b(int) records the state the
// guide views are in (u_2 sets 4 while the point-picking view shows, 3 when it hides).
package com.baidu.navisdk.ui.routeguide.a;

public class a {
	private static final a INSTANCE = new a();

	private int state;

	public static a b() {
		return INSTANCE;
	}

	public void b(int state) {
		this.state = state;
	}

	public int a() {
		return state;
	}
}
