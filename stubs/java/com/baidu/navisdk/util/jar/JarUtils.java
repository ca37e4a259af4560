// Stand-in for the Baidu navigation SDK's JarUtils: inflates the SDK's layouts with the activity's
// own LayoutInflater; the SDK's nsdk_* resources are packaged with the app (stubs/res), so the
// activity's Resources are the SDK's resources too.
package com.baidu.navisdk.util.jar;

import android.app.Activity;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;

public class JarUtils {
	private static Resources resources;

	public static View inflate(Activity activity, int layoutId, ViewGroup root) {
		resources = activity.getResources();
		return activity.getLayoutInflater().inflate(layoutId, root);
	}

	/** The Resources of the activity last passed to inflate(). */
	public static Resources getResources() {
		return resources;
	}
}
