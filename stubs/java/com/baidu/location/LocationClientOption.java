// Stand-in for the Baidu location SDK's LocationClientOption. LocationClient reports the same way
// whatever the options, so the setters keep nothing.
package com.baidu.location;

public class LocationClientOption {
	public void setOpenGps(boolean openGps) {
	}

	public void setCoorType(String coorType) {
	}

	public void setScanSpan(int scanSpan) {
	}
}
