/*
 * Checks how the cloud's JSON replies are read into the app's objects.
 * Utils.getServerParasACs4User turns a device-list reply into a list of Device objects. A group
 * reply fills two static caches: AirApplication.construcGroupFromServer fills
 * AcGroupIConstant.groups, and Utils.saveServerAcGroup fills AcGroupIConstant.serverResponse.
 * Because both caches are static and outlive a test, every test that reads them first builds them
 * from GROUPS.
 */
package com.syvovio.acsmart.air.control.webservice.json.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.syvovio.acsmart.air.application.AirApplication;
import com.syvovio.acsmart.air.control.webservice.json.cloud.Device;
import com.syvovio.acsmart.air.control.webservice.json.group.AcGroupIConstant;
import com.syvovio.group.Groups;

import java.util.LinkedList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** How the device-list and group replies of the cloud are read (Utils, AirApplication). */
@RunWith(RobolectricTestRunner.class)
public class CloudReplyParsingTest {

	/**
	 * Two devices that differ in every field the test reads. The first is online, has a nickname
	 * and status "1". The second is offline, has an empty nickname and status "0".
	 */
	private static final String ACS = "{\"server\":{\"resultcode\":\"done\",\"userid\":\"13800000001\",\"acs\":["
			+ "{\"acid\":\"1001\",\"acsn\":\"AC0000000000000000001234\",\"acnickname\":\"Bedroom\","
			+ "\"acmodel\":\"Q1V-60WA\",\"status\":\"1\",\"acOnlineNet\":true},"
			+ "{\"acid\":\"1002\",\"acsn\":\"AC0000000000000000005678\",\"acnickname\":\"\","
			+ "\"acmodel\":\"PB1-30WA\",\"status\":\"0\",\"acOnlineNet\":false}]}}";

	/**
	 * One group whose members are [serial, name] pairs. The second member's name is its own
	 * serial, which is read back from serverResponse.
	 */
	private static final String GROUPS = "{\"server\":[{\"gid\":3,\"gname\":\"Upstairs\",\"sns\":"
			+ "[[\"AC0000000000000000001234\",\"Bedroom\"],[\"AC0000000000000000005678\",\"AC0000000000000000005678\"]]}]}";

	@Test
	public void deviceListIsTheLastArrayOfTheReply() {
		LinkedList<Device> acs = new Utils().getServerParasACs4User(ACS);

		assertEquals(2, acs.size());
		assertEquals("1001", acs.get(0).acid);
		assertEquals("Bedroom", acs.get(0).acnickname);
		assertTrue(acs.get(0).isOnlinenet());
		assertEquals("Q1V-60WA", acs.get(0).acmodel);
		assertEquals("0", acs.get(1).getStatus());
	}

	@Test
	public void noDeviceGivesAnEmptyListAndAReplyWithoutListThrows() {
		assertEquals(0, new Utils().getServerParasACs4User(
				"{\"server\":{\"resultcode\":\"done\",\"acs\":[]}}").size());
		try {
			new Utils().getServerParasACs4User("{\"server\":{\"resultcode\":\"err\"}}");
			// Reached only if the parse returned normally, so the test fails when no exception is
			// thrown.
			throw new AssertionError("no exception");
		} catch (StringIndexOutOfBoundsException expected) {
			// DevList.parseRemoteDeviceData turns this into its "error" result
		}
	}

	@Test
	public void groupReplyFillsBothGroupCaches() {
		// The same reply goes to both readers because each one fills a different cache. In
		// sns.get(0).get(1), the second index picks the name half of the pair.
		AirApplication.getInstance().construcGroupFromServer(GROUPS);
		new Utils().saveServerAcGroup(GROUPS);

		assertEquals(3, AcGroupIConstant.groups.server.get(0).gid);
		assertEquals("Upstairs", AcGroupIConstant.groups.server.get(0).gname);
		assertEquals("Bedroom", AcGroupIConstant.groups.server.get(0).sns.get(0).get(1));
		assertEquals("AC0000000000000000005678", AcGroupIConstant.serverResponse.server.get(0).sns.get(1).get(0));
	}

	@Test
	public void failedGroupReplyKeepsTheGroups() {
		AirApplication.getInstance().construcGroupFromServer(GROUPS);
		Groups before = AcGroupIConstant.groups;

		// A reply that is not group JSON must leave the cache untouched. assertSame checks that it
		// is the very same object, not just an equal one.
		AirApplication.getInstance().construcGroupFromServer("err");

		assertSame(before, AcGroupIConstant.groups);
	}
}
