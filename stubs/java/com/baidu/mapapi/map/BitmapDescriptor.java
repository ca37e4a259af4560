// Stand-in for the Baidu map SDK's BitmapDescriptor: names a drawable resource; no bitmap is
// loaded, so it needs no Context.
package com.baidu.mapapi.map;

public class BitmapDescriptor {
	final int resourceId;

	BitmapDescriptor(int resourceId) {
		this.resourceId = resourceId;
	}

	// Nothing is held, so there is nothing to free.
	public void recycle() {
	}
}
