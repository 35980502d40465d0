// Stand-in for the Baidu search SDK's MKAddrInfo: the result of MKSearch.reverseGeocode.
package com.baidu.mapapi.search;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class MKAddrInfo {
	public GeoPoint geoPt;
	public MKGeocoderAddressComponent addressComponents;
	public String strAddr;
}
