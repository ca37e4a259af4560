// Stand-in for the Baidu navigation SDK's GeoPoint: a map position in millionths of a degree.
package com.baidu.nplatform.comapi.basestruct;

public class GeoPoint {
	private final int longitudeE6;
	private final int latitudeE6;

	public GeoPoint(int longitudeE6, int latitudeE6) {
		this.longitudeE6 = longitudeE6;
		this.latitudeE6 = latitudeE6;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof GeoPoint && ((GeoPoint) o).longitudeE6 == longitudeE6
				&& ((GeoPoint) o).latitudeE6 == latitudeE6;
	}

	@Override
	public int hashCode() {
		return 31 * longitudeE6 + latitudeE6;
	}
}
