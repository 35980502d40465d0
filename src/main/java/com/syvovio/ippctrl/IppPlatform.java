/*
 * Keeps the addresses given by setPlatformIP in fields and reads them on each later call, so
 * setPlatformIP must be called first. The HTTP posts and the socket line are both encoded in the
 * stored charset.
 */
package com.syvovio.ippctrl;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URL;

/**
 * Link to the cloud platform. setPlatformIP names the HTTP host ("host:port") and the Mina
 * check host; fnACSetJsonString posts one JSON body to a path on the HTTP host and returns the
 * reply text, or null when the request fails.
 */
public class IppPlatform {

	private static final int TIMEOUT = 15000;

	private String platformIp;
	private String checkIp;
	private String charset = "utf-8";

	public IppPlatform() {
	}

	public boolean setPlatformIP(String ppkip, String osgip, String appKey) {
		platformIp = ppkip;
		checkIp = osgip;
		// Every caller passes the body's character set in this slot.
		if (appKey != null && appKey.length() > 0) {
			charset = appKey;
		}
		// The result checks only ppkip; osgip may still be null.
		return platformIp != null;
	}

	public String fnACSetJsonString(String sns, String str) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL("http://" + platformIp + str).openConnection();
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/json; charset=" + charset);
			OutputStream out = conn.getOutputStream();
			out.write(sns.getBytes(charset));
			out.close();
			// Any status other than 200 returns null, the same as an exception, so callers cannot
			// tell the two apart.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream buf = new ByteArrayOutputStream();
			byte[] b = new byte[4096];
			int n;
			while ((n = in.read(b)) != -1) {
				buf.write(b, 0, n);
			}
			in.close();
			// The reply is decoded with the stored charset, whatever the response headers say.
			return new String(buf.toByteArray(), charset);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/**
	 * Sends one JSON line to the Mina socket on the check host; true when it was written.
	 */
	public boolean sendJsonToMina(String jsonStr) {
		Socket socket = new Socket();
		try {
			int colon = checkIp.lastIndexOf(':');
			socket.connect(new InetSocketAddress(checkIp.substring(0, colon),
					Integer.parseInt(checkIp.substring(colon + 1))), TIMEOUT);
			OutputStream out = socket.getOutputStream();
			out.write((jsonStr + "\n").getBytes(charset));
			out.flush();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			try {
				socket.close();
			} catch (Exception e) {
			}
		}
	}
}
