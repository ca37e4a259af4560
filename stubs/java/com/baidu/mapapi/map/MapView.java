// Stand-in for the Baidu map SDK's MapView: a plain FrameLayout that holds the map's marker
// views and info window (see BaiduMap); it draws no map tiles.
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {
	private final BaiduMap map = new BaiduMap(this);

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BaiduMap getMap() {
		return map;
	}

	// The stand-in has no renderer to pause, resume or release.
	public void onPause() {
	}

	public void onResume() {
	}

	public void onDestroy() {
	}
}
