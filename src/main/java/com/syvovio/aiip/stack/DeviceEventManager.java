/*
 * Runs a receive loop on a UDP socket, drops datagrams that do not look like AIIP frames, and
 * dispatches the rest by the command byte. Discovery feedback is handed to
 * DeviceManager.processDevOnlineMsg, and device events become an Android broadcast. The socket
 * must be set before run starts, and the DeviceManager before the first discovery frame arrives.
 * The Activity is optional.
 */
package com.syvovio.aiip.stack;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;

/**
 * 设备事件管理
 * 包括：设备发现、事件
 *
 */
public class DeviceEventManager extends AiipRunnable {

	private Activity activity; //activity需要收到设备事件引发的广播
	private DatagramSocket udpSocket = null;
	private DeviceManager deviceManager; //设备管理
	
	public void setUdpSocket(DatagramSocket udpSocket) {
		this.udpSocket = udpSocket;
	}
	
	public DeviceEventManager(){
		
	}
	
	@Override
	public void run() {
		byte[] rcvDataByte =  new byte[1024];//接收数据buf
		byte[] tempByte =  new byte[2];//转换数据用的buf
		DatagramPacket datagramPacket = new DatagramPacket(rcvDataByte, rcvDataByte.length);//定义数据包
		int rcvDataLen;
		while(isCanRun()){
			
			try {
				// receive shrinks the packet length to the size of the last datagram, so the
				// length is reset to the full 1024 bytes each time. Without this reset, a longer
				// datagram arriving later would be cut short.
				datagramPacket.setLength(rcvDataByte.length);
				udpSocket.receive(datagramPacket);
			} catch (IOException e) {
				e.printStackTrace();
				// A closed socket ends the thread. Any other I/O error is printed and the loop
				// waits for the next datagram.
				if(udpSocket.isClosed()){
					break;
				}
				continue;
			}
			// Only reached after a successful receive, so the packet holds a new frame.
			rcvDataByte = datagramPacket.getData();
			
			//判断接收数据是否合法，如果收到数据长度小于AiipFrameCtrl的长度 不处理或者收到数据头错则不处理
			if(datagramPacket.getLength() < 13){
				// 13 bytes is the shortest frame that still has the command byte at index 12.
				continue;
			}
			if((rcvDataByte[0] != 'A') || (rcvDataByte[1] != 'I') || (rcvDataByte[2] != 'I') || (rcvDataByte[3] != 'P')){
				continue;
			}
			
			//获取收到数据的长度，如果数据错则不处理
			tempByte[0] = rcvDataByte[4];
			tempByte[1] = rcvDataByte[5];
			// Bytes 4 and 5 carry the frame's total length. A frame whose declared length differs
			// from the datagram length is dropped, so a 19-byte datagram must declare 19.
			rcvDataLen = Uitl.byteArrayToShort(tempByte);
			if((rcvDataLen != datagramPacket.getLength())){
				continue;
			}
			
			//收到数据合法
			processRcvData(rcvDataByte);
			
		}
		
	}
	
	/**
	 * 处理收到的UDP数据
	 * @param rcvData
	 */
	private void processRcvData(byte[] rcvData) {
		switch(rcvData[12]){  //命令字
			case 2: {  //处理发现设备反馈帧
				processFindFbkFrame(rcvData);
			} break;
			case 10: {  //处理事件帧
				processEventReqFrame(rcvData);
			} break;
			default: {
				break;
			}
		}
		
	}

	/**
	 * 处理设备发现反馈帧
	 * @param rcvData
	 */
	private void processFindFbkFrame(byte[] rcvData){
		String id;
		String ip;
		int port;
		// The id is the six bytes at indexes 6 to 11 written as unsigned decimals with no
		// separator, so bytes 10,0,0,0,0,1 give "1000001". The ip is bytes 13 to 16 in dotted
		// form.
		byte[] portBuf = new byte[2];
		/* ID */
		id = new String("" + (rcvData[6] & 0xFF) + (rcvData[7] & 0xFF) + (rcvData[8] & 0xFF) 
				+ (rcvData[9] & 0xFF) + (rcvData[10] & 0xFF) + (rcvData[11] & 0xFF));
		/* 设备当前ip:port */
		ip = new String((rcvData[13] & 0xFF) + "." + (rcvData[14] & 0xFF) + "." + (rcvData[15] & 0xFF) + "." + (rcvData[16] & 0xFF));
		portBuf[0] = rcvData[17];
		portBuf[1] = rcvData[18];
		// The port comes from bytes 17 and 18 through the same two-byte conversion used for the
		// frame length.
		port = (int)Uitl.byteArrayToShort(portBuf);
		
		Log.i("AIIP", "设备发现反馈：" + ip + ":" + port);
		// This method keeps nothing itself. The id, ip and port are passed on to the
		// DeviceManager.
		deviceManager.processDevOnlineMsg(id, ip, port);
		
	}
	
	/**
	 * 处理事件帧
	 * @param rcvData
	 */
	private void processEventReqFrame(byte[] rcvData) {
		short errType;
		byte code;
		byte[] tempBuf = new byte[2];
		int rcvDataIndex = 0;
		
		tempBuf[0] = rcvData[13 + rcvDataIndex];
		rcvDataIndex++;
		tempBuf[1] = rcvData[13 + rcvDataIndex];
		rcvDataIndex++;
		
		errType = Uitl.byteArrayToShort(tempBuf);
		// errType comes from bytes 13 and 14, and code from byte 17. Bytes 15 and 16 are not read.
		code = rcvData[17];
		
		/*发送故障广播*/
		Intent intent = new Intent("com.syvovio.aiip.broadcast.ac.error");
		intent.putExtra("errType", errType);
		intent.putExtra("code", code);
		
		Log.i("AIIP", "设备故障 " + " 故障类型：" + Integer.toHexString(errType) + " 故障代码:" + Integer.toHexString(code));
		// With no activity set, the event is only logged and never broadcast.
		if(activity != null){
			activity.sendBroadcast(intent);
		}
	}	
	
	public void setDeviceManager(DeviceManager deviceManager) {
		this.deviceManager = deviceManager;
	}

	public void setActivity(Activity activity){
		this.activity = activity;
	}

}
