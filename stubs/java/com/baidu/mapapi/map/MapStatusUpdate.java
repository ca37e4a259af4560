// Stand-in for the Baidu map SDK's MapStatusUpdate: a change of centre; the stand-in
// draws no tiles, so a change of zoom keeps the map as it is.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class MapStatusUpdate {
	/** New centre, or null to keep the current one. */
	private final LatLng target;

	MapStatusUpdate(LatLng target) {
		this.target = target;
	}

	MapStatus applyTo(MapStatus status) {
		return new MapStatus(target != null ? target : status.target);
	}
}
