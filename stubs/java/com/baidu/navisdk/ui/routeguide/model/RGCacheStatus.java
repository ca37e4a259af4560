// Stand-in for the Baidu navigation SDK's RGCacheStatus.
package com.baidu.navisdk.ui.routeguide.model;

public class RGCacheStatus {
	/** What a map pick sets: 1 = via point, 2 = end point, anything else = a plain point. */
	public static int sPickPointType;
}
