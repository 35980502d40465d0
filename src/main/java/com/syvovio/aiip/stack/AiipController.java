/*
 * Keeps one process-wide controller that owns two UDP sockets, broadcasts device discovery frames,
 * and runs a device manager and an event manager on their own threads. Each start() stops earlier
 * managers via end(), builds new ones, wires the communicator, device manager and event manager to
 * each other, and hands them the sockets opened once in the constructor. findDevice() broadcasts
 * frames carrying the local IP and the event manager's port. getDeviceList() mirrors every Ac held
 * by the device manager into a cached list of ControlAc wrappers matched by id, which
 * updateDevice() and updateDeviceList() also feed. start() must run before getDeviceList(), which
 * reads the device manager directly.
 */
package com.syvovio.aiip.stack;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

public class AiipController{
    
    // 发送端口和接收端口
    public final static int DEV_FINDER_RCV_PORT   = 8899; //接收设备发现帧端口
    /**
     * Used both as the local bind port of the discovery socket and as the destination port of each
     * broadcast, so discovery frames leave from 8900 and go to 8900.
     */
    public final static int DEV_FINDER_SND_PORT   = 8900; //发送端口
    /**
     * Bound by the event manager's socket and also written into every discovery frame, so the
     * frame names the port this side reads on.
     */
    public final static int DEV_EVENT_MGR_PORT = 8901;  //发现使用端口
    
    private DeviceManager deviceManager;                //设备控制管理器
    private Thread deviceEventManagerThread = null;   //设备事件管理线程
    private Thread deviceManagerThread = null;        //设备管理线程
    /**
     * Both sockets are opened once in the constructor and handed to every new finder and event
     * manager that start() builds; end() never closes them.
     */
    private DatagramSocket deviceFinderUdpSocket = null;   //设备发现socket接口
    private DatagramSocket deviceEventManagerUdpSocket = null;   //设备事件管理socket接口
    
    private DeviceCommunicator deviceCommunicator;
    private DeviceEventManager deviceEventManager;      //设备事件管理器
    private DeviceFinder deviceFinder;
    
    /**
     * ControlAc wrappers handed to callers, matched to the device manager's Ac entries by id;
     * emptied by each start() and grown by updateDevice() and getDeviceList().
     */
    private List<ControlDevice> deviceList = new ArrayList<ControlDevice>();

    
    
    
    // 构造函数
    private AiipController(){
    	 // Runs once, when the static instance is created. If a bind throws, the exception is only
    	 // printed, and that socket field stays null along with any socket not yet opened.
    	 try {
             deviceFinderUdpSocket = new DatagramSocket(DEV_FINDER_SND_PORT); // 设备发现使用此端口，若对应的UDP端口被占用则抛出异常，以致find函数收不到返回值！
             deviceFinderUdpSocket.setReuseAddress(true);
             deviceEventManagerUdpSocket = new DatagramSocket(DEV_EVENT_MGR_PORT); // 设备事件管理使用此端口，若对应的UDP端口被占用则抛出异常
             deviceEventManagerUdpSocket.setReuseAddress(true);
         } catch (SocketException e) {
             e.printStackTrace();
         }
    	
    }
    
