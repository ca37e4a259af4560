/*
 * Decodes a local image file into a bitmap and gives null when the file can't be opened; the
 * stream is closed either way.
 */
package com.ralsalor.zuliao_kehu.tool;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.FileInputStream;
import java.io.IOException;

public class ImgTools {
	// 读取本地图片，失败返回null
	public static Bitmap getLoacalBitmap(String path) {
		FileInputStream fis = null;
		try {
			fis = new FileInputStream(path);
			// BitmapFactory also returns null for data that isn't an image.
			return BitmapFactory.decodeStream(fis);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			if (fis != null) {
				try {
					fis.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
