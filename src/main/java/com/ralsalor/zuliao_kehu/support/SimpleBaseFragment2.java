/*
 * Adds helpers for list rows and title bars: distance text between an entity and the device
 * position held in the application object, and title setters that look up views in the fragment's
 * own layout.
 */
package com.ralsalor.zuliao_kehu.support;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.ralsalor.zuliao_kehu.R;
import com.ralsalor.zuliao_kehu.entity.Store;
import com.ralsalor.zuliao_kehu.entity.Technician;

import java.text.DecimalFormat;

@SuppressLint("NewApi")
public class SimpleBaseFragment2 extends SimpleBaseFragment1 {

	/**
	 * DistanceUtil returns metres, and values above 1000 are shown in km. With the .## pattern,
	 * 2345.6 becomes 2.35km, exactly 1000 stays 1000m, and 0.5 gives .5m because the pattern asks
	 * for no integer digit.
	 */
	public String getDistance(Technician technician) {
		String distance = "";
		LatLng llA = new LatLng(technician.getLocationX(), technician
				.getLocationY());
		LatLng llB = new LatLng(getApp().getLocationX(), getApp()
				.getLocationY());

		double dis = DistanceUtil.getDistance(llA, llB);
		DecimalFormat df = new DecimalFormat(".##");
		if (dis > 1000) {
			distance = df.format(dis / 1000) + "km";
		} else {
			distance = df.format(dis) + "m";
		
		}
		return distance;

	}

	/**
	 * Same formatting as the Technician overload, using the store's coordinates.
	 */
	public String getDistance(Store store) {
		String distance = "";
		LatLng llA = new LatLng(store.getLocationX(), store.getLocationY());
		LatLng llB = new LatLng(getApp().getLocationX(), getApp()
				.getLocationY());

		double dis = DistanceUtil.getDistance(llA, llB);
		DecimalFormat df = new DecimalFormat(".##");
		if (dis > 1000) {
			distance = df.format(dis / 1000) + "km";
		} else {
			distance = df.format(dis) + "m";
		
		}
		return distance;

	}
	
	/**
	 * getView() is only non-null after onCreateView has returned a layout, and that layout must
	 * contain R.id.title.
	 */
	public void setTitleInfo(String titletext) {
		TextView title = (TextView) getView().findViewById(R.id.title);
		title.setText(titletext);
	}
	
	public void setTitleInfo(String titletext,String titlebuttontext,View.OnClickListener buttonlistener) {
		TextView title = (TextView) getView().findViewById(R.id.title);
		title.setText(titletext);
		Button titlebutton = (Button) getView().findViewById(R.id.title_button);
		titlebutton.setText(titlebuttontext);
		titlebutton.setOnClickListener(buttonlistener);
	}
	
	/**
	 * The cast only holds if the application class is MyApp or a subclass of it.
	 */
	public MyApp getApp() {
		return (MyApp) getActivity().getApplicationContext();
	}
}
