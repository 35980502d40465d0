// Stand-in for the Baidu search SDK's MKBusLineResult: named by MKSearchListener only; this stand-in never returns one.
package com.baidu.mapapi.search;

public class MKBusLineResult {
}
