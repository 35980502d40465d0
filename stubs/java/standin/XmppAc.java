/*
 * Stand-in for the air conditioner's XMPP side: logs in to the XMPP server as <sn>@xmpp.example with Smack 4.0.7
 * (registering its account in-band the first time), shows its presence, accepts subscriptions, and answers the
 * app's chat messages from the state of its AcDevice:
 *   instantstatus -> reinstantstatus, getGroupSwitch -> getGroupSwitch, getMulityModes -> reMulityModes,
 *   order (OperateCommand: ordercode = AIIP property code, ordervalue = its value) -> applied, then reportstatus,
 *   {"phone":{"msgtype":"gpsorder"}} (arrival order) -> powers on, then reportstatus,
 *   offline (the app quits) -> the user gets no more reports.
 * A user that talks to it and is not yet on its roster is asked for a presence subscription, so that from the first
 * exchange on the app's roster shows the device online or offline.
 * Every change of its state is reported (reportstatus) to the users that talk to it. Replies carry "from" its serial and
 * "devtype":"1281", with every ac0x field of the app's ResponseStatus as text ("0" when never set; times of day
 * kept as minutes go as "HH:mm").
 */
package standin;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import org.jivesoftware.smack.AccountManager;
import org.jivesoftware.smack.Chat;
import org.jivesoftware.smack.ChatManager;
import org.jivesoftware.smack.ChatManagerListener;
import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.MessageListener;
import org.jivesoftware.smack.Roster;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.sasl.SASLErrorException;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smack.util.StringUtils;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.syvovio.acsmart.air.control.webservice.json.sockets.ResponseStatus;

public class XmppAc {
	private static final String HOST = "xmpp-server.example";
	private static final int PORT = 5222;
	private static final String DOMAIN = "xmpp.example";
	private static final String PASSWORD = "ac-password";

	/** Codes whose on/off state makes the flag characters of reMulityModes' ac0x0558, in its order: wind against
	 * people, self adaption, scanning people, child protection, nobody power-off, light sensation. */
	private static final int[] MULTY_MODE_CODES = { 0x050F, 0x0526, 0x053A, 0x0529, 0x0522, 0x0513 };
	/** Codes that hold a time as minutes of the day, sent as "HH:mm". */
	private static final int[] TIME_CODES = { 0x050C, 0x050E };

	public final AcDevice device;
	private final String model;
	private final String version;
	private XMPPTCPConnection connection;
	/** The chat last used by each user (bare JID) that talked to this device. */
	private final Map<String, Chat> chats = new ConcurrentHashMap<String, Chat>();
	private final ExecutorService worker = Executors.newSingleThreadExecutor(new ThreadFactory() {
		@Override
		public Thread newThread(Runnable r) {
			Thread t = new Thread(r, "XmppAc");
			t.setDaemon(true);
			return t;
		}
	});

	public XmppAc(AcDevice device, String model, String version) {
		this.device = device;
		this.model = model;
		this.version = version;
		device.addListener(new Runnable() {
			@Override
			public void run() {
				report();
			}
		});
	}

	/** Logs in (registering the account if the server does not know it) and shows presence. */
	public synchronized void online() throws Exception {
		if (connection != null && connection.isAuthenticated()) {
			return;
		}
		String user = device.sn.toLowerCase();
		XMPPTCPConnection c = connect();
		try {
			c.login(user, PASSWORD, "ac");
		} catch (SASLErrorException e) {
			AccountManager.getInstance(c).createAccount(user, PASSWORD);
			c.disconnect();
			c = connect();
			c.login(user, PASSWORD, "ac");
		}
		connection = c;
		ChatManager.getInstanceFor(c).addChatListener(new ChatManagerListener() {
			@Override
			public void chatCreated(Chat chat, boolean createdLocally) {
				chat.addMessageListener(new MessageListener() {
					@Override
					public void processMessage(final Chat chat, final Message message) {
						if (message.getBody() != null) {
							// off Smack's listener thread: answering may wait for the server (roster)
							worker.execute(new Runnable() {
								@Override
								public void run() {
									handle(chat, message);
								}
							});
						}
					}
				});
			}
		});
	}

	/** Leaves the server: the users see this device go offline. */
	public synchronized void offline() {
		if (connection != null) {
			try {
				connection.disconnect();
			} catch (Exception e) {
				e.printStackTrace();
			}
			connection = null;
		}
		chats.clear();
	}

