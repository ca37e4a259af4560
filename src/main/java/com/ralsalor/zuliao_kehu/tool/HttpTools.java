/*
 * Blocking HTTP helpers for GET, form POST and single-file upload, all sharing one process-wide
 * cookie map. Every request goes through open, which attaches the stored cookies, and then
 * readResponse. readResponse waits for the status, stores any Set-Cookie values, and returns the
 * body as UTF-8 text only for status 200. Any other status or any exception gives "", so an empty
 * result covers both failures and empty replies.
 */
package com.ralsalor.zuliao_kehu.tool;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 网络请求（在子线程里调用）。保存服务器的session cookie，每次请求带上；失败返回空串
 */
public class HttpTools {
	private static final int TIMEOUT = 15000;
	/**
	 * Must not occur inside the uploaded file, or the server would see the part end early.
	 */
	private static final String BOUNDARY = "----ZuLiaoFormBoundary7MA4YWxkTrZu0gW";
	/**服务器给的cookie（名字->值）
	 */
	private static final Map<String, String> cookies = new LinkedHashMap<String, String>();

	// GET请求，返回内容
	public static String getResponseContext(String url) {
		HttpURLConnection conn = null;
		try {
			conn = open(url, "GET");
			return readResponse(conn);
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		} finally {
			if (conn != null)
				conn.disconnect();
		}
	}

	// POST表单请求（参数在正文里，不进URL），返回内容
	public static String postResponseContext(String url, String body) {
		// body must already be URL-encoded; a null body fails inside the try and gives "".
		HttpURLConnection conn = null;
		try {
			conn = open(url, "POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			OutputStream out = conn.getOutputStream();
			try {
				out.write(body.getBytes("UTF-8"));
			} finally {
				out.close();
			}
			return readResponse(conn);
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		} finally {
			if (conn != null)
				conn.disconnect();
		}
	}

	// 上传一个文件（表单字段file），返回内容
	public static String uploadFile(String filepath, String url) {
		HttpURLConnection conn = null;
		try {
			// A missing file is only noticed after the part header has been written; the exception
			// is still caught and gives "".
			File file = new File(filepath);
			conn = open(url, "POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
			OutputStream out = conn.getOutputStream();
			try {
				String head = "--" + BOUNDARY + "\r\n"
						+ "Content-Disposition: form-data; name=\"file\"; filename=\"" + file.getName() + "\"\r\n"
						+ "Content-Type: application/octet-stream\r\n\r\n";
				out.write(head.getBytes("UTF-8"));
				InputStream in = new FileInputStream(file);
				try {
					byte[] buf = new byte[8192];
					int len;
					while ((len = in.read(buf)) != -1)
						out.write(buf, 0, len);
				} finally {
					in.close();
				}
				// The closing boundary ends with "--", which marks the last part.
				out.write(("\r\n--" + BOUNDARY + "--\r\n").getBytes("UTF-8"));
				out.flush();
			} finally {
				out.close();
			}
			return readResponse(conn);
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		} finally {
			if (conn != null)
				conn.disconnect();
		}
	}

	// 清除session
	public static void ClearSession() {
		synchronized (cookies) {
			cookies.clear();
		}
	}

	private static HttpURLConnection open(String url, String method) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setRequestMethod(method);
		conn.setConnectTimeout(TIMEOUT);
		conn.setReadTimeout(TIMEOUT);
		conn.setUseCaches(false);
		putCookie(conn);
		return conn;
	}

	private static void putCookie(HttpURLConnection conn) {
		synchronized (cookies) {
			if (cookies.isEmpty())
				return;
			StringBuilder sb = new StringBuilder();
			for (Map.Entry<String, String> c : cookies.entrySet()) {
				if (sb.length() > 0)
					sb.append("; ");
				// For example, "sid" with value "a1" and "lang" with value "zh" give "sid=a1;
				// lang=zh".
				sb.append(c.getKey()).append("=").append(c.getValue());
			}
			conn.setRequestProperty("Cookie", sb.toString());
		}
	}

	private static void keepCookie(HttpURLConnection conn) {
		for (Map.Entry<String, List<String>> header : conn.getHeaderFields().entrySet()) {
			// HttpURLConnection lists the status line under a null key, hence the null check.
			if (header.getKey() == null || !header.getKey().equalsIgnoreCase("Set-Cookie"))
				continue;
			for (String value : header.getValue()) {
				// 只要第一段 name=value，后面的Path等属性不要
				String pair = value.split(";", 2)[0].trim();
				int eq = pair.indexOf('=');
				// Pairs without a name, such as "=x", and text with no '=' are skipped.
				if (eq <= 0)
					continue;
				synchronized (cookies) {
					cookies.put(pair.substring(0, eq).trim(), pair.substring(eq + 1).trim());
				}
			}
		}
	}

	private static String readResponse(HttpURLConnection conn) throws IOException {
		// Sends the request and waits for the status line.
		int code = conn.getResponseCode();
		// Cookies are stored even for non-200 replies, before the early return.
		keepCookie(conn);
		if (code != HttpURLConnection.HTTP_OK)
			return "";
		InputStream in = conn.getInputStream();
		try {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			int len;
			while ((len = in.read(buf)) != -1)
				bos.write(buf, 0, len);
			// Decoded as UTF-8 whatever charset the server declares.
			return new String(bos.toByteArray(), "UTF-8");
		} finally {
			in.close();
		}
	}
}
