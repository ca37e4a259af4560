// Stand-in for the Baidu location SDK's LocationClient (a device). After start() it reports, once
// and on the main looper, the location given by the system properties bdlocation.latitude and
// bdlocation.longitude (doubles) and bdlocation.addr (address, default "") as they are when the
// report runs. Without the latitude or longitude property it reports nothing. After stop() nothing
// more is reported.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private final Handler handler = new Handler(Looper.getMainLooper());
	/** Changes on every start() and stop(), so a report posted before a stop() is dropped. */
	private int session;

	public LocationClient(Context context) {
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void setLocOption(LocationClientOption option) {
		// The options do not change what is reported.
	}

	public void start() {
		session++;
		final int reportSession = session;
		handler.post(new Runnable() {
			@Override
			public void run() {
				String lat = System.getProperty("bdlocation.latitude");
				String lng = System.getProperty("bdlocation.longitude");
				if (reportSession != session || lat == null || lng == null) {
					return;
				}
				BDLocation location = new BDLocation(Double.parseDouble(lat), Double.parseDouble(lng),
						System.getProperty("bdlocation.addr", ""));
				for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
					listener.onReceiveLocation(location);
				}
			}
		});
	}

	public void stop() {
		session++;
	}
}
