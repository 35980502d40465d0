/*
 * Sends requests to networked devices over TCP and turns their replies into state on device
 * objects. The public helpers look up a Device by id through deviceManager, pack arguments into a
 * Bundle and call one of the process methods, which also serve the Handler's messages. Each
 * process method builds a payload, wraps it with AiipFrame, writes it on a per-id socket from
 * getTcpSocket, then waits up to 3 s for one reply whose byte 12 must match the expected reply
 * kind. All socket work runs inside synchronized(this), so requests on one communicator never
 * interleave and only one thread at a time touches the socket list. Property replies and some
 * function replies go to updateDeviceState, which writes parsed values into the Device or Ac and
 * passes an updated Ac to aiipController.
 */
package com.syvovio.aiip.stack;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 设置与设备进行交互
 * 
 */
public class DeviceCommunicator {

	/**
	 * Source of Device objects by id. It must be set through setDeviceManager before any request
	 * helper or updateDeviceState runs, because those call it without a null check.
	 */
	private DeviceManager deviceManager;
	/**
	 * Holds one cached entry per device id with its last ip, port and socket. Only getTcpSocket
	 * reads or changes it, and every caller reaches getTcpSocket inside synchronized(this).
	 * Entries are appended and never removed.
	 */
	private List<DeviceTcpSocket> deviceTcpSocketList = new ArrayList<DeviceTcpSocket>();

	/** 设备功能调用处理 **/
	public static final int DEVICE_CALL_FUNC_REQ = 3;

	/** 属性设置消息处理 **/
	public static final int DEVICE_SET_PRPT_REQ = 2;

	/** 设备描述请求消息处理 **/
	public static final int DEVICE_DESC_REQ = 1;
	
	/** 与设备进行交互 **/
	Handler deviceComHandler = new Handler() {

		// Dispatches on msg.what to the matching process method, reading id, ip and port plus the
		// request-specific keys from the message Bundle. The return values are discarded, so
		// whoever sent the message learns nothing of success or failure. The no-arg Handler
		// constructor binds to the looper of the thread that builds this communicator, so the
		// blocking socket work runs on that thread.
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case DEVICE_DESC_REQ:
				processDeviceDescReq(msg.getData().getString("id"), msg.getData()
						.getString("ip"), msg.getData().getInt("port"));
				break;
			case DEVICE_SET_PRPT_REQ:
				// Only the set-property path passes the whole Bundle on, so the sender must store
				// the value under "value" in the form that valueType names.
				processDeviceSetPrptReq(msg.getData().getString("id"), msg.getData()
						.getString("ip"), msg.getData().getInt("port"), msg
						.getData().getShort("propertyCode"), msg.getData()
						.getByte("valueType"), msg.getData());
				break;
			case DEVICE_CALL_FUNC_REQ:
				// The function request reads its own keys, such as ssid, password, activeCode,
				// onOff, hour, minute and repeat, out of this same Bundle.
				processDeviceCallFuncReq(msg.getData().getString("id"), msg.getData()
						.getString("ip"), msg.getData().getInt("port"), msg
						.getData().getShort("funcCode"), msg.getData());
				break;
			}

