/*
 * Ordered fault records from a fault query; the list starts empty, not null.
 */
package com.syvovio.acsmart.air.control.webservice.json.cloud;

import java.util.LinkedList;

public class GetAcFaultResponeCode{
	public LinkedList<AcFault> faults = new LinkedList<AcFault>();
}
