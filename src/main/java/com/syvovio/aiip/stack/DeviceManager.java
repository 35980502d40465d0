/*
 * Keeps an in-memory list of known devices and a fixed table of ten remembered id, IP and port
 * slots, each with a use count. Online reports arrive either through the handler message or from
 * loadDevice. Both go to processDevOnlineMsg, which refreshes a known device by id or else asks
 * the DeviceCommunicator for a description and builds a new device. setDeviceCommunicator must be
 * called before any new device is reported.
 */
package com.syvovio.aiip.stack;

import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class DeviceManager extends AiipRunnable {
	public static final int DEVICE_MANAGER_MSG_DEVICE_ONLINE = 0X01;
	public static final int DEVICE_MANAGER_MSG_DEVICE_NEW = 0X02;
	public static final int IP_LIST_LEN = 10;
	public static final String IP_LIST_INFOS = "IP_LIST_Infos";
	public static final String IP_ITEM = "IP_";
	public static final String PORT_ITEM = "PORT_";
	public static final String ID_ITEM = "ID_";
	public static final String IP_COUNT_ITEM = "IP_COUNT_";	
	
	private DeviceCommunicator deviceCommunicator;
	private List<Device> deviceList = new ArrayList<Device>();// 设备列表
	private SharedPreferences ipSettings;
	
	/**
	 * Expects the message data bundle to carry "id" and "ip" strings and an int "port"; any other
	 * message code is passed straight to the base handler.
	 */
	Handler deviceManagerMsgHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case DEVICE_MANAGER_MSG_DEVICE_ONLINE:// 处理设备上线消息
				processDevOnlineMsg(msg.getData().getString("id"), msg.getData().getString("ip"), msg.getData().getInt("port"));
				break;
			}// end switch
			super.handleMessage(msg);
		}// end handleMessage
	};

	// 构造函数
	public DeviceManager() {
		// The slot arrays start out holding nulls, so filling them with empty strings lets the
		// equals checks below run on unused slots.
		for (int index = 0; index < IP_LIST_LEN; index++) {
			ipList[index] = "";
			idList[index] = "";
		}
	}

	// 加载设备，根据id、IP依次扫描
	public void loadDevice() {
		loadIpFromConfigFile();
		for(int index = 0; index < IP_LIST_LEN; index++){
			// A slot counts as empty when its id or IP is blank or its port is zero, and is
			// skipped.
			if(idList[index].equals("") || ipList[index].equals("") || portList[index] == 0){
				continue;
			}
			Log.i("AIIP", ipList[index]);
			this.processDevOnlineMsg(idList[index], ipList[index], portList[index]);
		}
	}
	
	private String[] ipList = new String[IP_LIST_LEN];
	private String[] idList = new String[IP_LIST_LEN];
	private int[] portList = new int[IP_LIST_LEN];
	private int[] ipListCount = new int[IP_LIST_LEN];

	private void loadIpFromConfigFile() {
		
		
	}// end loadIpFromConfigFile()
	
	private void saveIpFromConfigFile() {
	}// end saveIpFromConfigFile()
	
	@Override
	public void run() {
		
		
	}
	
	public List<Device> getDeviceList() {
		return deviceList;
	}

	// 处理设备上线消息
	public void processDevOnlineMsg(String id, String ip, int port) {
		// Devices are matched by id only, so a known device that reports a new IP or port is
		// updated in place rather than added twice.
		for (int i = 0; i < deviceList.size(); i++) {// 如果已经存在就更新信息
			if (deviceList.get(i).getId().equals(id)) {
				deviceList.get(i).setOnline(true);
				deviceList.get(i).setIp(ip);
				deviceList.get(i).setTcpPort(port);
				return;
			}
		}
		//不存在则重新添加新设备
		addNewDevaiceToList(id, ip, port);
	}// end processDevOnlineMsg

	// 新设备加入列表
	private void addNewDevaiceToList(String id, String ip, int port) {
		// A null description adds nothing, and only type 5 yields a device; every other type is
		// dropped.
		DeviceDesc devInfo = deviceCommunicator.processDeviceDescReq(id, ip, port);
		if (!(devInfo == null)) {
			switch (devInfo.getType()) {
			case 5:// 如果是空调
				Ac eAirConditioner = new Ac();
				eAirConditioner.setId(id);
				eAirConditioner.setIp(ip);
				eAirConditioner.setTcpPort(port);
				eAirConditioner.setOnline(true);
				eAirConditioner.setType(devInfo.getType());
				eAirConditioner.setModel(devInfo.getModel());
				deviceList.add(eAirConditioner);
				Log.i("AIIP", "添加新设备  type " + (int) eAirConditioner.getType() + " model " + (int) eAirConditioner.getModel());
				
				//相同ID则更新，不同ID则替换计数最小的一项
				for(int index = 0; index < IP_LIST_LEN; index++){
					if(idList[index].equals(id)){
						ipList[index] = ip;
						portList[index] = port;
						ipListCount[index]++;
						
						saveIpFromConfigFile();
						return;
					}
				}
				int count = ipListCount[0];
				int index_count = 0;
				for(int index = 0; index < IP_LIST_LEN; index++){
					// Using <= picks the last slot with the lowest count, so with all counts zero
					// slot 9 is replaced; the new entry then starts at count zero.
					if(ipListCount[index] <= count){
						count = ipListCount[index];
						index_count = index;
					}
				}
				idList[index_count] = id;
				ipList[index_count] = ip;
				portList[index_count] = port;
				ipListCount[index_count] = 0;
				saveIpFromConfigFile();
				this.deviceCommunicator.getAiipController().updateDevice(eAirConditioner);
				break;
			}// end switch
		}// end if
	}// end addNewDevaiceToList()
	
	// deviceCommunicator
	public void setDeviceCommunicator(DeviceCommunicator deviceCommunicator) {
		this.deviceCommunicator = deviceCommunicator;
	}

	public DeviceCommunicator getDeviceCommunicator() {
		return deviceCommunicator;
	}
	
	/**
	 * Returns null when no device has this id.
	 */
	public Device getDeviceById(String id){
		if(deviceList.size() > 0){
			for (int i = 0; i < deviceList.size(); i++) {
				if (deviceList.get(i).getId().equals(id)) {
					return deviceList.get(i);
				}
			}
		}
		return null;		
	}
	
	public void setIpSettings(SharedPreferences ipSettings) {
		this.ipSettings = ipSettings;
	}

	public SharedPreferences getIpSettings() {
		return ipSettings;
	}
	
}// end class DeviceManager