 // 发送设备发现请求
    public void findDevice(int timeout){
        // Blocks the caller for about timeout seconds: one broadcast per loop pass, then a
        // one-second sleep. With no local IP nothing is sent, and with timeout 0 or less the loop
        // never runs. Example: timeout 3 sends three frames over roughly three seconds.
        String localIp = Uitl.getLocalIp();
        if (localIp != null) {
            DatagramPacket packetReq = null;
            // Payload layout: bytes 0-3 are the local IPv4 address and bytes 4-5 the event manager
            // port; makeAiipFrame wraps it as a type-1 frame in data and returns the frame length,
            // which has to fit the 19-byte buffer.
            byte[] devFinderReq = new byte[6];
            byte[] data = new byte[19];
            int dataLen = 0;
            
            // 每秒广播一次发现帧
            for (int i = 0; i < timeout; i++) {
                System.arraycopy(Uitl.ipToByte(localIp), 0, devFinderReq, 0, 4);
                System.arraycopy(Uitl.shortToByteArray((short) DEV_EVENT_MGR_PORT), 0, devFinderReq, 4, 2);
                dataLen = AiipFrame.makeAiipFrame((byte) 1,
                        devFinderReq, devFinderReq.length, data);
                try {
                    // Sent to the limited broadcast address on port 8900, from the socket that is
                    // itself bound to 8900.
                    packetReq = new DatagramPacket(data, dataLen, InetAddress.getByName("255.255.255.255"), DEV_FINDER_SND_PORT);
                } catch (UnknownHostException e1) {
                    e1.printStackTrace();
                }
                Log.i("AIIP", "发送设备发现帧 " + localIp);
                try {
                    deviceFinderUdpSocket.send(packetReq);
                } catch (SocketException se) {
                    se.printStackTrace();
                } catch (IOException ie) {
                    ie.printStackTrace();
                }
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    // Restores the interrupt flag and keeps looping; with the flag set, each later
                    // sleep throws at once, so the remaining frames go out back to back.
                    Thread.currentThread().interrupt();
                }
            }
        }
        
    }
    
	/**
	 * Builds a fresh set of managers on every call; end() first stops any earlier ones, so the
	 * new managers get their own threads.
	 */
	public void start(){
		end();
		deviceCommunicator = new DeviceCommunicator();
		
		// The finder gets the discovery socket, but no thread is started for it here.
		deviceFinder = new DeviceFinder();
		deviceFinder.setUdpSocket(deviceFinderUdpSocket);
		
		deviceEventManager = new DeviceEventManager();
		deviceEventManager.setUdpSocket(deviceEventManagerUdpSocket);
		
		deviceManager = new DeviceManager();
		// The event manager and the communicator share the one new device manager, and the device
		// manager points back at the communicator.
		deviceEventManager.setDeviceManager(deviceManager);
		
		deviceCommunicator.setDeviceManager(deviceManager);
		deviceCommunicator.setAiipController(this);
		deviceManager.setDeviceCommunicator(deviceCommunicator);
		// Both lists start empty so wrappers bound to the previous communicator are not reused;
		// getDeviceList() rebuilds them from the new manager.
		deviceManager.getDeviceList().clear();
		deviceList.clear();
		
        // end() at the top has stopped any earlier managers and cleared these fields, so new
        // threads are started for the new objects.
        if (deviceManagerThread == null) {
            deviceManagerThread = new Thread(deviceManager);
            deviceManagerThread.start();
        }

        if (deviceEventManagerThread == null) {
            deviceEventManagerThread = new Thread(deviceEventManager);
            deviceEventManagerThread.start();
        }
        
    }
	
	/**
	 * Same sequence as start(), plus two steps: the device manager gets the private
	 * SharedPreferences named IP_LIST_Infos, and the event manager gets the activity. activity
	 * must be non-null, since getSharedPreferences is called on it.
	 */
	public void start(Activity activity){
		end();
		deviceCommunicator = new DeviceCommunicator();
		
		deviceFinder = new DeviceFinder();
		deviceFinder.setUdpSocket(deviceFinderUdpSocket);
		
		deviceEventManager = new DeviceEventManager();
		deviceEventManager.setUdpSocket(deviceEventManagerUdpSocket);
		
		deviceManager = new DeviceManager();
        deviceManager.setIpSettings(activity.getSharedPreferences("IP_LIST_Infos", Context.MODE_PRIVATE));   //获取作为服务端的ip提示内容
		deviceEventManager.setDeviceManager(deviceManager);
		
		deviceCommunicator.setDeviceManager(deviceManager);
		deviceCommunicator.setAiipController(this);
		deviceManager.setDeviceCommunicator(deviceCommunicator);
		deviceEventManager.setActivity(activity);
		deviceManager.getDeviceList().clear();
		deviceList.clear();
		
        if (deviceManagerThread == null) {
            deviceManagerThread = new Thread(deviceManager);
            deviceManagerThread.start();
        }

        if (deviceEventManagerThread == null) {
            deviceEventManagerThread = new Thread(deviceEventManager);
            deviceEventManagerThread.start();
        }
        
    }
	
	/**
	 * Only clears the stop flags and drops the thread references; it neither interrupts nor joins,
	 * so an old thread may still be running when start() launches new ones on the same sockets.
	 * The null checks cover a call made before any start().
	 */
	public void end(){
		
        if (deviceEventManager != null){
        	deviceEventManager.setCanRun(false); 
        }

         deviceEventManagerThread = null;

         if (deviceManager != null) {
        	 deviceManager.getDeviceList().clear();
             deviceManager.setCanRun(false);
         }

         deviceManagerThread = null;
        
    }
	
    /**
     * Created eagerly when the class is initialised, so both sockets are bound on first use of
     * AiipController.
     */
    static private AiipController  instance = new AiipController();
    
    // 获取静态实例的方法，入口函数调用此方法可获得全局实例
    public static AiipController getInstance(){
        return instance;
    }  
    
    /**
     * Always appends a new wrapper, with no check for an existing id; calling it twice for one id
     * leaves two entries, and updateDeviceList() then updates the later one. Id, type and model
     * are set only at creation, here and in getDeviceList(); the update paths leave them
     * unchanged.
     */
    public void updateDevice(Ac deviceAc){
    	ControlAc device = null;
    	device = new ControlAc(); 
    	device.setDeviceCommunicator(deviceCommunicator);
    	
        device.setId(deviceAc.getId());
        device.setType(deviceAc.getType());
        device.setModel(deviceAc.getModel());
        
        deviceList.add(device);
        
        device.setIp(deviceAc.getIp());
        device.setSmartModeQuiet(deviceAc.getSmartModeQuiet());
        device.setSmartModeSavePower(deviceAc.getSmartModeSavePower());
        device.setSmartModeAutoSleep(deviceAc.getSmartModeAutoSleep());
        device.setSmartModeManSleep(deviceAc.getSmartModeManSleep());
        device.setSmartModeNobodyPowerOff(deviceAc.getSmartModeNobodyPowerOff());
        device.setName(deviceAc.getName());
        device.setAcType(deviceAc.getAcType());
        device.setSocVer(deviceAc.getSocVer());
        device.setAcSN(deviceAc.getAcSN());
        device.setSoftVer(deviceAc.getSoftVer());
        device.setOnline(deviceAc.isOnline());
        device.setPower(deviceAc.getPower());
        device.setAutoMode(deviceAc.getAutoMode());
        device.setTemperature(deviceAc.getTemperature());
        device.setMode(deviceAc.getMode());
        device.setWindSpeed(deviceAc.getWindSpeed());
        device.setHorizontalWind(deviceAc.getHorizontalWind());
        device.setVerticalWind(deviceAc.getVerticalWind());
        device.setFresh(deviceAc.getFresh());
        device.setSleep(deviceAc.getSleep());
        device.setElectricalHeating(deviceAc.getElectricalHeating());
        device.setCurrentElectricalHeating(deviceAc.getCurrentElectricalHeating());
        device.setAntiCondensation(deviceAc.getAntiCondensation());
        device.setTimingPowerOn(deviceAc.getTimingPowerOn());
        device.setTimingPowerOnRepeat(deviceAc.getTimingPowerOnRepeat());
        // The hour and minute bytes are written into the wrapper's own time object, so the wrapper
        // does not share the source's AiipDdfTimeT; both getters must return non-null.
        device.getTimingPowerOnTime().hour = deviceAc.getTimingPowerOnTime().hour;
        device.getTimingPowerOnTime().minute = deviceAc.getTimingPowerOnTime().minute;
        device.setTimingPowerOff(deviceAc.getTimingPowerOff());
        device.setTimingPowerOffRepeat(deviceAc.getTimingPowerOffRepeat());
        device.getTimingPowerOffTime().hour = deviceAc.getTimingPowerOffTime().hour;
        device.getTimingPowerOffTime().minute = deviceAc.getTimingPowerOffTime().minute;
        device.setWindForUser(deviceAc.getWindForUser());
        device.setIndoorTemperature(deviceAc.getIndoorTemperature());
        device.setOutdoorTemperature(deviceAc.getOutdoorTemperature());
        device.setCurrent(deviceAc.getCurrent());
        device.setAirQuality(deviceAc.getAirQuality());
        device.setAirQualityLevel(deviceAc.getAirQualityLevel());
        device.setLight(deviceAc.getLight());
        device.setHumidity(deviceAc.getHumidity());
        device.setFilterNetLeftTime(deviceAc.getFilterNetLeftTime());
        device.setWifiMode(deviceAc.getWifiMode());
        
        // controlAsk() runs only once the copy is complete; moving it above the setters would let
        // it act on a half-filled wrapper.
        device.controlAsk();
    	
    }
    
    /**
     * Scans the whole list without breaking, so with duplicate ids the last match wins. An id not
     * in the list is ignored and nothing is added. Each cached entry's getId() must be non-null
     * for the equals call.
     */
    public void updateDeviceList(Ac deviceAc){
    	ControlAc device = null;
    	for (int i = 0; i < deviceList.size(); i++) {
            if(deviceList.get(i).getId().equals(deviceAc.getId()))
            {
            	device = (ControlAc)deviceList.get(i);
            }
            
        }
    	
    	if((device != null))
    	{
    	
    		device.setIp(deviceAc.getIp());
            device.setSmartModeQuiet(deviceAc.getSmartModeQuiet());
            device.setSmartModeSavePower(deviceAc.getSmartModeSavePower());
            device.setSmartModeAutoSleep(deviceAc.getSmartModeAutoSleep());
            device.setSmartModeManSleep(deviceAc.getSmartModeManSleep());
            device.setSmartModeNobodyPowerOff(deviceAc.getSmartModeNobodyPowerOff());
            device.setName(deviceAc.getName());
            device.setAcType(deviceAc.getAcType());
            device.setSocVer(deviceAc.getSocVer());
            device.setAcSN(deviceAc.getAcSN());
            device.setSoftVer(deviceAc.getSoftVer());
            device.setOnline(deviceAc.isOnline());
            device.setPower(deviceAc.getPower());
            device.setAutoMode(deviceAc.getAutoMode());
            device.setTemperature(deviceAc.getTemperature());
            device.setMode(deviceAc.getMode());
            device.setWindSpeed(deviceAc.getWindSpeed());
            device.setHorizontalWind(deviceAc.getHorizontalWind());
            device.setVerticalWind(deviceAc.getVerticalWind());
            device.setFresh(deviceAc.getFresh());
            device.setSleep(deviceAc.getSleep());
            device.setElectricalHeating(deviceAc.getElectricalHeating());
            device.setCurrentElectricalHeating(deviceAc.getCurrentElectricalHeating());
            device.setAntiCondensation(deviceAc.getAntiCondensation());
            device.setTimingPowerOn(deviceAc.getTimingPowerOn());
            device.setTimingPowerOnRepeat(deviceAc.getTimingPowerOnRepeat());
        	device.getTimingPowerOnTime().hour = deviceAc.getTimingPowerOnTime().hour;
        	device.getTimingPowerOnTime().minute = deviceAc.getTimingPowerOnTime().minute;
            device.setTimingPowerOff(deviceAc.getTimingPowerOff());
            device.setTimingPowerOffRepeat(deviceAc.getTimingPowerOffRepeat());
        	device.getTimingPowerOffTime().hour = deviceAc.getTimingPowerOffTime().hour;
        	device.getTimingPowerOffTime().minute = deviceAc.getTimingPowerOffTime().minute;
            device.setWindForUser(deviceAc.getWindForUser());
            device.setIndoorTemperature(deviceAc.getIndoorTemperature());
            device.setOutdoorTemperature(deviceAc.getOutdoorTemperature());
            device.setCurrent(deviceAc.getCurrent());
            device.setAirQuality(deviceAc.getAirQuality());
            device.setAirQualityLevel(deviceAc.getAirQualityLevel());
            device.setLight(deviceAc.getLight());
            device.setHumidity(deviceAc.getHumidity());
            device.setFilterNetLeftTime(deviceAc.getFilterNetLeftTime());
            device.setWifiMode(deviceAc.getWifiMode());
        	
    	}

    }
    
    /**
     * Requires start() to have run, since deviceManager is read without a null check. Returns the
     * controller's own list, not a copy, and wrappers whose device has left the manager's list are
     * kept. Example: manager holds A and B, cache holds A; A is refreshed in place, a wrapper for
     * B is created and appended, and the returned list has two entries.
     */
    public List<ControlDevice> getDeviceList(){
    	ControlAc deviceR = null;
    	int existed = 0; //初始没有找到

    	for (int i = 0; i < deviceManager.getDeviceList().size(); i++) {
            
            // Entries of any other type are skipped and get no wrapper.
            if (deviceManager.getDeviceList().get(i) instanceof Ac) {
        	    // Reset for each Ac so a match found for one entry does not carry over to the
        	    // next.
        	    existed = 0;
            	Ac deviceAc = (Ac)deviceManager.getDeviceList().get(i);

		        for (int j = 0; j < deviceList.size(); j++) {
		            if(deviceAc.getId().equals(deviceList.get(j).getId()))
		            {
		            	existed = 1;  //找到
		            	deviceR = (ControlAc)deviceList.get(j);
		            	// Stops at the first match, unlike updateDeviceList(), which takes the
		            	// last.
		            	break;
		            }
		        }
		        
		        if(existed!=1)
		        {
		        	// A new wrapper gets the current communicator and its fixed id, type and
		        	// model, then falls through to the shared field copy below.
		        	deviceR = new ControlAc();
		        	deviceR.setDeviceCommunicator(deviceCommunicator);
		        	
		            deviceR.setId(deviceAc.getId());
		            deviceR.setType(deviceAc.getType());
		            deviceR.setModel(deviceAc.getModel());

		            deviceList.add(deviceR);
		        }

		        if((deviceR != null))
		        {
		        
		            deviceR.setIp(deviceAc.getIp());
		            deviceR.setSmartModeQuiet(deviceAc.getSmartModeQuiet());
		            deviceR.setSmartModeSavePower(deviceAc.getSmartModeSavePower());
		            deviceR.setSmartModeAutoSleep(deviceAc.getSmartModeAutoSleep());
		            deviceR.setSmartModeManSleep(deviceAc.getSmartModeManSleep());
		            deviceR.setSmartModeNobodyPowerOff(deviceAc.getSmartModeNobodyPowerOff());
		            deviceR.setName(deviceAc.getName());
		            deviceR.setAcType(deviceAc.getAcType());
		            deviceR.setSocVer(deviceAc.getSocVer());
		            deviceR.setAcSN(deviceAc.getAcSN());
		            deviceR.setSoftVer(deviceAc.getSoftVer());
		            deviceR.setOnline(deviceAc.isOnline());
		            deviceR.setPower(deviceAc.getPower());
		            deviceR.setAutoMode(deviceAc.getAutoMode());
		            deviceR.setTemperature(deviceAc.getTemperature());
		            deviceR.setMode(deviceAc.getMode());
		            deviceR.setWindSpeed(deviceAc.getWindSpeed());
		            deviceR.setHorizontalWind(deviceAc.getHorizontalWind());
		            deviceR.setVerticalWind(deviceAc.getVerticalWind());
		            deviceR.setFresh(deviceAc.getFresh());
		            deviceR.setSleep(deviceAc.getSleep());
		            deviceR.setElectricalHeating(deviceAc.getElectricalHeating());
		            deviceR.setCurrentElectricalHeating(deviceAc.getCurrentElectricalHeating());
		            deviceR.setAntiCondensation(deviceAc.getAntiCondensation());
		            deviceR.setTimingPowerOn(deviceAc.getTimingPowerOn());
		            deviceR.setTimingPowerOnRepeat(deviceAc.getTimingPowerOnRepeat());
		        	deviceR.getTimingPowerOnTime().hour = deviceAc.getTimingPowerOnTime().hour;
		        	deviceR.getTimingPowerOnTime().minute = deviceAc.getTimingPowerOnTime().minute;
		            deviceR.setTimingPowerOff(deviceAc.getTimingPowerOff());
		            deviceR.setTimingPowerOffRepeat(deviceAc.getTimingPowerOffRepeat());
		        	deviceR.getTimingPowerOffTime().hour = deviceAc.getTimingPowerOffTime().hour;
		        	deviceR.getTimingPowerOffTime().minute = deviceAc.getTimingPowerOffTime().minute;
		            deviceR.setWindForUser(deviceAc.getWindForUser());
		            deviceR.setIndoorTemperature(deviceAc.getIndoorTemperature());
		            deviceR.setOutdoorTemperature(deviceAc.getOutdoorTemperature());
		            deviceR.setCurrent(deviceAc.getCurrent());
		            deviceR.setAirQuality(deviceAc.getAirQuality());
		            deviceR.setAirQualityLevel(deviceAc.getAirQualityLevel());
		            deviceR.setLight(deviceAc.getLight());
		            deviceR.setHumidity(deviceAc.getHumidity());
		            deviceR.setFilterNetLeftTime(deviceAc.getFilterNetLeftTime());
		            deviceR.setWifiMode(deviceAc.getWifiMode());
		        	
		        }
            	
            }
            
        }

    	return deviceList;
    	
    }

}
