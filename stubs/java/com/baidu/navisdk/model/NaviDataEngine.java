// Stand-in for the Baidu navigation SDK's NaviDataEngine: the navigation models by name; the only
// one there is "RoutePlanModel".
package com.baidu.navisdk.model;

public class NaviDataEngine {
	private static final NaviDataEngine INSTANCE = new NaviDataEngine();

	private final RoutePlanModel routePlanModel = new RoutePlanModel();

	public static NaviDataEngine getInstance() {
		return INSTANCE;
	}

	/** The model of that name, or null if there is none. */
	public Object getModel(String name) {
		return "RoutePlanModel".equals(name) ? routePlanModel : null;
	}
}