	/** Sends an unasked status report (reportstatus) to every user that talked to the device while online. */
	public void report() {
		XMPPTCPConnection c = connection;
		if (c == null || !c.isAuthenticated()) {
			return;
		}
		for (Map.Entry<String, Chat> user : chats.entrySet()) {
			send(user.getValue(), status("reportstatus", StringUtils.parseName(user.getKey())).toString());
		}
	}

	private XMPPTCPConnection connect() throws Exception {
		ConnectionConfiguration config = new ConnectionConfiguration(HOST, PORT, DOMAIN);
		config.setSecurityMode(ConnectionConfiguration.SecurityMode.disabled);
		config.setReconnectionAllowed(false);
		XMPPTCPConnection c = new XMPPTCPConnection(config);
		c.connect();
		return c;
	}

	private void handle(Chat chat, Message message) {
		JsonObject json;
		try {
			json = JsonParser.parseString(message.getBody()).getAsJsonObject();
		} catch (Exception e) {
			return; // e.g. "heart"
		}
		if (json.has("phone") && json.get("phone").isJsonObject()) {
			json = json.getAsJsonObject("phone");
		}
		String msgtype = text(json, "msgtype");
		String asker = text(json, "from");
		String user = StringUtils.parseBareAddress(message.getFrom());
		if ("offline".equals(msgtype)) {
			chats.remove(user);
			return;
		}
		chats.put(user, chat);
		subscribeTo(user);
		if ("instantstatus".equals(msgtype)) {
			send(chat, status("reinstantstatus", asker).toString());
		} else if ("getGroupSwitch".equals(msgtype)) {
			send(chat, status("getGroupSwitch", asker).toString());
		} else if ("getMulityModes".equals(msgtype)) {
			JsonObject reply = status("reMulityModes", asker);
			StringBuilder flags = new StringBuilder();
			for (int code : MULTY_MODE_CODES) {
				flags.append(device.get(code) != 0 ? '1' : '0');
			}
			reply.addProperty("ac0x0558", flags.toString());
			send(chat, reply.toString());
		} else if ("order".equals(msgtype)) {
			try {
				device.setText(json.get("ordercode").getAsInt(), text(json, "ordervalue").trim());
			} catch (Exception e) {
				JsonObject reply = status("reportstatus", asker);
				reply.addProperty("resultcode", "err");
				send(chat, reply.toString());
			}
		} else if ("gpsorder".equals(msgtype)) {
			device.set(0x0001, 1);
		}
	}

	/** A user that talks to the device and is not on its roster yet is asked to take its presence. */
	private void subscribeTo(String user) {
		try {
			Roster roster = connection.getRoster();
			if (roster.getEntry(user) == null) {
				roster.createEntry(user, StringUtils.parseName(user), null);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** The device's whole state as the app's ResponseStatus JSON. */
	private JsonObject status(String msgtype, String target) {
		JsonObject o = new JsonObject();
		o.addProperty("msgtype", msgtype);
		o.addProperty("from", device.sn);
		o.addProperty("target", target);
		o.addProperty("devtype", "1281");
		o.addProperty("resultcode", "done");
		for (Field f : ResponseStatus.class.getDeclaredFields()) {
			if (f.getName().startsWith("ac0x")) {
				o.addProperty(f.getName(), value(Integer.parseInt(f.getName().substring(4), 16)));
			}
		}
		return o;
	}

	private String value(int code) {
		switch (code) {
		case 0x052F:
		case 0x051D:
			return version;
		case 0x0539:
		case 0x051A:
			return model;
		case 0x051C:
			return device.sn;
		case 0x0527: // child protection window "HH:mm-HH:mm", none when never set
			return device.getText(code) == null ? "" : device.getText(code);
		}
		for (int t : TIME_CODES) {
			if (t == code) {
				int v = device.get(code);
				return String.format("%02d:%02d", v / 60, v % 60);
			}
		}
		return device.getText(code) == null ? "0" : device.getText(code);
	}

	private static String text(JsonObject json, String key) {
		return json.has(key) && !json.get(key).isJsonNull() ? json.get(key).getAsString() : null;
	}

	private static void send(Chat chat, String body) {
		try {
			chat.sendMessage(body);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