			super.handleMessage(msg);
		}
	};
	
	/** Closes a request's socket after a failed or late read, so the next request connects anew. */
	private static void closeSocket(Socket socket) {
		try {
			socket.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Must be called before any helper that looks up a device by id.
	 */
	public void setDeviceManager(DeviceManager deviceManager) {
		this.deviceManager = deviceManager;
	}

	/**
	 * Uses the device's current ip and TCP port to send voiceData as one long frame. Returns true
	 * only when the first payload byte of the device's reply is 1.
	 */
	public boolean callDeviceFuncSendVoice(String id, short funcCode,byte[] voiceData) {
		Device device = deviceManager.getDeviceById(id);
		
		return processDeviceCallFuncSendVoiceReq(id, device.getIp(),
				device.getTcpPort(), funcCode,voiceData);

	}
	
	/**
	 * Returns the three readings parsed from the reply. Returns null when no socket could be
	 * opened, when the reply fails verification or is of the wrong kind, or when the 3 s read
	 * times out.
	 */
	public PowerData callDeviceFuncGetPower(String id, short funcCode) {
		Device device = deviceManager.getDeviceById(id);

		return processDeviceCallFuncGetPowerReq(id, device.getIp(),
				device.getTcpPort(), funcCode);

	}
	
	/**
	 * Sends value type 2, which getValTypeOffset's table calls 8-bit unsigned, with the one byte
	 * stored under "value". The ip, port and id keys are set as well, but processDeviceSetPrptReq
	 * takes those as arguments and reads only "value" from the Bundle.
	 */
	public boolean setDevicePropertyU8Val(String id, short propertyCode,byte value) {
		Bundle data = new Bundle();
		
		Device device = deviceManager.getDeviceById(id);
		data.putString("ip", device.getIp());
		data.putInt("port", device.getTcpPort());
		data.putString("id", id);
		data.putShort("propertyCode", propertyCode);
		data.putByte("valueType", (byte) 2);
		data.putByte("value", value);

		return processDeviceSetPrptReq(id, device.getIp(),
				device.getTcpPort(), propertyCode, (byte) 2,data);

	}
	
	/**
	 * Value type 7 is the float type, and processDeviceSetPrptReq writes its 4 bytes as produced
	 * by ByteUtil.putFloat.
	 */
	public boolean setDevicePropertyFVal(String id, short propertyCode,float value) {
		Bundle data = new Bundle();
		
		Device device = deviceManager.getDeviceById(id);
		data.putString("ip", device.getIp());
		data.putInt("port", device.getTcpPort());
		data.putString("id", id);
		data.putShort("propertyCode", propertyCode);
		data.putByte("valueType", (byte) 7);
		data.putFloat("value", value);


		return processDeviceSetPrptReq(id, device.getIp(),
				device.getTcpPort(), propertyCode, (byte) 7,data);

	}
	
	/**
	 * Value type 8 is the string type, and the text is sent GBK-encoded after a 2-byte length.
	 */
	public boolean setDevicePropertyStringVal(String id, short propertyCode,String value) {
		Bundle data = new Bundle();
		
		Device device = deviceManager.getDeviceById(id);
		data.putString("ip", device.getIp());
		data.putInt("port", device.getTcpPort());
		data.putString("id", id);
		data.putShort("propertyCode", propertyCode);
		data.putByte("valueType", (byte) 8);
		data.putString("value", value);

		return processDeviceSetPrptReq(id, device.getIp(),
				device.getTcpPort(), propertyCode, (byte) 8,data);

	}

	/**
	 * Copies positional parameters from paraList into named Bundle keys for
	 * processDeviceCallFuncReq, then sends. Returns false without any network work when no device
	 * has this id. Each list element must already have the cast type, for example Byte for the
	 * timer codes, or a ClassCastException escapes. A list shorter than the code needs throws
	 * IndexOutOfBoundsException.
	 */
	public boolean callDeviceFunc(String id, short funcCode,
			List<Object> paraList) {
		Bundle data = new Bundle();
		boolean result = false;

		Device device = deviceManager.getDeviceById(id);
		if (device != null) {
			data.putString("ip", device.getIp());
			data.putInt("port", device.getTcpPort());
			data.putString("id", id);
			data.putShort("funcCode", funcCode);
			// Codes not listed here put no arguments in the Bundle.
			switch (funcCode) {
			case 3: {
				data.putString("activeCode", (String) paraList.get(0));
				break;
			}
			case 2: {
				data.putString("ssid", (String) paraList.get(0));
				data.putString("password", (String) paraList.get(1));
				break;
			}
			case 5: {
				data.putString("password", (String) paraList.get(0));
				break;
			}
			// Both timer codes take four Byte values in the order onOff, hour, minute, repeat,
			// which is the order the request encoder writes them.
			case 1281:
			case 1282:{
				data.putByte("onOff", (Byte)paraList.get(0));
				data.putByte("hour", (Byte)paraList.get(1));
				data.putByte("minute", (Byte)paraList.get(2));
				data.putByte("repeat", (Byte)paraList.get(3));
				break;
			}
			case 1285: {
				data.putByteArray("voiceData", (byte[])paraList.get(0));
				break;
			}
			default:
				break;
			}

			result = processDeviceCallFuncReq(id, device.getIp(),
					device.getTcpPort(), funcCode, data);
		}

		return result;
	}
	
	/**
	 * 设备方法调用消息处理
	 * 
	 * @param ip
	 * @param port
	 * @param funcCode
	 * @param data
	 */
	public boolean processDeviceCallFuncReq(String id, String ip, int port, short funcCode,
			Bundle data) {
		// Holds the outcome chosen inside the synchronized block. Every path that leaves the read
		// loop or enters the catch sets it before the final return.
		boolean result;
		// Locks the whole exchange, from picking the socket to reading the reply. Without it, two
		// threads could write frames on one socket or read each other's replies.
		synchronized(this){
			
		// A null socket means the connection attempt failed, so the method returns false before
		// anything is written.
		Socket socket = getTcpSocket(id, ip, port);
		if (socket == null)
			return false;
		try {
			InputStream isIn = socket.getInputStream();
			OutputStream osOut = socket.getOutputStream();
			
			int sendDataSize = 0;
			// The buffer has a fixed size of 102450 bytes. Only the first sendDataSize bytes are
			// framed, so the rest of the array is never sent.
			byte sendData[] = new byte[102450];
			int sendDataIndex = 0;
			
			byte[] tempbuf;
			// The payload starts with the 2-byte function code, followed by the argument section
			// encoded per code below.
			tempbuf = Uitl.shortToByteArray(funcCode);
			sendData[sendDataIndex++] = tempbuf[0];
			sendDataSize++;
			sendData[sendDataIndex++] = tempbuf[1];
			sendDataSize++;
			
			switch (funcCode) {
			// After the code comes a count byte of 2. Then ssid and password each get a type byte
			// 8 (string), a 2-byte length and their getBytes() bytes in the platform default
			// charset. Example: ssid "ab" and password "123" give 2+1+1+2+2+1+2+3 = 14 payload
			// bytes.
			case 2: {
				String ssid = data.getString("ssid");
				String password = data.getString("password");
				sendData[sendDataIndex++] = 2;
				sendDataSize++;
				sendData[sendDataIndex++] = 8;
				sendDataSize++;
				tempbuf = Uitl.shortToByteArray((short) ssid.getBytes().length);
				sendData[sendDataIndex++] = tempbuf[0];
				sendDataSize++;
				sendData[sendDataIndex++] = tempbuf[1];
				sendDataSize++;
				System.arraycopy(ssid.getBytes(), 0, sendData, sendDataIndex,
						ssid.getBytes().length);
				sendDataIndex += ssid.getBytes().length;
				sendDataSize += ssid.getBytes().length;
				sendData[sendDataIndex++] = 8;
				sendDataSize++;
				tempbuf = Uitl.shortToByteArray((short) password.getBytes().length);
				sendData[sendDataIndex++] = tempbuf[0];
				sendDataSize++;
				sendData[sendDataIndex++] = tempbuf[1];
				sendDataSize++;
				System.arraycopy(password.getBytes(), 0, sendData,
						sendDataIndex, password.getBytes().length);
				sendDataIndex += password.getBytes().length;
				sendDataSize += password.getBytes().length;

				break;
			}
			// Sends one string argument: count 1, type 8, a 2-byte length, then the bytes.
			// Example: activeCode "AB" gives 2+1+1+2+2 = 8 payload bytes and a 21-byte frame
			// array.
			case 3: {
				String activeCode = data.getString("activeCode");
				sendData[sendDataIndex++] = 1;
				sendDataSize++;
				sendData[sendDataIndex++] = 8;
				sendDataSize++;
				tempbuf = Uitl.shortToByteArray((short) activeCode.getBytes().length);
				sendData[sendDataIndex++] = tempbuf[0];
				sendDataSize++;
				sendData[sendDataIndex++] = tempbuf[1];
				sendDataSize++;
				System.arraycopy(activeCode.getBytes(), 0, sendData,
						sendDataIndex, activeCode.getBytes().length);
				sendDataIndex += activeCode.getBytes().length;
				sendDataSize += activeCode.getBytes().length;

				break;
			}
			
			// Uses the same single-string layout as code 3, carrying the password instead of the
			// activeCode.
			case 5: {

				String password = data.getString("password");
				sendData[sendDataIndex++] = 1;
				sendDataSize++;
				sendData[sendDataIndex++] = 8;
				sendDataSize++;
				tempbuf = Uitl.shortToByteArray((short) password.getBytes().length);
				sendData[sendDataIndex++] = tempbuf[0];
				sendDataSize++;
				sendData[sendDataIndex++] = tempbuf[1];
				sendDataSize++;
				System.arraycopy(password.getBytes(), 0, sendData,
						sendDataIndex, password.getBytes().length);
				sendDataIndex += password.getBytes().length;
				sendDataSize += password.getBytes().length;

				break;

			}
			
			// Sends three arguments after count 3: type 2 with onOff, type 9 (time) with hour then
			// minute, and type 2 with repeat. That makes 2+1+2+3+2 = 10 payload bytes.
			case 1281:
			case 1282:{
				sendData[sendDataIndex++] = 3;
				sendDataSize++;
				sendData[sendDataIndex++] = 2;
				sendDataSize++;
				sendData[sendDataIndex++] = data.getByte("onOff");
				sendDataSize++;
				
				sendData[sendDataIndex++] = 9;
				sendDataSize++;
				sendData[sendDataIndex++] = data.getByte("hour");
				sendDataSize++;
				sendData[sendDataIndex++] = data.getByte("minute");
				sendDataSize++;
				
				sendData[sendDataIndex++] = 2;
				sendDataSize++;
				sendData[sendDataIndex++] = data.getByte("repeat");		
				sendDataSize++;
				break;
			}
			default:
				break;
			}
			// The frame array is 13 bytes longer than the payload and is handed to
			// AiipFrame.makeAiipFrame to fill. Replies are read back with their payload starting
			// at index 13.
			byte[] sendMsgData = new byte[11 + 2 + sendDataSize];
			AiipFrame.makeAiipFrame((byte) 7, sendData, sendDataSize, sendMsgData);
			osOut.write(sendMsgData);
			osOut.flush();

			// 这些方法不等待设备反馈
			if (funcCode == 2) {
				// For these codes the method returns as soon as the frame is written and flushed.
				// Here true only means the write did not throw.
				return true;
				
			}else if(funcCode == 4){
				return true;
			}else if(funcCode == 5){
				return true;
			}

			// Each pass does one read of up to 1024 bytes and judges that chunk as a whole frame.
			// A positive count or end of stream leaves the loop, and a wait past the timeout
			// throws into the catch.
			byte[] rcv = new byte[1024];
			while (true) {
				// After 3 s a SocketTimeoutException is thrown. It is an IOException, so it lands
				// in the catch, which closes the socket and returns false.
				socket.setSoTimeout(3000);
				int count = isIn.read(rcv);
				if (count > 0) {
					// Byte 12 holds the reply kind and must be 8 for a function reply. Any other
					// kind gives false without touching device state.
					if (AiipFrame.verifyAiipFrameOk(rcv, count)) {
						// 设备方法调用反馈
						if (rcv[12] == 8) {
							Log.i("AIIP", "设备方法调用反馈");
							String fbk = "返回数据：";
							// Logs each payload byte from index 13 on in hex. Bytes above 0x7F
							// print as eight digits because they are sign-extended to int.
							for (int k = 0; k < (count - 13); k++) {
								fbk += " " + Integer.toHexString(rcv[k + 13]);
							}
							
							Log.i("AIIP", fbk);
							
							// The copy is trimmed to count, so the parser's bounds checks stop at
							// the received data instead of reading leftover bytes of the 1024-byte
							// buffer.
							processDeviceCallFuncRsp(id, Arrays.copyOf(rcv, count), funcCode);
							
							result = true;
						}else{
							result = false;
						}
						break;
					}else
					{
						result = false;
						break;
					}
				} else if (count == -1) {
					// A read of -1 means the peer closed the stream. Closing here lets
					// getTcpSocket see isClosed and reconnect on the next request.
					socket.close();
					result = false;
					break;
				}
			}

		} catch (IOException e) {
			e.printStackTrace();
			result = false;
			closeSocket(socket);
		}
		
		}
		
		return result;
	}
	
	/**
	 * Only codes 1, 1281 and 1282 have their reply parsed into device state. Every code returns
	 * true whether or not anything was parsed.
	 */
	private boolean processDeviceCallFuncRsp(String id, byte[] rcv, short funcCode)
	{
		
		switch (funcCode) {
		case 1:
		case 1281:
		case 1282:
			updateDeviceState(id,rcv); 
			return true;
		default:	
			return true;
		}
		
	}
	
	/**
	 * 语音发送消息处理
	 * 
	 * @param ip
	 * @param port
	 * @param funcCode
	 * @param voiceData
	 */
	private boolean processDeviceCallFuncSendVoiceReq(String id, String ip, int port, short funcCode,byte[] voiceData) {
		boolean result;
		synchronized(this){
			
		Socket socket = getTcpSocket(id, ip, port);
		if (socket == null)
			return false;
		try {
			InputStream isIn = socket.getInputStream();
			OutputStream osOut = socket.getOutputStream();
				
			int sendDataSize = 0;
			// Sizes the buffer as the voice data plus 50 bytes, which leaves room for the 2-byte
			// code in front.
			byte sendData[] = new byte[voiceData.length+50];
			int sendDataIndex = 0;
			
			
			byte[] tempbuf;
			tempbuf = Uitl.shortToByteArray(funcCode);
			sendData[sendDataIndex++] = tempbuf[0];
			sendDataSize++;
			sendData[sendDataIndex++] = tempbuf[1];
			sendDataSize++;
				
			// The voice bytes follow the code directly, with no count, type or length fields.
			// Example: 1000 voice bytes give a 1002-byte payload and a 1015-byte frame array.
			System.arraycopy(voiceData, 0, sendData,
					sendDataIndex, voiceData.length);
			sendDataIndex += voiceData.length;
			sendDataSize += voiceData.length;
			
			byte[] sendMsgData = new byte[11 + 2 + sendDataSize];
			// Uses the long-frame builder instead of makeAiipFrame, with the output array sized
			// the same 13 bytes over the payload.
			AiipFrame.makeAiipLongFrame((byte) 7, sendData, sendDataSize, sendMsgData);
			osOut.write(sendMsgData);
			osOut.flush();

			byte[] rcv = new byte[1024];
			while (true) {
				socket.setSoTimeout(3000);
				int count = isIn.read(rcv);
				if (count > 0) {
					if (AiipFrame.verifyAiipFrameOk(rcv, count)) {
						// 设备方法调用反馈
						if (rcv[12] == 8) {
							String fbk = "返回数据：";
							for (int k = 0; k < (count - 13); k++) {
								fbk += " " + Integer.toHexString(rcv[k + 13]);
							}
							
							Log.i("AIIP", fbk);
							
							// The first reply payload byte decides the result: 1 gives true, and
							// any other value gives false.
							if(rcv[13] == 1)
								result = true;
							else
								result = false;
						}else{
							result = false;
						}
						break;
					}else
					{
						result = false;
						break;
					}
				} else if (count == -1) {
					socket.close();
					result = false;
					break;
				}
			}

		} catch (IOException e) {
			e.printStackTrace();
			result = false;
			closeSocket(socket);
		}
		}
		
		return result;
	}
	
	public PowerData processDeviceCallFuncGetPowerReq(String id, String ip, int port, short funcCode) {

		PowerData data;
				
		synchronized(this){
		
		Socket socket = getTcpSocket(id, ip, port);
		if (socket == null)
			return null;
		try {
			InputStream isIn = socket.getInputStream();
			OutputStream osOut = socket.getOutputStream();

			int sendDataSize = 0;
			// Only the 2-byte function code is sent, so 50 bytes is ample.
			byte sendData[] = new byte[50];
			int sendDataIndex = 0;

			byte[] tempbuf;
			tempbuf = Uitl.shortToByteArray(funcCode);
			sendData[sendDataIndex++] = tempbuf[0];
			sendDataSize++;
			sendData[sendDataIndex++] = tempbuf[1];
			sendDataSize++;

			byte[] sendMsgData = new byte[11 + 2 + sendDataSize];
			AiipFrame.makeAiipFrame((byte) 7, sendData,
					sendDataSize, sendMsgData);
			osOut.write(sendMsgData);
			osOut.flush();

			byte[] rcv = new byte[1024];
			while (true) {
				socket.setSoTimeout(3000);
				int count = isIn.read(rcv);
				if (count > 0) {
					if (AiipFrame.verifyAiipFrameOk(rcv, count)) {
						// 设备方法调用反馈
						if (rcv[12] == 8) {
							// A PowerData object is created only for a verified reply of kind 8.
							// Every other outcome leaves data null.
							data = new PowerData();
							
							String fbk = "返回数据：";
							for (int k = 0; k < (count - 13); k++) {
								fbk += " " + Integer.toHexString(rcv[k + 13]);
							}
							
							Log.i("AIIP", fbk);
							
							// The three values sit back to back at fixed offsets of the receive
							// buffer: an int at 13, an int at 17 and a float at 21.
							data.powerW = ByteUtil.getInt(rcv, 13);
							
							data.powerAvgW = ByteUtil.getInt(rcv,17);
							
							data.powerTotalkWh = ByteUtil.getFloat(rcv, 21);							
							
						}else{
							data =  null;
						}
						break;
					}else
					{
						data =  null;
						break;
					}
				} else if (count == -1) {
					socket.close();
					data =  null;
					break;
				}
			}

		} catch (IOException e) {
			e.printStackTrace();
			data =   null;
			closeSocket(socket);
		}
		
		}
		
		return data;
	}
	
	

	public boolean processDeviceSetPrptReq(String id, String ip, int port,
			short propertyCode, byte valType,Bundle data) {
		boolean result;
		synchronized(this){
		
		Socket socket = getTcpSocket(id, ip, port);
		if (socket == null)
			return false;
		
		
		try {
			InputStream isIn = socket.getInputStream();
			OutputStream osOut = socket.getOutputStream();

			// 发送数据
			int sendDataSize = 0;
			// Payload layout: byte 2, 2-byte propertyCode, valType, then the value. A longer string
			// value grows the buffer beyond 50 bytes.
			byte sendData[] = new byte[50];
			int sendDataIndex = 0;

			byte[] tempbuf;

			// The leading byte 2 comes before the property code. Example: setDevicePropertyU8Val
			// gives 1+2+1+1 = 5 payload bytes and an 18-byte frame array.
			sendData[sendDataIndex++] = 2;
			sendDataSize++;

			tempbuf = Uitl.shortToByteArray(propertyCode);
			sendData[sendDataIndex++] = tempbuf[0];
			sendDataSize++;
			sendData[sendDataIndex++] = tempbuf[1];
			sendDataSize++;

			sendData[sendDataIndex++] = valType;
			sendDataSize++;
			// Value types other than 1, 2, 7 and 8 send nothing after the type byte.
			switch (valType) {
			case 1:
			case 2:{
				byte vlc = data.getByte("value");
				sendData[sendDataIndex++] = vlc;
				// getValTypeOffset gives 1 for both 8-bit types, which matches the single byte
				// written.
				sendDataSize += this.getValTypeOffset(valType);
				
				break;
			}
			case 7:{
				// ByteUtil.putFloat writes into an 8-byte scratch array, but only its first four
				// bytes are copied. That matches the width 4 that getValTypeOffset gives type 7.
				tempbuf = new byte[8];
				ByteUtil.putFloat(tempbuf,data.getFloat("value"),0);
				
				sendData[sendDataIndex++] = tempbuf[0];
				sendDataSize++;
				sendData[sendDataIndex++] = tempbuf[1];
				sendDataSize++;
				sendData[sendDataIndex++] = tempbuf[2];
				sendDataSize++;
				sendData[sendDataIndex++] = tempbuf[3];
				sendDataSize++;
				
				break;
			}
			case 8:{
				String strVal = data.getString("value");
				byte[] strBuf;
				// An UnsupportedEncodingException here is an IOException, so the catch turns it
				// into false.
				strBuf = strVal.getBytes("GBK");
				tempbuf = Uitl.shortToByteArray((short) strBuf.length);
				sendData[sendDataIndex++] = tempbuf[0];
				sendDataSize++;
				sendData[sendDataIndex++] = tempbuf[1];
				sendDataSize++;
				sendData = Arrays.copyOf(sendData, Math.max(sendData.length, sendDataIndex + strBuf.length));
				System.arraycopy(strBuf, 0, sendData, sendDataIndex,
						strBuf.length);
				sendDataIndex += strBuf.length;
				sendDataSize += strBuf.length;
				break;
			}
			default:
				break;
			}
			byte[] sendMsgData = new byte[11 + 2 + sendDataSize];
			// Passes 5 as the frame's first argument, where function calls pass 7 and the
			// description request passes 3.
			AiipFrame.makeAiipFrame((byte) 5, sendData,
					sendDataSize, sendMsgData);

			osOut.write(sendMsgData);
			osOut.flush();

			byte[] rcv = new byte[1024];

			while (true) {
				// A read that waits longer than 3 s throws SocketTimeoutException, giving false.
				socket.setSoTimeout(3000);
				int count = isIn.read(rcv);
				if (count > 0) {
					if (AiipFrame.verifyAiipFrameOk(rcv, count)) {
						// Byte 12 must be 6 for a property-set reply. Its payload is then parsed
						// by updateDeviceState with the same state-list layout used for function
						// replies, using a trimmed copy for the same bounds reason.
						if (rcv[12] == 6) {
							Log.i("AIIP", "设备属性设置反馈");
							String fbk = "返回数据：";
							for (int k = 0; k < (count - 13); k++) {
								fbk += " " + Integer.toHexString(rcv[k + 13]);
							}
							
							Log.i("AIIP", fbk);
							
							// 更新设备状态表
							updateDeviceState(id, Arrays.copyOf(rcv, count));
							
							result =  true;
						}else
						{
							result =  false;
						}
						break;
					}else
					{
						result =  false;
						break;
					}
				} else if (count == -1) {
					socket.close();
					result =  false;
					break;
				}
			}

		} catch (IOException e) {
			e.printStackTrace();
			result =  false;
			closeSocket(socket);
		}
		
		}
		
		return result;
	}

	public DeviceDesc processDeviceDescReq(String id, String ip, int port) {
		DeviceDesc desc;
		
		synchronized(this){
		
		Socket socket = getTcpSocket(id, ip, port);
		if (socket == null)
			return null;
		
		
		try {
			InputStream isIn = socket.getInputStream();
			OutputStream osOut = socket.getOutputStream();

			// The request has no payload, so makeAiipFrame gets null with size 0 and only the
			// 13-byte array.
			byte[] sendum = new byte[11 + 2];
			AiipFrame.makeAiipFrame((byte) 3, null, 0, sendum);
			osOut.write(sendum);
			osOut.flush();

			// 接收数据
			byte[] rcvb = new byte[1024];
			byte[] tempBuf = new byte[2];

			while(true){
				socket.setSoTimeout(3000);
				int count = isIn.read(rcvb);
				
				if (count > 0) {
					if (AiipFrame.verifyAiipFrameOk(rcvb, count)) {
						// Kind 4 is the description reply. Type and model are 2-byte values at
						// 13–14 and 15–16, each decoded through the reused tempBuf.
						if (rcvb[12] == 4) {
							desc = new DeviceDesc();
														
							tempBuf[0] = rcvb[13];
							tempBuf[1] = rcvb[14];
							
							short type = Uitl.byteArrayToShort(tempBuf);
							
							tempBuf[0] = rcvb[15];
							tempBuf[1] = rcvb[16];
							
							short model = Uitl.byteArrayToShort(tempBuf);
							
							desc.setType(type);
							desc.setModel(model);
							
						}else
						{
							desc =  null;
						}
						break;
					}else
					{
						desc =  null;
						break;
					}
				} else if (count == -1) {
					socket.close();
					desc =  null;
					break;
				}
			}

		} catch (IOException e) {
			e.printStackTrace();
			desc =  null;
			closeSocket(socket);
		}
		
		}
		
		return desc;
	}
	
	/**
	 * Returns a connected socket for the id, reusing the cached one when ip and port match and it
	 * is still open, or null when no connection can be made. Entries are matched by id alone.
	 * Example: if the entry for id "d1" holds another address, its old socket is closed, the entry
	 * takes the new ip and port, and a new connection is opened. Constructing a Socket blocks
	 * until it connects or fails.
	 */
	private Socket getTcpSocket(String id, String ip, int port)
	{
		Socket s = null;
		
		for(int i=0;i<this.deviceTcpSocketList.size();i++){
			if(this.deviceTcpSocketList.get(i).getId().equals(id)){
				
				// The device has moved to another address, so the cached socket cannot be reused.
				if(!this.deviceTcpSocketList.get(i).getIp().equals(ip)
						|| this.deviceTcpSocketList.get(i).getPort() != port){
					
						try {
							if (this.deviceTcpSocketList.get(i).getTcpSocket() != null)
								this.deviceTcpSocketList.get(i).getTcpSocket().close();
						} catch (IOException e1) {
							e1.printStackTrace();
						}
						this.deviceTcpSocketList.get(i).setIp(ip);
						this.deviceTcpSocketList.get(i).setPort(port);
						try {
							// The old socket is closed and replaced here.
							s = new Socket(InetAddress.getByName(ip), port);
						} catch (UnknownHostException e1) {
							s = null;
							e1.printStackTrace();
						} catch (IOException e1) {
							s = null;
							e1.printStackTrace();
						}
					this.deviceTcpSocketList.get(i).setTcpSocket(s);
					break;
					
				}else{
					// The address is unchanged, so the socket is reused unless it is missing or no
					// longer usable.
					s = this.deviceTcpSocketList.get(i).getTcpSocket();
					
					if(s == null){
						try {
							s = new Socket(InetAddress.getByName(ip), port);
						} catch (UnknownHostException e1) {
							s = null;
							e1.printStackTrace();
						} catch (IOException e1) {
							s = null;
							e1.printStackTrace();
						}
						this.deviceTcpSocketList.get(i).setTcpSocket(s);
						break;
						
					}else if (s.isClosed()||!s.isConnected()
							|| s.isInputShutdown() || s.isOutputShutdown()) {
						// Replaces a socket that is closed, never connected or half shut down. An
						// open socket leaves s non-null, so the loop goes on and the method
						// returns it.
						try {
							s = new Socket(InetAddress.getByName(ip), port);
						} catch (UnknownHostException e1) {
							s = null;
							e1.printStackTrace();
						} catch (IOException e1) {
							s = null;
							e1.printStackTrace();
						}
						this.deviceTcpSocketList.get(i).setTcpSocket(s);
						
						break;
					}
					
				}
			}
		}
		
		// Runs when no entry has this id, or when a connect inside the loop failed. A new entry is
		// appended whenever s is still null here, even if this attempt also fails, so a second
		// entry for the same id is possible.
		if(s == null){
			try {
				s = new Socket(InetAddress.getByName(ip), port);
			} catch (UnknownHostException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			
			DeviceTcpSocket deviceTcpSocket = new DeviceTcpSocket();
			deviceTcpSocket.setId(id);
			deviceTcpSocket.setIp(ip);
			deviceTcpSocket.setPort(port);
			deviceTcpSocket.setTcpSocket(s);
			
			this.deviceTcpSocketList.add(deviceTcpSocket);
		}
		
		return s;
	}
	
	/**
	 * Parses a reply's state list into the device objects. From index 13 it reads a 2-byte entry
	 * count, then for each entry a 2-byte property code, one skipped byte, a value-type byte and
	 * the value, whose width getValTypeOffset gives. Example: count 1 and code 1 with type 2 reads
	 * the power byte at payload offset 6 and leaves rcvDataIndex at 7.
	 */
	private void updateDeviceState(String id, byte rcvData[]) {
		// 更新设备状态表
		byte[] tempBuf = new byte[2];			
		short stateNum;
		Device device;
		int rcvDataIndex = 0;
		// Set by any Ac case. If it is set once parsing ends, the controller is told about this
		// Ac.
		Ac ac = null;
		
		// Running off the array or meeting a negative length ends parsing early. Values already
		// set stay, and the controller update below still runs.
		try {
		tempBuf[0] = rcvData[13 + rcvDataIndex++];
		tempBuf[1] = rcvData[13 + rcvDataIndex++];
		stateNum = Uitl.byteArrayToShort(tempBuf);
		
		// A count with its top bit set decodes as a negative short, and then no entries are
		// parsed.
		for (int i = 0; i < stateNum; i++) {
			
			tempBuf[0] = rcvData[13 + rcvDataIndex++];	
			tempBuf[1] = rcvData[13 + rcvDataIndex++];
						
			// 按属性编码解析
			switch (Uitl.byteArrayToShort(tempBuf)) {
			// Codes 1 and 2 apply to any device, while codes from 1281 on apply only when the
			// device is an Ac. A code with no case, or an Ac code on another device, moves the
			// index past its 2 code bytes only.
			case 1: {
				device = deviceManager.getDeviceById(id);

				// The byte after the code is skipped without being read, in every case.
				rcvDataIndex++;
				
				byte valType = rcvData[13 + rcvDataIndex++];
				
				// Only the first value byte is passed to setPower, and the index then moves by the
				// full width of the stated type.
				device.setPower(rcvData[13 + rcvDataIndex]);
				
				rcvDataIndex += this.getValTypeOffset(valType);
				break;
			}
			case 2: {
				device = deviceManager.getDeviceById(id);

				rcvDataIndex++;
				byte valType = rcvData[13 + rcvDataIndex++];
				tempBuf[0] = rcvData[13 + rcvDataIndex++];
				tempBuf[1] = rcvData[13 + rcvDataIndex++];
				// The name is a length-prefixed GBK string. The index moves past the type, the 2
				// length bytes and len bytes. A negative len throws NegativeArraySizeException
				// into the outer catch.
				short len = Uitl.byteArrayToShort(tempBuf);
				byte[] data = new byte[len];
				System.arraycopy(rcvData, 13 + rcvDataIndex, data, 0,
						len);
				String name = null;
				try {
					// If GBK decoding fails, name stays null and is still passed to setName.
					name = new String(data, "GBK");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				device.setName(name);
				rcvDataIndex += len;
				break;
			}
			case 1281: {
				if(deviceManager.getDeviceById(id) instanceof Ac){
					ac = (Ac) deviceManager
					.getDeviceById(id);

					rcvDataIndex++;
					
					byte valType = rcvData[13 + rcvDataIndex++];
					
					ac.setAutoMode(rcvData[13 + rcvDataIndex]);
					
					rcvDataIndex += this.getValTypeOffset(valType);
				}
				break;
			}
			case 1282: {
				if(deviceManager.getDeviceById(id) instanceof Ac){
					ac = (Ac) deviceManager
					.getDeviceById(id);

					rcvDataIndex++;
					
					byte valType = rcvData[13 + rcvDataIndex++];
					
					ac.setTemperature(ByteUtil.getFloat(rcvData, 13 + rcvDataIndex));
					
					rcvDataIndex += this.getValTypeOffset(valType);
				}
				break;
			}
			case 1283: {
				if(deviceManager.getDeviceById(id) instanceof Ac){
					ac = (Ac) deviceManager
					.getDeviceById(id);

					rcvDataIndex++;
					
					byte valType = rcvData[13 + rcvDataIndex++];
					
					ac.setMode(rcvData[13 + rcvDataIndex]);
					
					rcvDataIndex += this.getValTypeOffset(valType);
				}
				break;
			}
			case 1284: {
				if(deviceManager.getDeviceById(id) instanceof Ac){
					ac = (Ac) deviceManager
					.getDeviceById(id);

					rcvDataIndex++;
					
					byte valType = rcvData[13 + rcvDataIndex++];
					
					ac.setWindSpeed(rcvData[13 + rcvDataIndex]);
					
					rcvDataIndex += this.getValTypeOffset(valType);
				}
				break;
			}
			case 1285: {
				if(deviceManager.getDeviceById(id) instanceof Ac){
					ac = (Ac) deviceManager
					.getDeviceById(id);

					rcvDataIndex++;
					
					byte valType = rcvData[13 + rcvDataIndex++];
					
					ac.setHorizontalWind(rcvData[13 + rcvDataIndex]);
					
					rcvDataIndex += this.getValTypeOffset(valType);
				}
				break;
			}
			case 1286: {
				if(deviceManager.getDeviceById(id) instanceof Ac){
					ac = (Ac) deviceManager
					.getDeviceById(id);

					rcvDataIndex++;
					
					byte valType = rcvData[13 + rcvDataIndex++];
					
					ac.setVerticalWind(rcvData[13 + rcvDataIndex]);
					
					rcvDataIndex += this.getValTypeOffset(valType);
				}
				break;
			}
			case 1287: {
				if(deviceManager.getDeviceById(id) instanceof Ac){
					ac = (Ac) deviceManager
					.getDeviceById(id);

					rcvDataIndex++;
					
					byte valType = rcvData[13 + rcvDataIndex++];
					
					ac.setFresh(rcvData[13 + rcvDataIndex]);
					
					rcvDataIndex += this.getValTypeOffset(valType);
				}
				break;
			}
			case 1288: {
				if(deviceManager.getDeviceById(id) instanceof Ac){
					ac = (Ac) deviceManager
					.getDeviceById(id);

					rcvDataIndex++;
					
					byte valType = rcvData[13 + rcvDataIndex++];
					
					ac.setSleep(rcvData[13 + rcvDataIndex]);
					
					rcvDataIndex += this.getValTypeOffset(valType);
				}
				break;
			}
			case 1289: {
				if(deviceManager.getDeviceById(id) instanceof Ac){
					ac = (Ac) deviceManager
					.getDeviceById(id);

					rcvDataIndex++;
					
					byte valType = rcvData[13 + rcvDataIndex++];
					
					ac.setElectricalHeating(rcvData[13 + rcvDataIndex]);
					
					rcvDataIndex += this.getValTypeOffset(valType);
				}
				break;
			}
			case 1290: {
				if(deviceManager.getDeviceById(id) instanceof Ac){
					ac = (Ac) deviceManager
					.getDeviceById(id);

					rcvDataIndex++;
					
					byte valType = rcvData[13 + rcvDataIndex++];
					
					ac.setAntiCondensation(rcvData[13 + rcvDataIndex]);
					
					rcvDataIndex += this.getValTypeOffset(valType);
				}
				break;
			}
			case 1291: {
				if(deviceManager.getDeviceById(id) instanceof Ac){
					ac = (Ac) deviceManager
					.getDeviceById(id);

					rcvDataIndex++;
					
					byte valType = rcvData[13 + rcvDataIndex++];
					
					ac.setTimingPowerOn(rcvData[13 + rcvDataIndex]);
					
					rcvDataIndex += this.getValTypeOffset(valType);
				}
				break;
			}
			case 1292: {
				if(deviceManager.getDeviceById(id) instanceof Ac){
					ac = (Ac) deviceManager
					.getDeviceById(id);

					rcvDataIndex++;
					
					byte valType = rcvData[13 + rcvDataIndex++];
					
					// A time value is hour then minute, which matches the width 2 that
					// getValTypeOffset gives type 9.
					ac.getTimingPowerOnTime().hour = rcvData[13 + rcvDataIndex];
					ac.getTimingPowerOnTime().minute = rcvData[13 + rcvDataIndex + 1];
					
					rcvDataIndex += this.getValTypeOffset(valType);
				}
				break;
			}
			case 1293: {
				if(deviceManager.getDeviceById(id) instanceof Ac){
					ac = (Ac) deviceManager
					.getDeviceById(id);

					rcvDataIndex++;
					
					byte valType = rcvData[13 + rcvDataIndex++];
					
					ac.setTimingPowerOff(rcvData[13 + rcvDataIndex]);
					
					rcvDataIndex += this.getValTypeOffset(valType);
				}
				break;
			}
			case 1294: {
				if(deviceManager.getDeviceById(id) instanceof Ac){
					ac = (Ac) deviceManager
					.getDeviceById(id);

					rcvDataIndex++;
					
					byte valType = rcvData[13 + rcvDataIndex++];
					
					ac.getTimingPowerOffTime().hour = rcvData[13 + rcvDataIndex];
					ac.getTimingPowerOffTime().minute = rcvData[13 + rcvDataIndex + 1];
					
					rcvDataIndex += this.getValTypeOffset(valType);
				}
				break;
			}
			case 1295: {
				if(deviceManager.getDeviceById(id) instanceof Ac){
					ac = (Ac) deviceManager
					.getDeviceById(id);

					rcvDataIndex++;
					
					byte valType = rcvData[13 + rcvDataIndex++];
					
					ac.setWindForUser(rcvData[13 + rcvDataIndex]);
					
					rcvDataIndex += this.getValTypeOffset(valType);
				}
				break;
			}
			case 1296: {
				if(deviceManager.getDeviceById(id) instanceof Ac){
					ac = (Ac) deviceManager
					.getDeviceById(id);

					rcvDataIndex++;
					
					byte valType = rcvData[13 + rcvDataIndex++];
					
					ac.setIndoorTemperature((ByteUtil.getFloat(rcvData,13 + rcvDataIndex)));
					
					rcvDataIndex += this.getValTypeOffset(valType);
				}
				break;
			}
			case 1297: {
				if(deviceManager.getDeviceById(id) instanceof Ac){
					ac = (Ac) deviceManager
					.getDeviceById(id);

					rcvDataIndex++;
					
					byte valType = rcvData[13 + rcvDataIndex++];
					
					ac.setCurrent(ByteUtil.getFloat(rcvData, 13 + rcvDataIndex));
					
					rcvDataIndex += this.getValTypeOffset(valType);
				}
				break;
			}
			case 1298: {
				if(deviceManager.getDeviceById(id) instanceof Ac){
					ac = (Ac) deviceManager
					.getDeviceById(id);

					rcvDataIndex++;
					
					byte valType = rcvData[13 + rcvDataIndex++];
					
					ac.setAirQuality(rcvData[13 + rcvDataIndex]);
					
					rcvDataIndex += this.getValTypeOffset(valType);
				}
				break;
			}
			case 1299: {
				if(deviceManager.getDeviceById(id) instanceof Ac){
					ac = (Ac) deviceManager
					.getDeviceById(id);

					rcvDataIndex++;
					
					byte valType = rcvData[13 + rcvDataIndex++];
					
					ac.setLight(rcvData[13 + rcvDataIndex]);
					
					rcvDataIndex += this.getValTypeOffset(valType);
				}
				break;
			}
			
			case 1300: {
				if(deviceManager.getDeviceById(id) instanceof Ac){
					ac = (Ac) deviceManager
					.getDeviceById(id);

					rcvDataIndex++;
					
					byte valType = rcvData[13 + rcvDataIndex++];
					
					ac.setHumidity(rcvData[13 + rcvDataIndex]);
					
					rcvDataIndex += this.getValTypeOffset(valType);
				}
				break;
			}
			case 1302: {
				if(deviceManager.getDeviceById(id) instanceof Ac){
					ac = (Ac) deviceManager
					.getDeviceById(id);

					rcvDataIndex++;
					
					byte valType = rcvData[13 + rcvDataIndex++];
					
					ac.setAirQualityLevel(rcvData[13 + rcvDataIndex]);
					
					rcvDataIndex += this.getValTypeOffset(valType);
				}
				break;
			}
			case 1303: {
				if(deviceManager.getDeviceById(id) instanceof Ac){
					ac = (Ac) deviceManager
					.getDeviceById(id);

					rcvDataIndex++;
					
					byte valType = rcvData[13 + rcvDataIndex++];
					
					// This value is read as two bytes through tempBuf, and the index moves by
					// those two reads instead of through getValTypeOffset.
					tempBuf[0] = rcvData[13 + rcvDataIndex++];
					tempBuf[1] = rcvData[13 + rcvDataIndex++];
					
					ac.setFilterNetLeftTime(Uitl.byteArrayToShort(tempBuf));			
				}
				break;
			}
			case 1304: {
				if(deviceManager.getDeviceById(id) instanceof Ac){
					ac = (Ac) deviceManager
					.getDeviceById(id);

					rcvDataIndex++;
					
					byte valType = rcvData[13 + rcvDataIndex++];
					
					ac.setOutdoorTemperature((ByteUtil.getFloat(rcvData,13 + rcvDataIndex)));
					
					rcvDataIndex += this.getValTypeOffset(valType);
				}
				break;
			}
			case 1305: {
				if(deviceManager.getDeviceById(id) instanceof Ac){
					ac = (Ac) deviceManager
					.getDeviceById(id);

					rcvDataIndex++;
					
					byte valType = rcvData[13 + rcvDataIndex++];
					
					ac.setWifiMode(rcvData[13 + rcvDataIndex]);
					
					rcvDataIndex += this.getValTypeOffset(valType);
				}
				break;
			}
			case 1306: {
				if(deviceManager.getDeviceById(id) instanceof Ac){
					ac = (Ac) deviceManager
					.getDeviceById(id);

					rcvDataIndex++;
					
					byte valType = rcvData[13 + rcvDataIndex++];
					
					tempBuf[0] = rcvData[13 + rcvDataIndex++];
					tempBuf[1] = rcvData[13 + rcvDataIndex++];
					short len = Uitl.byteArrayToShort(tempBuf);
					byte[] data = new byte[len];
					System.arraycopy(rcvData, 13 + rcvDataIndex, data, 0,
							len);
					
					// Unlike the name case, these strings are decoded with the platform default
					// charset.
					ac.setAcType(new String(data));
					rcvDataIndex += len;
				}
				break;
			}
			case 1307: {
				if(deviceManager.getDeviceById(id) instanceof Ac){
					ac = (Ac) deviceManager
					.getDeviceById(id);

					rcvDataIndex++;
					
					byte valType = rcvData[13 + rcvDataIndex++];
					
					tempBuf[0] = rcvData[13 + rcvDataIndex++];
					tempBuf[1] = rcvData[13 + rcvDataIndex++];
					short len = Uitl.byteArrayToShort(tempBuf);
					byte[] data = new byte[len];
					System.arraycopy(rcvData, 13 + rcvDataIndex, data, 0,
							len);
					
					ac.setSocVer(new String(data));
					rcvDataIndex += len;
				}
				break;
			}
			case 1308: {
				if(deviceManager.getDeviceById(id) instanceof Ac){
					ac = (Ac) deviceManager
					.getDeviceById(id);

					rcvDataIndex++;
					
					byte valType = rcvData[13 + rcvDataIndex++];
					
					tempBuf[0] = rcvData[13 + rcvDataIndex++];
					tempBuf[1] = rcvData[13 + rcvDataIndex++];
					short len = Uitl.byteArrayToShort(tempBuf);
					byte[] data = new byte[len];
					System.arraycopy(rcvData, 13 + rcvDataIndex, data, 0,
							len);
					
					ac.setAcSN(new String(data));
					rcvDataIndex += len;
				}
				break;
			}
			case 1309: {
				if(deviceManager.getDeviceById(id) instanceof Ac){
					ac = (Ac) deviceManager
					.getDeviceById(id);

					rcvDataIndex++;
					
					byte valType = rcvData[13 + rcvDataIndex++];
					
					tempBuf[0] = rcvData[13 + rcvDataIndex++];
					tempBuf[1] = rcvData[13 + rcvDataIndex++];
					short len = Uitl.byteArrayToShort(tempBuf);
					byte[] data = new byte[len];
					System.arraycopy(rcvData, 13 + rcvDataIndex, data, 0,
							len);
					
					ac.setSoftVer(new String(data));
					rcvDataIndex += len;
				}
				break;
			}
			case 1310: {
				if(deviceManager.getDeviceById(id) instanceof Ac){
					ac = (Ac) deviceManager
					.getDeviceById(id);

					rcvDataIndex++;
					
					byte valType = rcvData[13 + rcvDataIndex++];
					
					ac.setSmartModeQuiet(rcvData[13 + rcvDataIndex]);
					
					rcvDataIndex += this.getValTypeOffset(valType);
				}
				break;
			}
			case 1311: {
				if(deviceManager.getDeviceById(id) instanceof Ac){
					ac = (Ac) deviceManager
					.getDeviceById(id);

					rcvDataIndex++;
					
					byte valType = rcvData[13 + rcvDataIndex++];
					
					ac.setSmartModeSavePower(rcvData[13 + rcvDataIndex]);
					
					rcvDataIndex += this.getValTypeOffset(valType);
				}
				break;
			}
			case 1312: {
				if(deviceManager.getDeviceById(id) instanceof Ac){
					ac = (Ac) deviceManager
					.getDeviceById(id);

					rcvDataIndex++;
					
					byte valType = rcvData[13 + rcvDataIndex++];
					
					ac.setSmartModeAutoSleep(rcvData[13 + rcvDataIndex]);
					
					rcvDataIndex += this.getValTypeOffset(valType);
				}
				break;
			}
			case 1313: {
				if(deviceManager.getDeviceById(id) instanceof Ac){
					ac = (Ac) deviceManager
					.getDeviceById(id);

					rcvDataIndex++;
					
					byte valType = rcvData[13 + rcvDataIndex++];
					
					ac.setSmartModeManSleep(rcvData[13 + rcvDataIndex]);
					
					rcvDataIndex += this.getValTypeOffset(valType);
				}
				break;
			}
			case 1314: {
				if(deviceManager.getDeviceById(id) instanceof Ac){
					ac = (Ac) deviceManager
					.getDeviceById(id);

					rcvDataIndex++;
					
					byte valType = rcvData[13 + rcvDataIndex++];
					
					ac.setSmartModeNobodyPowerOff(rcvData[13 + rcvDataIndex]);
					
					rcvDataIndex += this.getValTypeOffset(valType);
				}
				break;
			}
			case 1315: {
				if(deviceManager.getDeviceById(id) instanceof Ac){
					ac = (Ac) deviceManager
					.getDeviceById(id);

					rcvDataIndex++;
					
					byte valType = rcvData[13 + rcvDataIndex++];
					
					ac.setTimingPowerOnRepeat(rcvData[13 + rcvDataIndex]);
					
					rcvDataIndex += this.getValTypeOffset(valType);
				}
				break;
			}
			case 1316: {
				if(deviceManager.getDeviceById(id) instanceof Ac){
					ac = (Ac) deviceManager
					.getDeviceById(id);

					rcvDataIndex++;
					
					byte valType = rcvData[13 + rcvDataIndex++];
					
					ac.setTimingPowerOffRepeat(rcvData[13 + rcvDataIndex]);
					
					rcvDataIndex += this.getValTypeOffset(valType);
				}
				break;
			}
			case 1317: {
				if(deviceManager.getDeviceById(id) instanceof Ac){
					ac = (Ac) deviceManager
					.getDeviceById(id);

					rcvDataIndex++;
					
					byte valType = rcvData[13 + rcvDataIndex++];
					
					ac.setCurrentElectricalHeating(rcvData[13 + rcvDataIndex]);
					
					rcvDataIndex += this.getValTypeOffset(valType);
				}
				break;
			}
			}
		}
		
		} catch (IndexOutOfBoundsException e) {
			e.printStackTrace();
		} catch (NegativeArraySizeException e) {
			e.printStackTrace();
		}
		
		// aiipController must have been set whenever any Ac case ran, since it is called here
		// without a check.
		if(ac != null)
			getAiipController().updateDeviceList(ac);
	}

	/**
	 * Must be set before any reply for an Ac is parsed.
	 */
	public void setAiipController(AiipController aiipController) {
		this.aiipController = aiipController;
	}

	private AiipController aiipController;
	/**
	 * Maps a value-type byte to the number of value bytes that follow it in a frame. Strings
	 * return 2, the width of their length prefix only, so callers add the string length
	 * themselves. Unknown types return 0, so nothing is skipped for them.
	 */
	private int getValTypeOffset(byte valType)
	{
		switch (valType) {
		// 无数据
		case 0:
			return 0;
		// 8位有符号数
		case 1:
			return 1;
		// 8位无符号数
		case 2:
			return 1;
		// 16位有符号数
		case 3:
			return 2;
		// 16位无符号数
		case 4:
			return 2;
		// 32位有符号数
		case 5:
			return 4;
		// 32位无符号数
		case 6:
			return 4;
		// 浮点型数据
		case 7:
			return 4;
		// 字符串
		case 8:
			return 2;
		// 时间
		case 9:
			return 2;
		default:
			return 0;
		}
	}
	
	public AiipController getAiipController() {
		return aiipController;
	}
}
