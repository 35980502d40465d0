/*
 * Keeps process-wide client state: the context, the device config and a binding to a remote user
 * service in another package. setContext must be called first, because binding, getAppName,
 * getPkgName and copyApk all use the stored context. initConfig stores the config, binds the
 * service, and sends the config across the binder only after the connection callback fires.
 * checkService checks that the config is complete and that a companion app is present, and if it
 * is not, offers to install an APK bundled in the library's resources.
 */
package com.syvovio.chuser.init;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.syvovio.chuser.common.NetConstant;
import com.syvovio.chuser.friend.OnConnectStatus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * @功能：初始化
 */
public class CHInit extends Application {
	/**
	 * getInstance builds this with plain new, so its context stays null until setContext is called
	 * on it.
	 */
	private static CHInit mInstance = null;
	private Context context = null;
	private CHConfig chConfig = null;
	private ICHUserService userService = null;
	private OnConnectStatus conStatus = null;
	private String apkName = "cloundapk.apk";
	private Boolean showDialog = true;//是否开启弹框提示
	/**
	 * For example, if getFilesDir is /data/data/pkg/files, setContext sets this to
	 * /data/data/pkg/picture.
	 */
	public static String StoreImagePath= "";

	public static CHInit getInstance() {
		if (mInstance == null) {
			mInstance = new CHInit();
		}
		return mInstance;
	}

	/**
	 * 检查服务是否可用，未安装时提示安装
	 */
	public Boolean checkService(Context context) {
		// Returns true if the config is complete and either "com.syvovio.accountcenter" is
		// installed, deviceType is "2", or "com.syvovio.maccountcenter" is installed. For example,
		// deviceType "1" with neither package installed shows the install dialog and returns
		// false. An incomplete config returns false without any dialog.
		Boolean status = false;
		if (getConfig() != null && getConfig().getDeviceType() != null
				&& getConfig().getDeviceModel() != null
				&& getConfig().getDeviceCode() != null) {
			Log.i("chuser", "已经初始化设备信息");
			if (!isAppInstalled(context, "com.syvovio.accountcenter")
					&& !chConfig.getDeviceType().equals("2")) {
				if (!isAppInstalled(context, "com.syvovio.maccountcenter")) {
					recommendInstallPackage(context);
					Log.i("chuser", "service不存在");
				} else {
					status = true;
				}
			} else {
				Log.i("chuser", "当前为电视版，不用安装apk");
				status = true;
			}
		} else {
			Log.i("chuser", "请初始化设备信息");
		}
		return status;
	}

	public void setContext(Context context) {
		this.context = context;
		StoreImagePath = context.getFilesDir().getParent() +File.separator +"picture";
	}
	
	public Context getContext() {
		return context;
	}

	public String getPkgName() {
		return context.getPackageName();
	}
	
	public Boolean getShowDialog() {
		return showDialog;
	}

	public void setShowDialog(Boolean showDialog) {
		this.showDialog = showDialog;
	}

	public String getAppName() {
		// Remains "" if the package lookup throws.
		String appname = "";
		PackageManager packageManager = context.getApplicationContext()
				.getPackageManager();
		try {
			ApplicationInfo applicationInfo = packageManager
					.getApplicationInfo(context.getPackageName(), 0);
			appname = (String) packageManager
					.getApplicationLabel(applicationInfo);
		} catch (Exception e) {
		}
		return appname;
	}

	public void initConfig(final CHConfig chConfig) {
		this.chConfig = chConfig;
		// The config is stored before binding so that getConfig works at once; it reaches the
		// service only when the connection reports "connect".
		getServiceConnect(new OnConnectStatus() {
			@Override
			public void onStates(String states) {
				if (states.equals("connect"))
					try {
						userService.initConfig(chConfig);
					} catch (RemoteException e) {
						e.printStackTrace();
					}
			}
		});
	}

	public CHConfig getConfig() {
		return chConfig;
	}

	/**
	 * 得到service连接状态
	 */
	private void getServiceConnect(OnConnectStatus onConnectStatus) {
		// Only one listener is kept, so a second call replaces the first before its connection
		// arrives.
		this.conStatus = onConnectStatus;
		// 绑定aidl的服务
		Intent it = new Intent();
		it.setAction("com.syvovio.chuser.init.ICHUserService");
		// Restricts the bind to the package in NetConstant.APK_PATH.
		it.setPackage(NetConstant.APK_PATH);
		context.bindService(it, serviceconnection, Context.BIND_AUTO_CREATE);
	}

	public void unbindService() {
		// Clearing conStatus stops any later onServiceConnected from firing the callback.
		if (context != null && userService != null && conStatus != null) {
			conStatus = null;
			context.unbindService(serviceconnection);
		}
	}

	ServiceConnection serviceconnection = new ServiceConnection() {
		@Override
		public void onServiceDisconnected(ComponentName name) {
		}

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			// 获取ICHUserService对象
			userService = ICHUserService.Stub.asInterface(service);
			if(userService !=null &&conStatus != null){
				conStatus.onStates("connect");
			}
		}
	};

	/**
	 * 判断APK是否已经安装
	 * 
	 * @return true为已安装
	 */
	private boolean isAppInstalled(Context context, String uri) {
		PackageManager pm = context.getPackageManager();
		boolean installed = false;
		try {
			pm.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
			installed = true;
		} catch (PackageManager.NameNotFoundException e) {
			installed = false;
		}
		return installed;
	}

	/**
	 * 推荐安装应用
	 */
	private void recommendInstallPackage(Context context) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("安装服务");
		builder.setMessage("您没有安装用户系统服务功能，安装后即可使用用户系统功能，点击确定开始安装");
		builder.setPositiveButton("确定",
				new android.content.DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						try {
							copyApk(context);
							// This path is the same file that openFileOutput wrote in copyApk.
							installApk(context, context.getFilesDir()
									+ "/" + apkName);
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				});
		builder.setNegativeButton("取消",
				new android.content.DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						return;
					}
				});
		builder.show();
	}

	/**
	 * 安装apk
	 */
	public void installApk(Context context, String fileName) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		File file = new File(fileName);
		intent.setDataAndType(Uri.fromFile(file),
				"application/vnd.android.package-archive");
		context.startActivity(intent);
	}

	/**
	 * 拷贝apk到私有文件目录
	 */
	private void copyApk(Context context) throws IOException {
		int length = -1;
		byte[] buffer = new byte[1024];
		FileOutputStream os = this.context.openFileOutput(apkName,
				Context.MODE_PRIVATE);
		// Reads the APK bundled at /res/raw/cloundapk.apk on the library's classpath.
		InputStream is = getClass().getResourceAsStream("/res/raw/" + apkName);
		try {
			while ((length = is.read(buffer)) != -1) {
				os.write(buffer, 0, length);
			}
			is.close();
			os.close();
			// The copy is made readable by all apps so that the installer, a different app, can
			// open it through the file Uri.
			new File(this.context.getFilesDir(), apkName).setReadable(true, false);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 判断是否设置了必要信息
	 */
	public Boolean setDeviceOrNot() {
		// The same three-field test as checkService; payKey is not required.
		Boolean status = true;
		if (getConfig() != null && getConfig().getDeviceType() != null
				&& getConfig().getDeviceModel() != null
				&& getConfig().getDeviceCode() != null) {
		} else {
			status = false;
		}
		return status;
	}
}
