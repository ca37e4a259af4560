// Stand-in for the navigation SDK's map controller: turns screen positions into map positions.
// Mapping (a fixed grid): screen (0, 0) is longitude 0, latitude 0; each pixel to the right is
// 10 millionths of a degree east, each pixel down 10 millionths of a degree south.
package com.baidu.navisdk.comapi.mapcontrol;

import com.baidu.nplatform.comapi.basestruct.GeoPoint;

public class MapController {
	/** Millionths of a degree per screen pixel. */
	public static final int E6_PER_PIXEL = 10;

	public GeoPoint getGeoPosByScreenPos(int x, int y) {
		return new GeoPoint(x * E6_PER_PIXEL, -y * E6_PER_PIXEL);
	}
}
