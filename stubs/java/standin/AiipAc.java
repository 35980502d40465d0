/*
 * Stand-in for the air conditioner on the LAN, its AIIP half (the XMPP half shares the same
 * AcDevice): on loopback it announces itself to the app's event port 8901 with the discovery reply
 * a unit answering a search would send (repeated until the app connects), and serves the app's TCP
 * requests: description, property set, function calls (ask, router Wi-Fi, activation code, reset to
 * hotspot, hotspot password, timers, filter reset, power, voice), answering with the unit's state
 * list as the stack parses it (big-endian, one write per frame).
 */
package standin;

import com.syvovio.aiip.stack.AiipController;
import com.syvovio.aiip.stack.AiipFrame;
import com.syvovio.aiip.stack.ByteUtil;
import com.syvovio.aiip.stack.Uitl;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AiipAc {
	/** Model number given in the description reply. */
	public static final short MODEL = 1;
	public static final String AC_TYPE = "KFR-35GW";
	public static final String SOC_VER = "1.0";
	public static final String SOFT_VER = "2.1";
	/** Filter life after a reset, in hours. */
	public static final int FILTER_LIFE_HOURS = 2000;

	public final AcDevice dev;
	/** The 6 id bytes of the frames, made from the serial number. */
	public final byte[] id = new byte[6];
	private ServerSocket server;
	private final List<Socket> clients = new CopyOnWriteArrayList<Socket>();
	private volatile boolean connected;
	private volatile boolean closed;

	// What the unit was told that is not a property.
	public volatile String name = "Air conditioner";
	public volatile String routerSsid;
	public volatile String routerPwd;
	public volatile String apPassword;
	public volatile String activationCode;
	public volatile int resetToApCount;
	public volatile int voiceBytes;
	private float energyKWh;
	private long lastEnergyTime = System.currentTimeMillis();

	public AiipAc(AcDevice dev) {
		this.dev = dev;
		byte[] sn = dev.sn.getBytes();
		for (int i = 0; i < sn.length; i++) {
			id[i % 6] = (byte) (id[i % 6] * 31 + sn[i]);
		}
	}

	/** TCP port; announced as a signed short, so it is taken at or below 32767. */
	public int getPort() {
		return server.getLocalPort();
	}

	/** Opens the TCP port and starts announcing. */
	public void start() throws IOException {
		for (int port = 20000 + (dev.sn.hashCode() & 0xFFF); server == null; port++) {
			try {
				server = new ServerSocket(port, 5, InetAddress.getByName("127.0.0.1"));
			} catch (IOException e) {
				if (port > 32767) {
					throw e;
				}
			}
		}
		Thread accept = new Thread(new Runnable() {
			@Override
			public void run() {
				while (!closed) {
					try {
						final Socket s = server.accept();
						connected = true;
						clients.add(s);
						Thread serve = new Thread(new Runnable() {
							@Override
							public void run() {
								serve(s);
							}
						}, "AiipAc-serve");
						serve.setDaemon(true);
						serve.start();
					} catch (IOException e) {
						return;
					}
				}
			}
		}, "AiipAc-accept");
		accept.setDaemon(true);
		accept.start();
		Thread announce = new Thread(new Runnable() {
			@Override
			public void run() {
				announce();
			}
		}, "AiipAc-announce");
		announce.setDaemon(true);
		announce.start();
	}

	/** Stops answering: closes the port and every connection. */
	public void close() {
		closed = true;
		try {
			server.close();
		} catch (IOException e) {
		}
		for (Socket s : clients) {
			try {
				s.close();
			} catch (IOException e) {
			}
		}
	}

	/** Discovery reply frame: type 2, payload = IPv4 127.0.0.1 + TCP port. */
	public byte[] discoveryReply() {
		byte[] payload = new byte[6];
		System.arraycopy(Uitl.ipToByte("127.0.0.1"), 0, payload, 0, 4);
		System.arraycopy(Uitl.shortToByteArray((short) getPort()), 0, payload, 4, 2);
		return frame(AiipFrame.AIIP_FRAME_TYPE_FBK_FIND, payload);
	}

	private void announce() {
		DatagramSocket udp = null;
		try {
			udp = new DatagramSocket();
			byte[] reply = discoveryReply();
			while (!connected && !closed) {
				udp.send(new DatagramPacket(reply, reply.length, InetAddress.getByName("127.0.0.1"),
						AiipController.DEV_EVENT_MGR_PORT));
				Thread.sleep(500);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (udp != null) {
				udp.close();
			}
		}
	}

	private byte[] frame(byte type, byte[] payload) {
		byte[] out = new byte[13 + payload.length];
		AiipFrame.makeAiipFrame(type, payload, payload.length, out);
		System.arraycopy(id, 0, out, 6, 6);
		return out;
	}

	private void serve(Socket s) {
		try {
			DataInputStream in = new DataInputStream(s.getInputStream());
			OutputStream out = s.getOutputStream();
			while (!closed) {
				byte[] head = new byte[8];
				in.readFully(head, 0, 6);
				int len;
				int headLen;
				if (head[0] == 'L') { // "LONG": 4-byte length
					in.readFully(head, 6, 2);
					len = ByteUtil.getInt(head, 4);
					headLen = 8;
				} else {
					len = Uitl.byteArrayToShort(new byte[] { head[4], head[5] }) & 0xFFFF;
					headLen = 6;
				}
				byte[] f = new byte[len];
				System.arraycopy(head, 0, f, 0, headLen);
				in.readFully(f, headLen, len - headLen);
				byte[] reply = answer(f);
				if (reply != null) {
					out.write(reply);
					out.flush();
				}
			}
		} catch (IOException e) {
			// connection closed
		}
	}

	/** The reply to one request frame; null when the unit sends none. */
	byte[] answer(byte[] f) throws IOException {
		switch (f[12]) {
		case AiipFrame.AIIP_FRAME_TYPE_REQ_DEVICE_DESC: {
			byte[] p = new byte[4];
			System.arraycopy(Uitl.shortToByteArray(AiipFrame.AIIP_DEVICE_TYPE_AC), 0, p, 0, 2);
			System.arraycopy(Uitl.shortToByteArray(MODEL), 0, p, 2, 2);
			return frame(AiipFrame.AIIP_FRAME_TYPE_FBK_DEVICE_DESC, p);
		}
		case AiipFrame.AIIP_FRAME_TYPE_REQ_DEVICE_PRPT_SET: {
			// 0x02, code(2), valType, value
			int code = Uitl.byteArrayToShort(new byte[] { f[14], f[15] });
			byte valType = f[16];
			if (valType == AiipFrame.AIIP_DDF_DEVICE_PRPT_VAL_TYPE_FLOAT) {
				float v = ByteUtil.getFloat(f, 17);
				dev.setText(code, v == Math.rint(v) ? Integer.toString((int) v) : Float.toString(v));
			} else if (valType == AiipFrame.AIIP_DDF_DEVICE_PRPT_VAL_TYPE_STRING) {
				int n = Uitl.byteArrayToShort(new byte[] { f[17], f[18] });
				if (code == AiipFrame.AIIP_DDF_DEVICE_PRPT_NAME) {
					name = new String(f, 19, n, "GBK");
				}
			} else {
				dev.set(code, f[17]);
			}
			return frame(AiipFrame.AIIP_FRAME_TYPE_FBK_DEVICE_PRPT_SET, stateList());
		}
		case AiipFrame.AIIP_FRAME_TYPE_REQ_DEVICE_FUNC_CALL:
			return call(f);
		default:
			return null;
		}
	}

	private byte[] call(byte[] f) throws IOException {
		short func = Uitl.byteArrayToShort(new byte[] { f[13], f[14] });
		byte fbk = AiipFrame.AIIP_FRAME_TYPE_FBK_DEVICE_FUNC_CALL;
		byte[] ok = { AiipFrame.AIIP_DDF_AC_VAL_OK };
		switch (func) {
		case AiipFrame.AIIP_DDF_DEVICE_FUNC_ASK:
			return frame(fbk, stateList());
		case AiipFrame.AIIP_DDF_DEVICE_FUNC_SET_WIFI: {
			// count 2, then (8, len, bytes) twice
			int at = 16;
			int n1 = Uitl.byteArrayToShort(new byte[] { f[at + 1], f[at + 2] });
			routerSsid = new String(f, at + 3, n1);
			at += 3 + n1;
			int n2 = Uitl.byteArrayToShort(new byte[] { f[at + 1], f[at + 2] });
			routerPwd = new String(f, at + 3, n2);
			dev.set(AiipFrame.AIIP_DDF_AC_PRPT_WIFI_MODE, AiipFrame.AIIP_DDF_AC_VAL_WIFI_MODE_STA);
			return null;
		}
		case AiipFrame.AIIP_DDF_DEVICE_FUNC_SET_ACTIVATE_CODE:
			activationCode = oneString(f);
			return frame(fbk, ok);
		case AiipFrame.AIIP_DDF_DEVICE_FUNC_RESET_AP:
			resetToApCount++;
			dev.set(AiipFrame.AIIP_DDF_AC_PRPT_WIFI_MODE, AiipFrame.AIIP_DDF_AC_VAL_WIFI_MODE_AP);
			return null;
		case AiipFrame.AIIP_DDF_DEVICE_FUNC_SET_AP_PASSWORD:
			apPassword = oneString(f);
			return null;
		case AiipFrame.AIIP_DDF_AC_FUNC_TIMING_ON:
		case AiipFrame.AIIP_DDF_AC_FUNC_TIMING_OFF: {
			// count 3, (2,onOff), (9,hour,minute), (2,repeat); the unit keeps the time as minutes of the day
			boolean on = func == AiipFrame.AIIP_DDF_AC_FUNC_TIMING_ON;
			dev.set(on ? AiipFrame.AIIP_DDF_AC_PRPT_TIMING_ON_TIME : AiipFrame.AIIP_DDF_AC_PRPT_TIMING_OFF_TIME,
					(f[19] & 0xFF) * 60 + (f[20] & 0xFF));
			dev.set(on ? AiipFrame.AIIP_DDF_AC_PRPT_TIMING_ON_REPEAT : AiipFrame.AIIP_DDF_AC_PRPT_TIMING_OFF_REPEAT, f[22]);
			dev.set(on ? AiipFrame.AIIP_DDF_AC_PRPT_TIMING_ON : AiipFrame.AIIP_DDF_AC_PRPT_TIMING_OFF, f[17]);
			return frame(fbk, stateList());
		}
		case AiipFrame.AIIP_DDF_AC_FUNC_RESET_FILTER:
			dev.set(AiipFrame.AIIP_DDF_AC_PRPT_FILTER_NET_LEFT_TIME, FILTER_LIFE_HOURS);
			return frame(fbk, ok);
		case AiipFrame.AIIP_DDF_AC_FUNC_GET_POWER: {
			int watts = power();
			byte[] p = new byte[12];
			System.arraycopy(Uitl.intToByteArray(watts), 0, p, 0, 4);
			System.arraycopy(Uitl.intToByteArray(watts), 0, p, 4, 4);
			ByteUtil.putFloat(p, energyKWh, 8);
			return frame(fbk, p);
		}
		case AiipFrame.AIIP_DDF_AC_FUNC_SEND_VOICE:
			voiceBytes = f.length - 15;
			return frame(fbk, ok);
		default:
			return null;
		}
	}

	/** Draw in watts from the state: nothing when off, more with a higher fan speed or electric heat. */
	private synchronized int power() {
		int watts = 0;
		if (dev.get(AiipFrame.AIIP_DDF_DEVICE_PRPT_POWER) == 1) {
			watts = 400 + 100 * dev.get(AiipFrame.AIIP_DDF_AC_PRPT_WINDSPEED)
					+ (dev.get(AiipFrame.AIIP_DDF_AC_PRPT_E_HEATING) == 1 ? 800 : 0);
		}
		long now = System.currentTimeMillis();
		energyKWh += watts * (now - lastEnergyTime) / 3600000f / 1000f;
		lastEnergyTime = now;
		return watts;
	}

	private static String oneString(byte[] f) {
		// funcCode(2), count 1, type 8, len(2), bytes
		int n = Uitl.byteArrayToShort(new byte[] { f[17], f[18] });
		return new String(f, 19, n);
	}

	// ---- state list: count(2), then code(2), 0, valType, value ----

	private static final short[] U8 = { AiipFrame.AIIP_DDF_DEVICE_PRPT_POWER, AiipFrame.AIIP_DDF_AC_PRPT_AUTOMODE,
			AiipFrame.AIIP_DDF_AC_PRPT_MODE, AiipFrame.AIIP_DDF_AC_PRPT_WINDSPEED, AiipFrame.AIIP_DDF_AC_PRPT_H_WIND,
			AiipFrame.AIIP_DDF_AC_PRPT_V_WIND, AiipFrame.AIIP_DDF_AC_PRPT_FRESH, AiipFrame.AIIP_DDF_AC_PRPT_SLEEP,
			AiipFrame.AIIP_DDF_AC_PRPT_E_HEATING, AiipFrame.AIIP_DDF_AC_PRPT_A_CON, AiipFrame.AIIP_DDF_AC_PRPT_TIMING_ON,
			AiipFrame.AIIP_DDF_AC_PRPT_TIMING_OFF, AiipFrame.AIIP_DDF_AC_PRPT_AIR_Q, AiipFrame.AIIP_DDF_AC_PRPT_LIGHT,
			AiipFrame.AIIP_DDF_AC_PRPT_HUMIDITY, AiipFrame.AIIP_DDF_AC_PRPT_AIR_Q_LEVEL, AiipFrame.AIIP_DDF_AC_PRPT_WIFI_MODE,
			AiipFrame.AIIP_DDF_AC_PRPT_SMART_MODE_QUIET, AiipFrame.AIIP_DDF_AC_PRPT_SMART_MODE_SAVE_POWER,
			AiipFrame.AIIP_DDF_AC_PRPT_SMART_MODE_AUTO_SLEEP, AiipFrame.AIIP_DDF_AC_PRPT_SMART_MODE_MAN_SLEEP,
			AiipFrame.AIIP_DDF_AC_PRPT_SMART_MODE_NOBODY_POWER_OFF, AiipFrame.AIIP_DDF_AC_PRPT_TIMING_ON_REPEAT,
			AiipFrame.AIIP_DDF_AC_PRPT_TIMING_OFF_REPEAT, AiipFrame.AIIP_DDF_AC_PRPT_CURRENT_E_HEATING };

	/** The unit's whole state as the stack's parser reads it (0x0515 is left out: it has no case there). */
	public byte[] stateList() throws IOException {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		int count = 0;
		b.write(0);
		b.write(0);
		for (short code : U8) {
			entry(b, code, AiipFrame.AIIP_DDF_DEVICE_PRPT_VAL_TYPE_UINT8);
			b.write(dev.get(code));
			count++;
		}
		entry(b, AiipFrame.AIIP_DDF_AC_PRPT_WIND_FOR_USER, AiipFrame.AIIP_DDF_DEVICE_PRPT_VAL_TYPE_INT8);
		b.write(dev.get(AiipFrame.AIIP_DDF_AC_PRPT_WIND_FOR_USER));
		count++;
		count += floatEntry(b, AiipFrame.AIIP_DDF_AC_PRPT_TEMPERATURE, num(AiipFrame.AIIP_DDF_AC_PRPT_TEMPERATURE));
		count += floatEntry(b, AiipFrame.AIIP_DDF_AC_PRPT_INDOOR_TEMPERATURE, num(AiipFrame.AIIP_DDF_AC_PRPT_INDOOR_TEMPERATURE) / 10f);
		count += floatEntry(b, AiipFrame.AIIP_DDF_AC_PRPT_CURRENT, num(AiipFrame.AIIP_DDF_AC_PRPT_CURRENT) / 100f);
		count += floatEntry(b, AiipFrame.AIIP_DDF_AC_PRPT_OUTDOOR_TEMPERATURE, num(AiipFrame.AIIP_DDF_AC_PRPT_OUTDOOR_TEMPERATURE));
		for (short code : new short[] { AiipFrame.AIIP_DDF_AC_PRPT_TIMING_ON_TIME, AiipFrame.AIIP_DDF_AC_PRPT_TIMING_OFF_TIME }) {
			entry(b, code, AiipFrame.AIIP_DDF_DEVICE_PRPT_VAL_TYPE_TIME);
			int minutes = dev.get(code);
			b.write(minutes / 60);
			b.write(minutes % 60);
			count++;
		}
		entry(b, AiipFrame.AIIP_DDF_AC_PRPT_FILTER_NET_LEFT_TIME, AiipFrame.AIIP_DDF_DEVICE_PRPT_VAL_TYPE_UINT16);
		b.write(Uitl.shortToByteArray((short) dev.get(AiipFrame.AIIP_DDF_AC_PRPT_FILTER_NET_LEFT_TIME)));
		count++;
		count += stringEntry(b, AiipFrame.AIIP_DDF_DEVICE_PRPT_NAME, name.getBytes("GBK"));
		count += stringEntry(b, AiipFrame.AIIP_DDF_AC_PRPT_AC_TYPE, AC_TYPE.getBytes());
		count += stringEntry(b, AiipFrame.AIIP_DDF_AC_PRPT_SOC_VER, SOC_VER.getBytes());
		count += stringEntry(b, AiipFrame.AIIP_DDF_AC_PRPT_AC_SN, dev.sn.getBytes());
		count += stringEntry(b, AiipFrame.AIIP_DDF_AC_PRPT_SOFT_VER, SOFT_VER.getBytes());
		byte[] list = b.toByteArray();
		System.arraycopy(Uitl.shortToByteArray((short) count), 0, list, 0, 2);
		return list;
	}

	/** A property as a number: whole, or with decimals where the device keeps text such as "26.5". */
	private float num(int code) {
		try {
			return Float.parseFloat(dev.getText(code));
		} catch (Exception e) {
			return 0;
		}
	}

	private static void entry(ByteArrayOutputStream b, short code, byte valType) throws IOException {
		b.write(Uitl.shortToByteArray(code));
		b.write(0);
		b.write(valType);
	}

	private static int floatEntry(ByteArrayOutputStream b, short code, float v) throws IOException {
		entry(b, code, AiipFrame.AIIP_DDF_DEVICE_PRPT_VAL_TYPE_FLOAT);
		byte[] f = new byte[4];
		ByteUtil.putFloat(f, v, 0);
		b.write(f);
		return 1;
	}

	private static int stringEntry(ByteArrayOutputStream b, short code, byte[] s) throws IOException {
		entry(b, code, AiipFrame.AIIP_DDF_DEVICE_PRPT_VAL_TYPE_STRING);
		b.write(Uitl.shortToByteArray((short) s.length));
		b.write(s);
		return 1;
	}
}
