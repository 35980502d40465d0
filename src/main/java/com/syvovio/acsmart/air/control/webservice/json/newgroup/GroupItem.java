/*
 * Declares a class with no fields or methods.
 */
package com.syvovio.acsmart.air.control.webservice.json.newgroup;

public class GroupItem {
}
