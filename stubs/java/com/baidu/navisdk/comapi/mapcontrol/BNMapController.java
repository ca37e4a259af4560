// Stand-in for the Baidu navigation SDK's BNMapController: turns screen positions into map
// positions (see MapController for the mapping) and keeps the map observers. A tap on the map
// goes through onSingleTap, which tells every observer.
package com.baidu.navisdk.comapi.mapcontrol;

import android.view.MotionEvent;

import com.baidu.nplatform.comapi.basestruct.GeoPoint;

import java.util.ArrayList;
import java.util.List;

public class BNMapController {
	private static final BNMapController INSTANCE = new BNMapController();

	private final MapController mapController = new MapController();
	private final List<BNMapObserver> observers = new ArrayList<BNMapObserver>();

	public static BNMapController getInstance() {
		return INSTANCE;
	}

	public MapController getMapController() {
		return mapController;
	}

	/** Adding an observer already added changes nothing. */
	public void addObserver(BNMapObserver observer) {
		if (!observers.contains(observer)) {
			observers.add(observer);
		}
	}

	public void deleteObserver(BNMapObserver observer) {
		observers.remove(observer);
	}

	public GeoPoint getGeoPosByScreenPos(int x, int y) {
		return mapController.getGeoPosByScreenPos(x, y);
	}

	/** A single tap on the map at the event's position. */
	public void onSingleTap(MotionEvent event) {
		for (BNMapObserver observer : new ArrayList<BNMapObserver>(observers)) {
			observer.update(BNMapObserver.EVENT_SINGLE_TAP, event);
		}
	}
}
