// Stand-in for the Baidu map SDK's BaiduMap: keeps the markers and map status; it draws no
// my-location marker. Each marker is a small clickable child view of the MapView; clicking it calls
// the marker-click listener. An info window's view is added to the MapView.
package com.baidu.mapapi.map;

import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {
	/** Side of a marker's view, in pixels. */
	private static final int MARKER_SIZE = 48;

	private final MapView mapView;
	private final List<Marker> markers = new ArrayList<Marker>();
	private MapStatus mapStatus = new MapStatus(null);
	private OnMarkerClickListener markerClickListener;
	private View infoWindowView;

	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	BaiduMap(MapView mapView) {
		this.mapView = mapView;
	}

	public void setMapStatus(MapStatusUpdate update) {
		mapStatus = update.applyTo(mapStatus);
	}

	public void animateMapStatus(MapStatusUpdate update) {
		setMapStatus(update);
	}

	public MapStatus getMapStatus() {
		return mapStatus;
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		markerClickListener = listener;
	}

	public Overlay addOverlay(OverlayOptions options) {
		MarkerOptions markerOptions = (MarkerOptions) options;
		View view = new View(mapView.getContext());
		if (markerOptions.icon != null) {
			view.setBackgroundResource(markerOptions.icon.resourceId);
		}
		final Marker marker = new Marker(markerOptions.position, view);
		view.setClickable(true);
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (markerClickListener != null) {
					markerClickListener.onMarkerClick(marker);
				}
			}
		});
		mapView.addView(view, new FrameLayout.LayoutParams(MARKER_SIZE, MARKER_SIZE));
		markers.add(marker);
		return marker;
	}

	public List<Marker> getMarkers() {
		return markers;
	}

	public void showInfoWindow(InfoWindow infoWindow) {
		if (infoWindowView != null) {
			mapView.removeView(infoWindowView);
		}
		infoWindowView = infoWindow.view;
		// The window's position and yOffset are ignored, so the view sits at the MapView's
		// top-left, unlike Baidu, which places it over its point.
		mapView.addView(infoWindowView);
	}

	public void setMyLocationEnabled(boolean enabled) {
	}

	public void setMyLocationData(MyLocationData data) {
	}

	public void setMyLocationConfigeration(MyLocationConfiguration configuration) {
	}
}
