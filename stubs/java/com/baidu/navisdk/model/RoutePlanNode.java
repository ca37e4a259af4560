// Stand-in for the Baidu navigation SDK's route-plan node: the point being selected and where the
// selection came from (4 = picked on the map).
package com.baidu.navisdk.model;

public class RoutePlanNode {
	private int from;

	public void setFrom(int from) {
		this.from = from;
	}

	public int getFrom() {
		return from;
	}
}
