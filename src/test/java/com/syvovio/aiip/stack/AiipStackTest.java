/*
 * Runs an AiipAc on loopback and drives the AIIP classes against it. AiipFrame builds and checks
 * frames, DeviceCommunicator asks for and sets state over the unit's TCP port, and
 * DeviceEventManager reads UDP discovery replies. Each test starts and closes its own unit. Ac
 * records are matched by the id string made from the unit's six id bytes, so the same string must
 * be used on both sides.
 */
package com.syvovio.aiip.stack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.ArrayList;

import standin.AcDevice;
import standin.AiipAc;

/** AIIP frames, the state list a unit answers with, and the discovery reply, over loopback. */
@RunWith(RobolectricTestRunner.class)
public class AiipStackTest {
	private AcDevice unit;
	private AiipAc aiip;
	private String id;

	@Before
	public void setUp() throws Exception {
		unit = new AcDevice("STACK-TEST-1");
		aiip = new AiipAc(unit);
		aiip.start();
		byte[] b = aiip.id;
		// Each byte is masked to 0–255 and its decimal digits are joined with no separator; bytes
		// 10, 0, 0, 0, 0, 1 would give "100001".
		id = "" + (b[0] & 0xFF) + (b[1] & 0xFF) + (b[2] & 0xFF) + (b[3] & 0xFF) + (b[4] & 0xFF) + (b[5] & 0xFF);
	}

	@After
	public void tearDown() {
		aiip.close();
	}

	@Test
	public void frameMadeIsAcceptedAndBadHeaderOrLengthRefused() {
		byte[] payload = { 0x00, 0x01 };
		byte[] frame = new byte[15];
		// A two-byte payload yields a 15-byte frame, so framing adds 13 bytes. The total length
		// lands in bytes 4 and 5, here 0 and 15.
		assertEquals(15, AiipFrame.makeAiipFrame((byte) 7, payload, 2, frame));
		assertTrue(AiipFrame.verifyAiipFrameOk(frame, 15));
		assertEquals(0, frame[4]);
		assertEquals(15, frame[5]);

		assertFalse(AiipFrame.verifyAiipFrameOk(frame, 14));
		assertFalse(AiipFrame.verifyAiipFrameOk(frame, 0));
		frame[3] = 'X';
		assertFalse(AiipFrame.verifyAiipFrameOk(frame, 15));
	}

	@Test
	public void stateListOfTheUnitIsParsedIntoTheDevice() throws Exception {
		unit.set(AiipFrame.AIIP_DDF_DEVICE_PRPT_POWER, 1);
		unit.set(AiipFrame.AIIP_DDF_AC_PRPT_TEMPERATURE, 24);
		// Indoor temperature is in tenths: 275 comes back as 27.5.
		unit.set(AiipFrame.AIIP_DDF_AC_PRPT_INDOOR_TEMPERATURE, 275);
		unit.set(AiipFrame.AIIP_DDF_AC_PRPT_FILTER_NET_LEFT_TIME, 1500);
		Ac ac = new Ac();
		ac.setId(id);
		DeviceManager manager = new DeviceManager();
		manager.getDeviceList().add(ac);
		// Marks the Ac online at the unit's loopback port without discovery, so the communicator
		// knows where to connect.
		manager.processDevOnlineMsg(id, "127.0.0.1", aiip.getPort());
		DeviceCommunicator communicator = new DeviceCommunicator();
		communicator.setDeviceManager(manager);
		communicator.setAiipController(AiipController.getInstance());

		// ASK with an empty argument list returns true once the unit's state list is parsed into
		// ac. No mode was set on the unit, so cool is what it reports by default.
		assertTrue(communicator.callDeviceFunc(id, AiipFrame.AIIP_DDF_DEVICE_FUNC_ASK, new ArrayList<Object>()));
		assertEquals(1, ac.getPower());
		assertEquals(AiipFrame.AIIP_DDF_AC_VAL_MODE_COOL, ac.getMode());
		assertEquals(24f, ac.getTemperature(), 0.01);
		assertEquals(27.5f, ac.getIndoorTemperature(), 0.01);
		assertEquals(1500, ac.getFilterNetLeftTime());
		// The serial and name come from the unit's reply, not from anything set on ac.
		assertEquals("STACK-TEST-1", ac.getAcSN());
		assertEquals(aiip.name, ac.getName());

		// a property set is answered with the state list again
		assertTrue(communicator.setDevicePropertyU8Val(id, AiipFrame.AIIP_DDF_AC_PRPT_WINDSPEED, (byte) 5));
		assertEquals(5, unit.get(AiipFrame.AIIP_DDF_AC_PRPT_WINDSPEED));
		assertEquals(5, ac.getWindSpeed());
	}

	@Test
	public void discoveryReplyBringsTheDeviceOnlineAtItsAddress() throws Exception {
		Ac ac = new Ac();
		ac.setId(id);
		DeviceManager manager = new DeviceManager();
		manager.getDeviceList().add(ac);
		// Port 0 takes a free loopback port, which DeviceEventManager reads from.
		DatagramSocket socket = new DatagramSocket(0, InetAddress.getByName("127.0.0.1"));
		DeviceEventManager events = new DeviceEventManager();
		events.setUdpSocket(socket);
		events.setDeviceManager(manager);
		new Thread(events).start();
		try {
			byte[] reply = aiip.discoveryReply();
			byte[] badLength = reply.clone();
			// Raising byte 5 makes the declared length one more than the bytes sent, so the reply
			// must be dropped.
			badLength[5]++;
			send(badLength, socket.getLocalPort());
			Thread.sleep(300);
			assertFalse(ac.isOnline());

			send(reply, socket.getLocalPort());
			// Polls up to 50 times at 100 ms, 5 s in all.
			for (int i = 0; i < 50 && !ac.isOnline(); i++) {
				Thread.sleep(100);
			}
			assertTrue(ac.isOnline());
			assertEquals("127.0.0.1", ac.getIp());
			// send uses a fresh socket with its own port, so the TCP port can only come from
			// inside the reply frame.
			assertEquals(aiip.getPort(), ac.getTcpPort());
		} finally {
			// Closing the socket also makes a pending receive throw, as DatagramSocket does, so
			// the thread is not left blocked.
			events.setCanRun(false);
			socket.close();
		}
	}

	@Test
	public void aUnitThatNeverAnswersFreesTheRequestAfterItsTimeout() throws Exception {
		// A backlog of 1 lets the connect succeed while nothing ever reads or replies, so only the
		// request's own timeout can end it.
		final ServerSocket silent = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
		final DeviceCommunicator communicator = new DeviceCommunicator();
		// desc starts non-null, so null afterwards proves the call returned null and did not
		// merely fail to finish.
		final DeviceDesc[] desc = { new DeviceDesc() };
		Thread request = new Thread() {
			public void run() {
				desc[0] = communicator.processDeviceDescReq(id, "127.0.0.1", silent.getLocalPort());
			}
		};
		request.start();
		try {
			// The 6 s join bounds the timeout; a thread still alive after it fails the test.
			request.join(6000);
			assertFalse(request.isAlive());
			assertNull(desc[0]);
		} finally {
			silent.close();
		}
	}

	private static void send(byte[] frame, int port) throws Exception {
		DatagramSocket out = new DatagramSocket();
		out.send(new DatagramPacket(frame, frame.length, InetAddress.getByName("127.0.0.1"), port));
		out.close();
	}
}
