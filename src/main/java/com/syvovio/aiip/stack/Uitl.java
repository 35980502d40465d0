/*
 * Static helpers that find this host's IPv4 address and convert addresses, shorts and ints to byte
 * arrays and back.
 */
package com.syvovio.aiip.stack;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

/**
 * Byte and address helpers of the AIIP stack. Multi-byte numbers go big-endian (high byte first)
 * on both sides of the link.
 */
public class Uitl {

	/**
	 * First IPv4 address of an interface that is up and not loopback; null when there is none.
	 */
	public static String getLocalIp() {
		try {
			Enumeration<NetworkInterface> nis = NetworkInterface.getNetworkInterfaces();
			// Interfaces are tried in the order the platform lists them, so when several networks
			// are up the first match wins.
			while (nis != null && nis.hasMoreElements()) {
				NetworkInterface ni = nis.nextElement();
				if (!ni.isUp() || ni.isLoopback()) {
					continue;
				}
				Enumeration<InetAddress> addrs = ni.getInetAddresses();
				while (addrs.hasMoreElements()) {
					InetAddress addr = addrs.nextElement();
					if (addr instanceof Inet4Address) {
						return addr.getHostAddress();
					}
				}
			}
		} catch (SocketException e) {
			e.printStackTrace();
		}
		return null;
	}

	/** "a.b.c.d" to its 4 bytes. */
	public static byte[] ipToByte(String ip) {
		// Needs at least four dotted numbers. Fewer throws ArrayIndexOutOfBoundsException, and
		// non-numeric text throws NumberFormatException. A part of 200 is stored as byte -56.
		String[] parts = ip.split("\\.");
		byte[] b = new byte[4];
		for (int i = 0; i < 4; i++) {
			b[i] = (byte) Integer.parseInt(parts[i]);
		}
		return b;
	}

	public static byte[] shortToByteArray(short s) {
		// Short 0x1234 gives {0x12, 0x34}, and byteArrayToShort turns it back.
		return new byte[] { (byte) (s >> 8), (byte) s };
	}

	public static byte[] intToByteArray(int i) {
		return new byte[] { (byte) (i >> 24), (byte) (i >> 16), (byte) (i >> 8), (byte) i };
	}

	public static short byteArrayToShort(byte[] b) {
		return (short) (((b[0] & 0xFF) << 8) | (b[1] & 0xFF));
	}
}
