// Stand-in for the Baidu location SDK's listener (3.x/4.x shape).
package com.baidu.location;

public interface BDLocationListener {
	void onReceiveLocation(BDLocation location);

	void onReceivePoi(BDLocation poiLocation);
}
