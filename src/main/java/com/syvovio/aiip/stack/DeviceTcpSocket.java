/*
 * Pairs a device id with the ip, port and Socket kept for it. The fields are independent, and
 * nothing here opens or closes the socket.
 */
package com.syvovio.aiip.stack;

import java.net.Socket;

/**
 * The cached TCP connection to one device, with the address it was opened to.
 */
public class DeviceTcpSocket {
	private String id;
	private String ip;
	private int port;
	/**
	 * Null until setTcpSocket is called.
	 */
	private Socket tcpSocket;

	public void setId(String id) {
		this.id = id;
	}
	public String getId() {
		return id;
	}
	public void setIp(String ip) {
		this.ip = ip;
	}
	public String getIp() {
		return ip;
	}
	public void setPort(int port) {
		this.port = port;
	}
	public int getPort() {
		return port;
	}
	public void setTcpSocket(Socket tcpSocket) {
		this.tcpSocket = tcpSocket;
	}
	public Socket getTcpSocket() {
		return tcpSocket;
	}
}
