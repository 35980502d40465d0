// Stand-in for the cloud platform the app reaches through IppPlatform
// (http://cloud.aircon.example:8080/hookservice/api/*), for the update server's files
// (http://updates.example:8087/wggairPD/*) and for the http://www.baidu.com reachability probe
// (port 80). The JVM's hosts file maps those names to 127.0.0.1. It keeps in memory the devices
// that exist (serial, verification code, model), which user has bound each (with a stable acid),
// nicknames, groups (server-made gids), city, PM2.5 per city, GPS and bound phone per user, net
// switch, faults and reminders per device, and answers each path with the JSON its caller reads.
package standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class CloudServer {

	public static final int API_PORT = 8080;
	public static final int UPDATE_PORT = 8087;
	public static final int PROBE_PORT = 80;
	/** A model string of a wall unit, as UtilTools.getDeviceType reads it. */
	public static final String DEFAULT_MODEL = "Q1V-60WA";
	public static final String DEFAULT_GROUP = "My ACs";

	private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

	private static class Dev {
		String sn;
		String code;
		String model = DEFAULT_MODEL;
		String acid;
		String owner;
		String nickname;
		String city;
		int netswitch;
		boolean online = true;
		List<Map<String, Object>> faults = new ArrayList<Map<String, Object>>();
		List<Map<String, Object>> reminds = new ArrayList<Map<String, Object>>();
	}

	private static class Group {
		int gid;
		String gname;
		List<String> sns = new ArrayList<String>();
	}

	private static final String SERVERS_KEY = "standin.CloudServer.servers";
	private static HttpServer api, update, probe;
	private static ExecutorService pool;

	private static final Map<String, Dev> devices = new LinkedHashMap<String, Dev>();
	private static final Map<Integer, Group> groups = new LinkedHashMap<Integer, Group>();
	private static final Map<String, String> tokens = new HashMap<String, String>();
	private static final Map<String, String> phones = new HashMap<String, String>();
	private static final Map<String, float[]> gps = new HashMap<String, float[]>();
	private static final Map<String, String[]> pm = new HashMap<String, String[]>();
	private static final Map<String, byte[]> updateFiles = new HashMap<String, byte[]>();
	// Faults and reminders share one id counter: the app keeps both in one table by id.
	private static int nextAcid = 1001, nextGid = 1, nextMsgId = 1;

	static {
		reset();
	}

	// ---------------------------------------------------------------- start / stop

	public static synchronized void start() {
		if (api != null) {
			return;
		}
		// Robolectric may load this class again in another sandbox of the same JVM: that copy's
		// servers hold the ports and are stopped, so the newest copy (and its data) serves.
		Object others = System.getProperties().get(SERVERS_KEY);
		if (others instanceof HttpServer[]) {
			for (HttpServer s : (HttpServer[]) others) {
				s.stop(0);
			}
		}
		try {
			pool = Executors.newCachedThreadPool(r -> {
				Thread t = new Thread(r, "cloud-standin");
				t.setDaemon(true);
				return t;
			});
			api = bind(API_PORT);
			api.createContext("/hookservice/api/", CloudServer::handleApi);
			api.setExecutor(pool);
			api.start();
			update = bind(UPDATE_PORT);
			update.createContext("/wggairPD/", CloudServer::handleUpdate);
			update.setExecutor(pool);
			update.start();
			probe = bind(PROBE_PORT);
			probe.createContext("/", ex -> send(ex, 200, "<html><body>ok</body></html>", "text/html"));
			probe.setExecutor(pool);
			probe.start();
			System.getProperties().put(SERVERS_KEY, new HttpServer[] { api, update, probe });
		} catch (Exception e) {
			stop();
			throw new IllegalStateException("cloud stand-in could not start", e);
		}
	}

	/** Another process (a parallel run) may hold the port for a while: wait up to five minutes. */
	private static HttpServer bind(int port) throws Exception {
		for (int tries = 0;; tries++) {
			try {
				return HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
			} catch (java.net.BindException e) {
				if (tries >= 600) {
					throw e;
				}
				Thread.sleep(500);
			}
		}
	}

	public static synchronized void stop() {
		for (HttpServer s : new HttpServer[] { api, update, probe }) {
			if (s != null) {
				s.stop(0);
			}
		}
		api = update = probe = null;
		System.getProperties().remove(SERVERS_KEY);
		if (pool != null) {
			pool.shutdownNow();
			pool = null;
		}
	}

	/** Forgets all data; the update server gets back the app's own version file. */
	public static synchronized void reset() {
		devices.clear();
		groups.clear();
		tokens.clear();
		phones.clear();
		gps.clear();
		pm.clear();
		updateFiles.clear();
		nextAcid = 1001;
		nextGid = 1;
		nextMsgId = 1;
		setUpdate(1, new byte[0]);
	}

	// ---------------------------------------------------------------- data set-up and read-back

	/**
	 * A device that exists with its verification code; with a user it is already bound to that
	 * user. Returns its acid.
	 */
	public static synchronized String addDevice(String user, String sn, String verifyCode) {
		Dev d = devices.get(sn);
		if (d == null) {
			d = new Dev();
			d.sn = sn;
			d.acid = String.valueOf(nextAcid++);
			devices.put(sn, d);
		}
		d.code = verifyCode;
		d.owner = user;
		return d.acid;
	}

	public static synchronized void setModel(String sn, String model) {
		devices.get(sn).model = model;
	}

	public static synchronized void setOnline(String sn, boolean online) {
		devices.get(sn).online = online;
	}

	/**
	 * What a device with no AC stand-in reports of its online low-power switch (0/1); an AcDevice
	 * of that serial reports its own property 0x052A.
	 */
	public static synchronized void setNetSwitch(String sn, int netswitch) {
		devices.get(sn).netswitch = netswitch;
	}

	/** The air data the cloud holds for a city: AQI and the PM2.5 number (in μg/m3). */
	public static synchronized void setCityAir(String city, String aqi, String pm25) {
		pm.put(city, new String[] { pm25, aqi });
	}

	public static synchronized void setCity(String sn, String city) {
		devices.get(sn).city = city;
	}

	/** A fault the device reported; faultcode e.g. "0x534" (indoor) or "0x535" (outdoor). */
	public static synchronized String addFault(String sn, String faultcode, String faultvalue) {
		Map<String, Object> f = new LinkedHashMap<String, Object>();
		f.put("id", String.valueOf(nextMsgId++));
		f.put("accode", sn);
		f.put("faultcode", faultcode);
		f.put("faultvalue", faultvalue);
		f.put("tasktype", "fault");
		f.put("crdate", now());
		f.put("standby1", "");
		f.put("standby2", "");
		f.put("standby3", "");
		f.put("taskver", "1");
		devices.get(sn).faults.add(f);
		return (String) f.get("id");
	}

	/**
	 * A reminder of the device; msgtype "rechildenprotect", "reautoairfresh" or "restrainer", code
	 * the property it tells of (e.g. "ac0x0551").
	 */
	public static synchronized int addReminder(String sn, String msgtype, String code, String value) {
		Dev d = devices.get(sn);
		Map<String, Object> r = new LinkedHashMap<String, Object>();
		r.put("sn", sn);
		r.put("value", value);
		r.put("username", d.owner == null ? "" : d.owner);
		r.put("phonenum", d.owner == null || phones.get(d.owner) == null ? "" : phones.get(d.owner));
		r.put("code", code);
		r.put("smsstatus", "0");
		r.put("updatetime", now());
		r.put("msgtype", msgtype);
		r.put("id", nextMsgId);
		d.reminds.add(r);
		return nextMsgId++;
	}

	/** The version the update server offers and the package it serves for it. */
	public static synchronized void setUpdate(int versionCode, byte[] apk) {
		updateFiles.clear();
		updateFiles.put("version.xml", versionXml(versionCode, "acsmart.apk").getBytes(StandardCharsets.UTF_8));
		updateFiles.put("acsmart.apk", apk);
	}

	private static String versionXml(int versionCode, String apkName) {
		return "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<update>\n" + "<ver_rangehood_high>"
				+ versionCode + "</ver_rangehood_high>\n" + "<name_high>" + apkName + "</name_high>\n"
				+ "<url_high>http://updates.example:" + UPDATE_PORT + "/wggairPD/" + apkName
				+ "</url_high>\n</update>\n";
	}

	public static synchronized String getOwner(String sn) {
		Dev d = devices.get(sn);
		return d == null ? null : d.owner;
	}

	public static synchronized String getNickname(String sn) {
		Dev d = devices.get(sn);
		return d == null ? null : d.nickname;
	}

	public static synchronized String getAcid(String sn) {
		Dev d = devices.get(sn);
		return d == null ? null : d.acid;
	}

	public static synchronized String getCity(String sn) {
		Dev d = devices.get(sn);
		return d == null ? null : d.city;
	}

	/** The name of the group holding the device, or null. */
	public static synchronized String getGroupName(String sn) {
		Group g = groupOf(sn);
		return g == null ? null : g.gname;
	}

	public static synchronized String getToken(String user) {
		return tokens.get(user);
	}

	public static synchronized String getBoundPhone(String user) {
		return phones.get(user);
	}

	public static synchronized float[] getGps(String user) {
		return gps.get(user);
	}

	public static synchronized int faultCount(String sn) {
		return devices.get(sn).faults.size();
	}

	public static synchronized int reminderCount(String sn) {
		return devices.get(sn).reminds.size();
	}

	// ---------------------------------------------------------------- HTTP

	private static void handleApi(HttpExchange ex) {
		try {
			String path = ex.getRequestURI().getPath().substring("/hookservice/api/".length());
			JsonObject body = JsonParser.parseString(read(ex.getRequestBody())).getAsJsonObject();
			Object reply;
			synchronized (CloudServer.class) {
				reply = answer(path, body);
			}
			if (reply == null) {
				send(ex, 404, "no such path", "text/plain");
			} else {
				send(ex, 200, GSON.toJson(reply), "application/json; charset=utf-8");
			}
		} catch (Exception e) {
			e.printStackTrace();
			send(ex, 200, GSON.toJson(server("err", "bad request")), "application/json; charset=utf-8");
		}
	}

	private static void handleUpdate(HttpExchange ex) {
		String name = ex.getRequestURI().getPath().substring("/wggairPD/".length());
		byte[] content;
		synchronized (CloudServer.class) {
			content = updateFiles.get(name);
		}
		if (content == null) {
			send(ex, 404, "not found", "text/plain");
		} else {
			sendBytes(ex, 200, content, name.endsWith(".xml") ? "text/xml; charset=utf-8"
					: "application/octet-stream");
		}
	}

	private static Object answer(String path, JsonObject body) {
		JsonObject phone = body.has("phone") ? body.getAsJsonObject("phone") : body;
		switch (path) {
		case "tokenSet":
			tokens.put(str(body, "username"), str(body, "token"));
			return server("done", "");
		case "getACs4User": {
			String user = str(phone, "userid");
			List<Map<String, Object>> acs = new ArrayList<Map<String, Object>>();
			for (Dev d : devices.values()) {
				if (user != null && user.equals(d.owner)) {
					acs.add(deviceJson(d));
				}
			}
			Map<String, Object> s = new LinkedHashMap<String, Object>();
			s.put("resultcode", "done");
			s.put("userid", user);
			// The caller parses the last array of the text, so the list comes last.
			s.put("acs", acs);
			return wrap(s);
		}
		case "acRegistOp":
			return regist(str(phone, "userid"), phone.getAsJsonArray("acs"));
		case "delDevBind": {
			String acid = str(phone, "acid");
			String user = str(phone, "userid");
			for (Dev d : devices.values()) {
				if (d.acid.equals(acid) && user != null && user.equals(d.owner)) {
					d.owner = null;
					leaveGroup(d.sn);
					return server("done", "");
				}
			}
			return server("err", "not bound");
		}
		case "modifyDeviceNickname": {
			Dev d = devices.get(str(phone, "accode"));
			if (d == null) {
				return server("err", "nodevice");
			}
			d.nickname = str(phone, "newname");
			return server("done", "");
		}
		case "getGroupList":
			return groupList(body.getAsJsonArray("sns"));
		case "groupSet":
			return groupSet(str(body, "sn"), body.get("gid").getAsInt(), str(body, "gname"),
					body.get("move").getAsInt());
		case "getnetswitch": {
			Dev d = devices.get(str(body, "sn"));
			if (d == null) {
				return server("err", "nodevice");
			}
			Map<String, Object> s = status("done", "");
			s.put("netswitch", netswitch(d));
			return wrap(s);
		}
		case "bindPhone":
			phones.put(str(body, "username"), str(body, "phone"));
			return server("done", "");
		case "getACLocal": {
			Dev d = devices.get(str(phone, "sn"));
			if (d == null || d.city == null) {
				return server("notexist", "");
			}
			Map<String, Object> s = status("done", "");
			s.put("city", d.city);
			s.put("sn", d.sn);
			return wrap(s);
		}
		case "setACLocal": {
			Dev d = devices.get(str(phone, "sn"));
			if (d == null) {
				return server("err", "nodevice");
			}
			d.city = str(phone, "city");
			return server("done", "");
		}
		case "getPM25": {
			String city = str(phone, "city");
			String[] v = city == null ? null : pm.get(city);
			Map<String, Object> s = status(v == null ? "notexist" : "done", "");
			s.put("city", city);
			if (v != null) {
				Map<String, Object> p = new LinkedHashMap<String, Object>();
				p.put("resultcode", "done");
				p.put("city", city);
				p.put("pm25", v[0] + "μg/m3");
				p.put("aqi", v[1]);
				p.put("level", "");
				p.put("updatetime", now());
				s.put("pm", p);
			}
			return wrap(s);
		}
		case "saveCabGPS":
			gps.put(str(phone, "username"), new float[] { phone.get("gpslat").getAsFloat(),
					phone.get("gpslon").getAsFloat() });
			return server("done", "success");
		case "getCabGPS": {
			float[] p = gps.get(str(phone, "username"));
			if (p == null) {
				return server("notexist", "notexist");
			}
			return server("done," + p[0] + "," + p[1], "success");
		}
		case "getACFaultList": {
			Dev d = devices.get(str(phone, "accode"));
			List<Map<String, Object>> faults = new ArrayList<Map<String, Object>>();
			if (d != null) {
				int num = phone.has("num") ? phone.get("num").getAsInt() : d.faults.size();
				int from = Math.max(0, d.faults.size() - num);
				faults.addAll(d.faults.subList(from, d.faults.size()));
			}
			Map<String, Object> s = status("done", "");
			s.put("faults", faults);
			return wrap(s);
		}
		case "delACFaultList": {
			String id = str(phone, "id");
			for (Dev d : devices.values()) {
				for (Iterator<Map<String, Object>> it = d.faults.iterator(); it.hasNext();) {
					if (it.next().get("id").equals(id)) {
						it.remove();
						return server("done", "");
					}
				}
			}
			return server("err", "noexist");
		}
		case "getMsgRemind": {
			Dev d = devices.get(str(body, "sn"));
			Map<String, Object> s = status("done", "");
			// The caller parses from the first '[' to the last ']', so this is the only array.
			s.put("reminds", d == null ? new ArrayList<Object>() : d.reminds);
			return wrap(s);
		}
		case "deleteMsgRemind": {
			int id = body.get("id").getAsInt();
			for (Dev d : devices.values()) {
				for (Iterator<Map<String, Object>> it = d.reminds.iterator(); it.hasNext();) {
					if (((Integer) it.next().get("id")) == id) {
						it.remove();
						return server("done", "");
					}
				}
			}
			return server("err", "noexist");
		}
		default:
			return null;
		}
	}

	private static Object regist(String user, JsonArray acs) {
		if (user == null || acs == null || acs.size() == 0) {
			return server("err", "noparam");
		}
		List<String> yetbind = new ArrayList<String>();
		for (JsonElement e : acs) {
			JsonObject o = e.getAsJsonObject();
			Dev d = devices.get(str(o, "acsn"));
			if (d == null) {
				return server("err", "nodevice");
			}
			if (d.owner != null) {
				yetbind.add(d.sn);
				continue;
			}
			if (d.code == null || !d.code.equals(str(o, "vericode"))) {
				return server("err", "vericode");
			}
			d.owner = user;
		}
		if (!yetbind.isEmpty()) {
			StringBuilder msg = new StringBuilder();
			for (String sn : yetbind) {
				msg.append(msg.length() == 0 ? "" : ",").append(sn);
			}
			return server("yetbind", msg.toString());
		}
		return server("done", "");
	}

	private static Object groupList(JsonArray sns) {
		List<String> wanted = new ArrayList<String>();
		if (sns != null) {
			for (JsonElement e : sns) {
				wanted.add(e.getAsString());
			}
		}
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		for (Group g : groups.values()) {
			boolean hit = false;
			for (String sn : g.sns) {
				hit |= wanted.contains(sn);
			}
			if (!hit) {
				continue;
			}
			List<List<String>> members = new ArrayList<List<String>>();
			for (String sn : g.sns) {
				Dev d = devices.get(sn);
				String name = d == null || d.nickname == null || d.nickname.isEmpty() ? sn : d.nickname;
				members.add(Arrays.asList(sn, name));
			}
			Map<String, Object> m = new LinkedHashMap<String, Object>();
			m.put("gid", g.gid);
			m.put("gname", g.gname);
			m.put("sns", members);
			list.add(m);
		}
		return wrap(list);
	}

	/**
	 * gid 0 makes a new group (named gname, or the default name) for the device; another gid names
	 * an existing group. move 1 takes the device out of its group; with 0 ("don't move") or 2
	 * ("add only") a device already in a group stays there.
	 */
	private static Object groupSet(String sn, int gid, String gname, int move) {
		if (sn == null || !devices.containsKey(sn)) {
			return server("err", "nodevice");
		}
		Group current = groupOf(sn);
		Group target;
		if (current != null && move != 1) {
			target = current;
		} else if (gid == 0) {
			target = new Group();
			target.gid = nextGid++;
			target.gname = gname == null || gname.isEmpty() ? DEFAULT_GROUP : gname;
			groups.put(target.gid, target);
		} else {
			target = groups.get(gid);
			if (target == null) {
				return server("err", "nogroup");
			}
		}
		if (target != current) {
			leaveGroup(sn);
			target.sns.add(sn);
		}
		Map<String, Object> s = status("done", "");
		s.put("gid", target.gid);
		return wrap(s);
	}

	private static Group groupOf(String sn) {
		for (Group g : groups.values()) {
			if (g.sns.contains(sn)) {
				return g;
			}
		}
		return null;
	}

	/** Takes the device out of its group; a group left empty is dropped. */
	private static void leaveGroup(String sn) {
		Group g = groupOf(sn);
		if (g != null) {
			g.sns.remove(sn);
			if (g.sns.isEmpty()) {
				groups.remove(g.gid);
			}
		}
	}

	private static Map<String, Object> deviceJson(Dev d) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("acid", d.acid);
		m.put("acsn", d.sn);
		m.put("acnickname", d.nickname == null ? "" : d.nickname);
		m.put("acmodel", d.model);
		m.put("devicetype", "1281");
		m.put("status", d.online ? "1" : "0");
		m.put("register", true);
		m.put("acDeviceID", Integer.parseInt(d.acid));
		m.put("isPowerOnOff", false);
		m.put("isNetWorkOnline", d.online);
		m.put("acOnlineNet", netswitch(d) == 1);
		return m;
	}

	private static int netswitch(Dev d) {
		AcDevice ac = AcDevice.find(d.sn);
		return ac != null ? ac.get(0x052A) : d.netswitch;
	}

	// ---------------------------------------------------------------- helpers

	private static Map<String, Object> status(String resultcode, String msg) {
		Map<String, Object> s = new LinkedHashMap<String, Object>();
		s.put("resultcode", resultcode);
		s.put("msg", msg);
		return s;
	}

	private static Object server(String resultcode, String msg) {
		return wrap(status(resultcode, msg));
	}

	private static Object wrap(Object s) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("server", s);
		return m;
	}

	private static String str(JsonObject o, String key) {
		JsonElement e = o == null ? null : o.get(key);
		return e == null || e.isJsonNull() ? null : e.getAsString();
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	private static String read(InputStream in) throws java.io.IOException {
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		byte[] b = new byte[4096];
		int n;
		while ((n = in.read(b)) != -1) {
			buf.write(b, 0, n);
		}
		return new String(buf.toByteArray(), StandardCharsets.UTF_8);
	}

	private static void send(HttpExchange ex, int code, String text, String type) {
		sendBytes(ex, code, text.getBytes(StandardCharsets.UTF_8), type);
	}

	private static void sendBytes(HttpExchange ex, int code, byte[] bytes, String type) {
		try {
			ex.getResponseHeaders().set("Content-Type", type);
			ex.sendResponseHeaders(code, bytes.length);
			OutputStream out = ex.getResponseBody();
			out.write(bytes);
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			ex.close();
		}
	}
}
