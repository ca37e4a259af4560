// Stand-in for ShareSDK's OnekeyShare: show() shares nothing; it logs what would be shared.
package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.util.Log;

public class OnekeyShare {
	private static final String TAG = "OnekeyShare";

	private String title;
	private String titleUrl;
	private String text;
	private String imageUrl;
	private String url;
	private String comment;
	private String site;
	private String siteUrl;

	/**
	 * Empty here; in ShareSDK this turns off single sign-on through installed client apps when
	 * authorizing.
	 */
	public void disableSSOWhenAuthorize() {
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setTitleUrl(String titleUrl) {
		this.titleUrl = titleUrl;
	}

	public void setText(String text) {
		this.text = text;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public void setSite(String site) {
		this.site = site;
	}

	public void setSiteUrl(String siteUrl) {
		this.siteUrl = siteUrl;
	}

	public void show(Context context) {
		Log.i(TAG, "share: title=" + title + ", titleUrl=" + titleUrl + ", text=" + text
				+ ", imageUrl=" + imageUrl + ", url=" + url + ", comment=" + comment
				+ ", site=" + site + ", siteUrl=" + siteUrl);
	}
}
