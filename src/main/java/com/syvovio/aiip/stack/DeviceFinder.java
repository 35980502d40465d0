package com.syvovio.aiip.stack;

import android.util.Log;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.UnknownHostException;

/**
 * 设备发现
 *
 */
public class DeviceFinder extends AiipRunnable {
	
	private DatagramSocket udpSocket = null;
	
	public void setUdpSocket(DatagramSocket udpSocket) {
		this.udpSocket = udpSocket;
	}
	
	public DeviceFinder(){
		
	}
	
	@Override
	public void run() {
		//发送发现帧
		DatagramPacket dataPacket = null;
		byte[] sendData = new byte[6];
		// Sized 19, which is the 6 payload bytes plus 13, the minimum frame length
		// DeviceEventManager accepts. makeAiipFrame reports the length it used in frameLen, and
		// only that many bytes are sent.
		byte[] Frame = new byte[19];
		int frameLen = 0;
		
		while(isCanRun()){
			String ip = Uitl.getLocalIp();
			// When no local ip is found, nothing is sent this round. The loop still sleeps and
			// tries again.
			if(ip != null){
				//发现帧负载长度为6：4字节本机ip+2字节端口
				
				/* 设置发现帧负载 */
				System.arraycopy(Uitl.ipToByte(ip), 0, sendData, 0, 4);
				// Four address bytes at offsets 0 to 3 and two port bytes at offsets 4 and 5 fill
				// the 6-byte payload exactly.
				System.arraycopy(Uitl.shortToByteArray((short) 8901), 0, sendData, 4, 2);
				/* 设置发现帧 */
				frameLen = AiipFrame.makeAiipFrame((byte) 1, sendData, 6, Frame);
				
				/* 初始化发送的UDP数据包 */
				try {
					dataPacket =new DatagramPacket(Frame, frameLen, InetAddress.getByName("255.255.255.255"), 8900);
				} catch (UnknownHostException e1) {
					e1.printStackTrace();
				}
				
				/* 发送发现帧 */
				Log.i("AIIP", "发送设备发现帧 " + ip);
				Log.i("AIIP", "send " + Frame.toString());
				try {
					udpSocket.send(dataPacket);
				} catch (SocketException se) {
					se.printStackTrace();
				} catch (IOException ie) {
					ie.printStackTrace();
				}
			}
			
			try {
				Thread.sleep(2000);
			} catch (InterruptedException e) {
				// Restores the interrupt flag instead of leaving the loop. The thread keeps
				// running while isCanRun() holds.
				Thread.currentThread().interrupt();
			}
		}
	}
}
