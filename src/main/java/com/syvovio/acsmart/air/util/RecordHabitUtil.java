/*
 * Writes record text to files and uploads each file in the record directory to a log server as a
 * multipart POST, deleting a file once the server answers 200. upLoadLogFile starts one thread per
 * file while holding a lock on the application instance. The upload, delete and write methods are
 * static synchronized, so uploads run one at a time. The one-argument writeRecordFile only logs,
 * and writeGroupSwitchFile does nothing.
 */
package com.syvovio.acsmart.air.util;

import android.text.TextUtils;

import com.syvovio.acsmart.air.application.AirApplication;
import com.syvovio.acsmart.air.entire.ACDataEngine;
import com.syvovio.acsmart.air.page1.IConstants;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.charset.Charset;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

/** 功能使用频度工具类 */
public class RecordHabitUtil implements IConstants {

	public static void upLoadLogFile() {
		synchronized (AirApplication.getInstance()) {
			File fileDir = new File(AirApplication.writeProFilePath);
			// A missing path or a plain file stops here with nothing uploaded.
			if (fileDir.isDirectory() == false) {
				return;
			}
			try {
				String[] files = fileDir.list();
				if (files == null) {
					return;
				}

				for (int i = 0; i < files.length; i++) {
					// The name is appended directly, so writeProFilePath must end with a
					// separator.
					String filePath = AirApplication.writeProFilePath + files[i];
					// The lock on the application is held only while threads start; the uploads
					// still queue on upLoadRecordFile's class lock.
					new Thread(new Runnable() {

						@Override
						public void run() {
							if (!TextUtils.isEmpty(filePath)) {
								upLoadRecordFile(filePath);
							}
						}
					}).start();
				}
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}
	}

	public synchronized static void upLoadRecordFile(String logFilePath) {
		File logfile = new File(logFilePath);
		FileBody fileBody = new FileBody(logfile, ".txt");
		HttpClient httpclient = new DefaultHttpClient();
		// 设置通信协议版本
		httpclient.getParams().setParameter(
				"http.protocol.version", HttpVersion.HTTP_1_1);
		// Connect and read each time out after 30 seconds.
		httpclient.getParams().setParameter("http.connection.timeout", 30000);
		httpclient.getParams().setParameter("http.socket.timeout", 30000);
		// 上传的服务器的路径
		HttpPost httppost = new HttpPost("http://logserver.example:8080/acuplog/upload");
		MultipartEntity mpEntity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE, null,
				Charset.forName("UTF-8")); // 文件传输
		try {
			mpEntity.addPart("upfile", fileBody);
		} catch (Exception e2) {
			e2.printStackTrace();
		}

		try {
			httppost.setEntity(mpEntity);
			try {
				// 获取返回数据
				HttpResponse response = httpclient.execute(httppost);

				// Only status 200 deletes the file; any other status or exception keeps it for the
				// next upload run.
				if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
					deleteRecordFile(logFilePath);
					UtilLog.d("talvevan", "delete file " + logFilePath + " success!!");
					String info = EntityUtils.toString(response.getEntity(), "UTF-8");
					UtilLog.d("upload == " + info);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// The client's connections are released whether the upload succeeded or threw.
			httpclient.getConnectionManager().shutdown();
		}
	}

	/**
	 * 删除 记录文件
	 * @param strFileName
	 * @return 删除成功 true，失败false
	 */
	 public synchronized static boolean deleteRecordFile(String strFileName) {
		 // Returns true whenever the file existed, without checking delete's result; false if it
		 // was absent or an exception was caught.
		 try {
			// 创建文件对象
			File file = new File(strFileName);

			// 文件存在时删除
			if (file.exists()) 
			{
				file.delete();
			}
			else
			{
				return false;
			}

			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * 写文件数据
	 * @param strFilePath 文件路径 需要以 / 结尾
	 * @param strFileName 文件名
	 * @param strContent 内容
	 * @return 0：成功；1：失败
	 */
	synchronized  public static int writeRecordFile(String strFilePath, String strFileName,
			String strContent) {
		// 0 on success, 1 on any IOException while opening, writing or flushing.
		int iReturn = 0;

		FileWriter mFileWriter = null;
		try {
			// Append mode adds to an existing file, and the path and name are joined as is; for
			// example "/sdcard/rec/" and "a.txt" give "/sdcard/rec/a.txt".
			mFileWriter = new FileWriter(strFilePath + strFileName, true);
			mFileWriter.write(strContent);

			mFileWriter.flush();
		} catch (IOException e) {
			iReturn = 1;
			e.printStackTrace();
			UtilLog.e("huxiaodong", "IO error// e:"+e);
		} finally {
			// Closed in finally so the handle is released even after a write error; a close
			// failure is printed but does not change the return value.
			if (mFileWriter != null) {
				try {
					mFileWriter.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		return iReturn;
	}

	public synchronized static void writeGroupSwitchFile(String groupswitchCMD) {
	}

	/**
	 * Only logs the content with the current mode and always returns 0; nothing is written to
	 * disk.
	 */
	public synchronized  static int writeRecordFile(String strContent) {
		int iReturn = 0;

		UtilLog.d("IPPlog", "mode = "+ACDataEngine.mMode+"  "+strContent);
		return iReturn;
	}
}
