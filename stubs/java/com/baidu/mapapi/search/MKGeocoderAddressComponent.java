// Stand-in for the Baidu search SDK's MKGeocoderAddressComponent: the parts of a reverse-geocoded address.
package com.baidu.mapapi.search;

public class MKGeocoderAddressComponent {
	public String province;
	public String city;
}
