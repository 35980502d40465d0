package com.syvovio.ippctrl;

import android.os.IBinder;

import com.syvovio.ippmodel.IppDevice;
import com.syvovio.ippmodel.IppVersion;

import java.util.List;

/**
 * Core entry point for device discovery and event registration.
 */
public interface IIppCore {
	/**
	 * @FunName--getVersion   
	 * @Description--获取IPPCORE版本信息
	 * @return
	 */
	public IppVersion getVersion();
	
	/**
	 * @FunName--registerEventHandler   
	 * @param eventHandler--事件
	 * @Description--注册事件句柄
	 * @return
	 */
	public boolean registerEventHandler(IBinder  eventHandler);
	
	/**
	 * @FunName--getIppDevice   
	 * @param handCode--设备句柄标识号，在IppDevices列表中，此唯一标识，等同于GetIppDevice()中的handle;
	 * @Description--获取指定句柄的设备
	 * @return
	 */
	public IppDevice getIppDevice(int handCode);
	
	/**
	 * @FunName--getIppDevices   
	 * @param type--RenderType对象，设备类型
	 * @Description--获取类型为type的设备列表
	 * @return
	 */
	public List<IppDevice> getIppDevices(int type);
	
	/**
	 * @FunName--getIppDevices   
	 * @Description--获取存在的设备列表
	 * @return
	 */
	public List<IppDevice> getIppDevices();
	
	/**
	 * @FunName--setWLANIP
	 * @param ipAddress--指定的IP地址
	 * @Description--指定网络接口的IP地址，当只有一个网络链接时，可不设置工作地址。或自动设置工作地址。
	 * @return
	 */
	public void setWLANIP(String ipAddress);
}
