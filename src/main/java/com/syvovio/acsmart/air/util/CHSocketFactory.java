/*
 * A SocketFactory whose every overload builds a plain java.net.Socket from the same arguments, so
 * this class adds no TLS or proxy. The no-argument form returns an unconnected socket for callers
 * that connect it themselves, for example with a timeout. The other forms connect before
 * returning, optionally from a given local address and port.
 */
package com.syvovio.acsmart.air.util;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.net.UnknownHostException;

import javax.net.SocketFactory;

/**
 * Socket factory of the XMPP connection: plain TCP sockets to the host and port it is given.
 */
public class CHSocketFactory extends SocketFactory {

	@Override
	public Socket createSocket() throws IOException {
		return new Socket();
	}

	@Override
	public Socket createSocket(String host, int port) throws IOException, UnknownHostException {
		return new Socket(host, port);
	}

	@Override
	public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException, UnknownHostException {
		return new Socket(host, port, localHost, localPort);
	}

	@Override
	public Socket createSocket(InetAddress host, int port) throws IOException {
		return new Socket(host, port);
	}

	@Override
	public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
		return new Socket(address, port, localAddress, localPort);
	}
}
