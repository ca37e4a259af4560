// Stand-in for the Baidu map SDK's MapStatus: the map's centre.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class MapStatus {
	/** Centre of the map; null until one is set. */
	public final LatLng target;

	MapStatus(LatLng target) {
		this.target = target;
	}
}
