// Stand-in for the Baidu navigation SDK's BNMapObserver: told of events on the map by
// BNMapController.
package com.baidu.navisdk.comapi.mapcontrol;

public interface BNMapObserver {
	/** A single tap on the map; arg is its MotionEvent. */
	int EVENT_SINGLE_TAP = 1;

	void update(int event, Object arg);
}
