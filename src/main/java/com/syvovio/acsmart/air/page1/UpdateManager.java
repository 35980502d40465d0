/*
 * Constructing an UpdateManager starts the check at once. airControl downloads the version file,
 * parses it with ParseXmlService into mHashMap and returns the ver_rangehood_high entry.
 * uiCallback then compares that number with the installed versionCode and shows either the update
 * dialog or a toast. isAuto only decides whether the failure and no-update outcomes are shown to
 * the user.
 */
package com.syvovio.acsmart.air.page1;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Xml;
import android.widget.Toast;

import com.syvovio.acsmart.air.application.UpdateService;
import com.syvovio.acsmart.air.control.AsyncTaskControl;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;

/**
 * Software update check: reads the version file, compares its version with this app's
 * versionCode and, when the file's is higher, offers the download that UpdateService does.
 */
public class UpdateManager {
	private static final String VERSION_URL = "http://updates.example:8087/wggairPD/version.xml";
	private Context mContext;
	/** true for a check made on its own, which stays quiet when there is nothing new */
	private boolean isAuto;
	/**
	 * Holds all entries of the last parsed version file; it stays null until a download and parse
	 * succeed.
	 */
	private HashMap<String, String> mHashMap;

	public UpdateManager(Context context, boolean isAuto) {
		this.mContext = context;
		this.isAuto = isAuto;
		checkUpdate();
	}

	private void checkUpdate() {
		AsyncTaskControl asyncTaskControl = new AsyncTaskControl(mContext, mContext.getString(R.string.checking));
		AsyncTaskControl.IAirControl icontrol = new AsyncTaskControl.IAirControl() {
			@Override
			public String airControl() {
				InputStream is = null;
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(VERSION_URL).openConnection();
					// Connect and read each give up after 30 s, and any failure, including a parse
					// error, is printed and yields null.
					conn.setConnectTimeout(30000);
					conn.setReadTimeout(30000);
					is = conn.getInputStream();
					mHashMap = new ParseXmlService().parseXml(is);
					// This is null when the file has no ver_rangehood_high element or that element
					// had no text.
					return mHashMap.get("ver_rangehood_high");
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					// The stream is closed on every path, also after an exception, and a failure
					// to close is only printed.
					if (is != null) {
						try {
							is.close();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
				return null;
			}
		};
		AsyncTaskControl.IUiCallback iCallback = new AsyncTaskControl.IUiCallback() {
			@Override
			public void uiCallback(String ret) {
				// A null or empty result means the check failed; it is silent for an automatic
				// check and shows a toast for a manual one.
				if (TextUtils.isEmpty(ret)) {
					if (!isAuto) {
						Toast.makeText(mContext, mContext.getString(R.string.request_failure), Toast.LENGTH_SHORT).show();
					}
					return;
				}
				// Surrounding whitespace is trimmed before the number is read. For example, a file
				// value of 12 against versionCode 10 opens the dialog, while 10 or less means
				// there is no update.
				if (Integer.valueOf(ret.trim()) > getVersionCode()) {
					showNoticeDialog();
				} else if (!isAuto) {
					Toast.makeText(mContext, mContext.getString(R.string.already_latest_version), Toast.LENGTH_SHORT).show();
				}
			}
		};
		asyncTaskControl.execute(icontrol, iCallback);
	}

	private int getVersionCode() {
		// Stays 0 if the package cannot be found, so any positive remote version then counts as
		// newer.
		int versionCode = 0;
		try {
			versionCode = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionCode;
	}

	/**
	 * Offers the download; "update now" starts UpdateService with a title, which makes it fetch
	 * the file at url_high and check it before install.
	 */
	private void showNoticeDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle(R.string.software_update);
		builder.setMessage(R.string.is_software_update);
		builder.setPositiveButton(R.string.update_now, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				Intent intent = new Intent(mContext, UpdateService.class);
				intent.putExtra("titleId", com.syvovio.chuser.R.string.app_name);
				mContext.startService(intent);
			}
		});
		builder.setNegativeButton(R.string.update_later, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}

	/**
	 * Reads the version file: each element that holds text gives one entry, its name as the key.
	 */
	public static class ParseXmlService {
		public HashMap<String, String> parseXml(InputStream inStream) throws Exception {
			HashMap<String, String> hashMap = new HashMap<String, String>();
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(inStream, "utf-8");
			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				// For each start tag the parser moves one event ahead; text right after the tag
				// becomes that tag's trimmed value. A later element with the same name overwrites
				// an earlier one.
				if (eventType == XmlPullParser.START_TAG) {
					String name = parser.getName();
					if (parser.next() == XmlPullParser.TEXT) {
						hashMap.put(name, parser.getText().trim());
					}
					// The event after the tag is not consumed here, so a nested start tag is
					// handled on the next pass. In <a><b>5</b></a>, a's next event is b's start
					// tag, so a gets no entry and b still maps to 5.
					eventType = parser.getEventType();
					continue;
				}
				eventType = parser.next();
			}
			return hashMap;
		}
	}
}
