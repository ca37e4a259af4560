/*
 * Formatting helpers plus asynchronous image loading. loadImg records the wanted address for each
 * view, downloads on a small daemon pool, and posts the bitmap to the main thread. There it is
 * shown only if the view still wants that address.
 */
package com.ralsalor.zuliao_kehu.tool;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class Tools {
	/**图片地址是相对地址时加上的服务器地址
	 */
	private static final String IMG_BASE_URL = "http://server.example/";
	/**后台下载图片的线程
	 */
	private static final ExecutorService imgLoader = Executors.newFixedThreadPool(3, new ThreadFactory() {
		@Override
		public Thread newThread(Runnable r) {
			Thread t = new Thread(r, "ImgLoader");
			t.setDaemon(true);
			return t;
		}
	});
	/**每个ImageView最后要显示的地址（列表的行会复用，旧图片晚到时不再显示）
	 */
	private static final Map<ImageView, String> lastUrl = new WeakHashMap<ImageView, String>();

	// 价格显示：去掉多余的小数，最多两位，如75、12.3
	public static String changPrice(double price) {
		// "0.##" drops trailing zeros and rounds to two places: 75.0 gives "75", 12.30 gives
		// "12.3" and 9.999 gives "10". It uses the default locale's decimal separator.
		DecimalFormat df = new DecimalFormat("0.##");
		return df.format(price);
	}

	// 到店按时间段：从11:00开始每半小时一个
	public static String changeStoreTime(int i) {
		return slotTime(11, i);
	}

	// 上门按时间段：从9:00开始每半小时一个
	public static String changeTchnicianTime(int i) {
		return slotTime(9, i);
	}

	private static String slotTime(int startHour, int i) {
		// For example, start 11 with i = 3 gives 660 + 90 = 750 minutes, "12:30". Nothing wraps at
		// midnight, so start 9 with i = 31 gives "24:30".
		int minutes = startHour * 60 + 30 * i;
		return String.format(Locale.US, "%02d:%02d", minutes / 60, minutes % 60);
	}

	// 按UTF-8进行URL编码
	public static String getUTF8XMLString(String xml) {
		return JSONTools.getUTF8XMLString(xml);
	}

	// 手机号格式
	public static boolean isPhoneNumberValid(String phoneNumber) {
		// Eleven digits, a leading 1 followed by 3 to 9: "13000000000" passes and "12000000000"
		// fails.
		return phoneNumber != null && phoneNumber.matches("^1[3-9]\\d{9}$");
	}

	// 异步加载网络图片
	public static void setImgurl(String url, ImageView iv) {
		loadImg(url, iv);
	}

	// 首页轮播图片
	public static void setImgurl1(String url, ImageView iv) {
		loadImg(url, iv);
	}

	private static void loadImg(String url, final ImageView iv) {
		// Recorded before the empty check, so an empty address still cancels a pending download
		// for this view, though the old image stays shown.
		lastUrl.put(iv, url);
		if (url == null || url.isEmpty())
			return;
		// For example, "/img/a.jpg" becomes IMG_BASE_URL + "img/a.jpg".
		final String fullUrl = (url.startsWith("http://") || url.startsWith("https://")) ? url
				: IMG_BASE_URL + (url.startsWith("/") ? url.substring(1) : url);
		final String key = url;
		// Results are posted to the main looper, since views may only be touched there.
		final Handler mainHandler = new Handler(Looper.getMainLooper());
		imgLoader.execute(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = download(fullUrl);
				// A failed download leaves the view as it is.
				if (bitmap == null)
					return;
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						if (key.equals(lastUrl.get(iv)))
							iv.setImageBitmap(bitmap);
					}
				});
			}
		});
	}

	private static Bitmap download(String url) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(15000);
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK)
				return null;
			InputStream in = conn.getInputStream();
			try {
				return BitmapFactory.decodeStream(in);
			} finally {
				in.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (conn != null)
				conn.disconnect();
		}
	}

	// 显示本地图片（content://）
	public static void setImglocal(String uri, ImageView iv) {
		// Recording the local uri causes any pending network image for this view to be discarded.
		lastUrl.put(iv, uri);
		iv.setImageURI(Uri.parse(uri));
	}

	// 随机文件名（不带扩展名）
	public static String RandomName() {
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US);
		// A 14-digit timestamp plus a number from 1000 to 9999, so two names made in the same
		// second match one time in 9000.
		return format.format(new Date()) + (1000 + new Random().nextInt(9000));
	}
}
