/*
 * Int codes for IppDevice.mProtocolType; IppCoreService marks every device it builds as IPP_LAN.
 */
package com.syvovio.ippmodel;

/**
 * Protocol kinds of an IPP device: reached on the local network, or through the platform.
 */
public class IppConstractData {
	public static final int IPP_LAN = 1;
	public static final int IPP_WAN = 2;
}
