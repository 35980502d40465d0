/*
 * Checks a remote version file and, when it lists a newer version code than the installed app,
 * either posts a notification offering the update or downloads the package and offers to install
 * it. Each queued intent runs onHandleIntent on the worker thread. There, check fills mHashMap
 * from the parsed XML, and the titleId captured in onStartCommand then chooses between
 * notification and downloadApk. The download reports progress and completion through
 * updateHandler, which redraws notification 111 and posts the install notice 1111, while 11 is the
 * update offer. Tapping the offer restarts this service with a positive titleId, which leads to
 * the download path.
 */
package com.syvovio.acsmart.air.application;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.RemoteViews;

import com.syvovio.acsmart.air.page1.R;
import com.syvovio.acsmart.air.page1.UpdateManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Arrays;
import java.util.HashMap;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class UpdateService extends IntentService {
	/**
	 * Holds the parsed version file: "ver_rangehood_high" is the remote version code, "url_high"
	 * the package location and "name_high" the local file name. It starts empty and is replaced
	 * only after a successful parse.
	 */
	private HashMap<String, String> mHashMap = new HashMap<String, String>();
	
	/**
	 * Message codes sent from the download loop to updateHandler; DOWN_UPDATE carries bytes read
	 * in arg1 and the total length in arg2.
	 */
	private static final int DOWN_UPDATE = 3;
	private static final int DOWN_FINISHED = 4;
	
	/**
	 * Holds the value from the latest start; anything above zero makes onHandleIntent download
	 * instead of only notifying.
	 */
	private int titleId = 0;// 标题Id
	/**
	 * Set before writing starts and read by updateHandler on DOWN_FINISHED to build the install
	 * Uri.
	 */
	private File installPath;
	
	/**
	 * 更新通知栏
	 */
	private NotificationManager mNM;
	/**
	 * One Notification object is reused for the offer, the progress bar and the finish notice, and
	 * each use sets the fields it needs.
	 */
	private Notification mNotify;
	
	public UpdateService() {
		super("CHiQ updateservice...");
	}

	@Override
	public void onCreate() {
		super.onCreate();
		init();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Read before super.onStartCommand queues the intent, so the value is in place when
		// onHandleIntent runs; a start without the extra gives 0, the notify-only path.
		titleId = intent.getIntExtra("titleId", 0);

		return super.onStartCommand(intent, flags, startId);
	}

	private void init() {
		mNM = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		// Clears any earlier update offer, id 11, whenever the service is created.
		mNM.cancel(11);
	}

	private void check(){
		HttpClient client = new DefaultHttpClient();
		HttpGet get = new HttpGet("http://updates.example:8087/wggairPD/version.xml");
		HttpParams httpPara = new BasicHttpParams();
		// Both the connect and read timeouts are 30 seconds, attached to the request through its
		// params.
		int timeoutConn = 30000;
		HttpConnectionParams.setConnectionTimeout(httpPara, timeoutConn);  
		int timeoutSocket = 30000;  
		HttpConnectionParams.setSoTimeout(httpPara, timeoutSocket); 
		get.setParams(httpPara);
		try {
			HttpResponse response = client.execute(get);
			HttpEntity entity = response.getEntity();
			
				InputStream is = entity.getContent();
				// Only a non-null stream is parsed; otherwise mHashMap keeps its previous
				// contents.
				if (is!=null){
					UpdateManager.ParseXmlService service = new UpdateManager.ParseXmlService();
					mHashMap = service.parseXml(is);
				}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (Exception e) {
			// Every failure is logged and swallowed, so onHandleIntent then decides on whatever
			// the map already held.
			e.printStackTrace();
		}
	}
	private void notification(){
		// Falls back to 0 if the package lookup fails, so any positive remote code then counts as
		// newer.
		int versionCode = getVersionCode(this);
		if (mHashMap!=null){
			String content = mHashMap.get("ver_rangehood_high");
			
			if (!TextUtils.isEmpty(content)){
				// For example, a remote "12" against an installed 11 posts the offer, while 11 or
				// lower posts nothing.
				int serviceCode = Integer.valueOf(content);
				// 版本判断
				if (serviceCode > versionCode) {
					// 更新通知状态栏
					  if (mNotify == null) {
						mNotify = new Notification();
					  }
					 
					  	mNotify.flags |= Notification.FLAG_AUTO_CANCEL;
						mNotify.icon = R.drawable.air_icon;
						mNotify.contentIntent = null;
						
						Intent intent = new Intent(this, UpdateService.class);
						// The resource id serves only as a positive number here, because
						// onHandleIntent tests titleId > 0 to start the download.
						intent.putExtra("titleId", com.syvovio.chuser.R.string.app_name);
						// FLAG_ONE_SHOT lets this pending intent be sent once.
						PendingIntent pending = PendingIntent.getService(this,
								100, intent,
								PendingIntent.FLAG_ONE_SHOT);
						mNotify.contentIntent = pending;
						
						/**
						 * 自定义通知视图
						 */
						RemoteViews views = new RemoteViews(getPackageName(),
								R.layout.txt);
						views.setImageViewResource(R.id.img1, R.drawable.air_icon);
						views.setTextViewText(R.id.txt, getString(R.string.is_software_update));
						views.setTextViewText(R.id.msg,
								getString(R.string.click_to_download));
					
						mNotify.contentView = views;
						// Posted as id 11, the same id that init and onHandleIntent cancel.
						mNM.notify(11, mNotify);
					}
			}
		}
	
	}
	 private int getVersionCode(Context context) {
	        int versionCode = 0;
	        try {
	            String soft_name = context.getApplicationContext().getPackageName();
	            versionCode = context.getPackageManager().getPackageInfo(
	                    soft_name, 0).versionCode;
	        } catch (PackageManager.NameNotFoundException ex) {
	            ex.printStackTrace();
	        }
	        return versionCode;
	    }

	private boolean isSignedLikeThisApp(File apk) {
		PackageManager pm = getPackageManager();
		// Reads the package name and signatures from the downloaded archive without installing it;
		// the result is null when the file cannot be parsed.
		PackageInfo archive = pm.getPackageArchiveInfo(apk.getAbsolutePath(), PackageManager.GET_SIGNATURES);
		if (archive == null || !getPackageName().equals(archive.packageName)) {
			return false;
		}
		try {
			PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
			Signature[] expected = installed.signatures;
			Signature[] actual = archive.signatures;
			// Arrays.equals matches element by element in order, and an installed app with no
			// signatures yields false, which causes the file to be deleted.
			return expected != null && expected.length > 0 && Arrays.equals(expected, actual);
		} catch (PackageManager.NameNotFoundException ex) {
			ex.printStackTrace();
			return false;
		}
	}
	/**
	 * 更新通知栏进度
	 * 
	 * @param progress 已下载字节数
	 * @param size_total 总字节数
	 */
	private void updateStatusBar(int progress, int size_total) {
		if (mNotify == null) {
			mNotify = new Notification();
		}
		
		mNotify.icon = R.drawable.air_icon;
		mNotify.contentView = new RemoteViews(getPackageName(),R.layout.notification_item);
		mNotify.contentView.setTextViewText(R.id.notificationTitle, "正在下载");
		// Converts bytes to a percentage; for example, 3072 of 10000 bytes gives 30 on the 0–100
		// bar.
		mNotify.contentView.setProgressBar(R.id.notificationProgress, 100, progress*100/size_total,
				false);
		mNM.notify(111, mNotify);
	}
	private void downloadApk(){
		// Downloads only while external storage is mounted; otherwise it just logs.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			String sdpath = Environment.getExternalStorageDirectory() + File.separator + "download";
			int length = 0;
			FileOutputStream fos = null;
			InputStream is = null;
			// 下载apk
			try {
				URL url = new URL(mHashMap.get("url_high"));
				HttpURLConnection conn = (HttpURLConnection) url.openConnection();
				conn.connect();
				// The reported total size becomes the divisor for both progress calculations.
				length = conn.getContentLength();
				is = conn.getInputStream();
				File file = new File(sdpath);
				if (!file.exists()) {
					file.mkdir();
				}
				File apkFile = new File(sdpath, mHashMap.get("name_high"));
				// The canonical path must lie inside the download directory, so a name such as
				// "../x.apk" resolves outside it and aborts before any file is opened.
				if (!apkFile.getCanonicalPath().startsWith(file.getCanonicalPath() + File.separator)) {
					throw new IOException("Invalid file name");
				}
				installPath = apkFile.getAbsoluteFile();
				fos = new FileOutputStream(apkFile);
				int count = 0;
				byte buf[] = new byte[1024];
				int progressSpilit = 0;
				while (true) {
					int numread = is.read(buf);
					if (numread == -1) {
						// The flush comes before the archive is inspected, so the checked file
						// holds every byte received.
						fos.flush();
						// The file is kept only if it declares this app's package name and the
						// same signatures; otherwise the progress notice is cleared and the file
						// removed.
						if (isSignedLikeThisApp(apkFile)) {
							updateHandler.sendEmptyMessage(DOWN_FINISHED);
						} else {
							mNM.cancel(111);
							apkFile.delete();
							Log.d("talvevan", "Download failed....");
						}
						break;
					}
					count += numread;
					// Throttles messages to about one per 10%: with a length of 10000 and
					// 1024-byte reads, the first read always sends (split 0→10), 2048 bytes gives
					// 10 and is skipped, and 3072 gives 20 and sends (split→20).
					int progress = (count*100/length) - 10;
					if (progressSpilit == 0 || progress > progressSpilit) {
						progressSpilit+=10;
						Message msg = Message.obtain();
						msg.arg1 = count;
						msg.arg2 = length;
						msg.what = DOWN_UPDATE;
						updateHandler.sendMessage(msg);
						// 繁忙时减少掉消息，做到在更新进度时保证立刻处理消息
					}
					fos.write(buf, 0, numread);

				}
			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				// Both streams are closed in finally whether the loop ended normally or by
				// exception.
				if (fos != null) {
					try {
						fos.close();
					} catch (IOException e) {
						e.printStackTrace();
					}catch(Exception e){
						e.printStackTrace();
					}
				}
				if (is != null) {
					try {
						is.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}else{
			Log.d("talvevan", "Download failed....");
		}
	
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		check();
		// Proceeds only when the remote version key exists; otherwise all three notifications are
		// cancelled.
		if (mHashMap!=null && mHashMap.get("ver_rangehood_high")!=null){
			if (titleId > 0) {
				// 点击通知栏直接下载
				downloadApk();
			} else {
				notification();
			}
		}else{
			try{
			    mNM.cancel(11);// 取消检查升级显示
			    mNM.cancel(111);// 取消下载进度通知
			    mNM.cancel(1111);// 取消下载完成通知
			   
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		
	}
	/**
	 * Created with the service object, so handleMessage runs on that creating thread's looper, not
	 * on the worker thread that sends the messages.
	 */
	private Handler updateHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case DOWN_UPDATE:
				updateStatusBar(msg.arg1, msg.arg2);
				break;
			case DOWN_FINISHED:
				// 取消通知
				mNM.cancel(111);
				// 安装
				Uri uri = Uri.fromFile(installPath);
				Intent installIntent = new Intent(Intent.ACTION_VIEW);
				installIntent.setDataAndType(uri, "application/vnd.android.package-archive");
	            PendingIntent updatePendingIntent = PendingIntent.getActivity(UpdateService.this, 0, installIntent, 0);

	            if (mNotify == null) {
					mNotify = new Notification();
				}
	            mNotify.flags |= Notification.FLAG_AUTO_CANCEL;
				mNotify.icon = R.drawable.air_icon;
				// Replaces the defaults with sound only for the finish notice.
				mNotify.defaults=Notification.DEFAULT_SOUND;
				// Sets the standard title and text layout in place of the custom views, and
				// tapping it sends ACTION_VIEW with the archive MIME type for the saved file.
				mNotify.setLatestEventInfo(UpdateService.this,"CHiQ空调", "下载完成,点击安装。", updatePendingIntent);
				mNM.notify(1111, mNotify);
				break;
			default:
				break;
			}
		};
	};

	@Override
	public void onDestroy() {
		super.onDestroy();
		Log.d("talvevan", "UpdateService onDestroy....");
	}

	
}
