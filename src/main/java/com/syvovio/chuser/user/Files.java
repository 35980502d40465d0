/*
 * Saves and loads image bytes in one directory, naming each file by MyHash.mixHashStr of its URL.
 * saveImage creates the directory and then writes the bytes. readImage and compare hash the same
 * URL again, so a URL saved once can be checked for and read back. deleteDirectory and deleteFile
 * remove files under a given path.
 */
package com.syvovio.chuser.user;

import android.content.Context;
import android.util.Log;

import com.syvovio.chuser.init.CHInit;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.util.ByteArrayBuffer;

/**
 * @Description:文件相关工具类
 */
public class Files {

	/**
	 * Every image goes in this single directory; dir() gives it with the separator that path + name
	 * needs.
	 */
	private static String path = CHInit.StoreImagePath;
	
	private static String dir() {
		return path.endsWith(File.separator) ? path : path + File.separator;
	}

	/**
	 * mkdir makes only the last level of path, so its parent must already exist; the context
	 * argument is not used.
	 */
	public static void mkdir(Context context) {
		File file = new File(path);
		if (!file.exists()) {
			file.mkdir();
		}
	}

	// 保存图片
	public static void saveImage(String URL, byte[] data) throws IOException {
		String name = MyHash.mixHashStr(URL);
		Log.i("chuser", "保存的地址："+dir()+name);
		// Making the directory before saveData keeps createNewFile from failing when the folder is
		// gone.
		mkdir(CHInit.getInstance().getContext());
		saveData(dir(), name, data);
	}

	// 读取图片
	public static byte[] readImage(String fileUrl) throws IOException {
		String name = MyHash.mixHashStr(fileUrl);
		byte data[] = readData(dir(), name);
		return data;
	}

	/**
	 * Returns null when no file has this name. On a read error the trace is printed and the bytes
	 * read so far are returned.
	 */
	private static byte[] readData(String path, String name) throws IOException {
		ByteArrayBuffer baf = new ByteArrayBuffer(1024);
		path += name;
		File file = new File(path);
		if (!file.exists()) {
			return null;
		} else {
			InputStream is = null;
			try {
				is = new FileInputStream(file);
				byte[] tmp = new byte[1024];
				int len;
				while (true) {
					len = is.read(tmp);
					if (len == -1) {
						break;
					}
					baf.append(tmp, 0, len);
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (is != null) {
					is.close();
				}
			}
			return baf.toByteArray();
		}
	}

	/**
	 * Replaces any existing file's contents with data. A write error is only printed, while an
	 * error from close is thrown as IOException.
	 */
	private static void saveData(String path, String fileName, byte[] data) throws IOException {
		File file = new File(path + fileName);
		if (!file.exists()) {
			file.createNewFile();
		}
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			out.write(data);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (out != null) {
				out.close();
			}
		}
	}

	/**
	 * Reports whether a file exists for this URL's hashed name, without reading it.
	 */
	public static boolean compare(String fileUrl) {
		String name = MyHash.mixHashStr(fileUrl);
		String paths = dir() + name;
		File file = new File(paths);
		return file.exists();
	}

	/**
	 * Recursively deletes the files under sPath but keeps every directory, sPath included.
	 */
	public static void deleteDirectory(String sPath) {
		File dirFile = new File(sPath);
		if (!dirFile.exists()) {
			return;
		}
		File[] files = dirFile.listFiles();
		if (files != null) {
			for (int i = 0; i < files.length; i++) {
				// 删除子文件
				if (files[i].isFile())
					deleteFile(files[i].getAbsolutePath());
				// 删除子目录
				else
					deleteDirectory(files[i].getAbsolutePath());
			}
		}
	}

	/**
	 * Returns false for directories and missing paths; otherwise deletes the file and returns
	 * true.
	 */
	public static boolean deleteFile(String sPath) {
		boolean bFlag = false;
		File file = new File(sPath);
		if (file.isFile() && file.exists()) {
			file.delete();
			bFlag = true;
		}
		return bFlag;
	}
}
