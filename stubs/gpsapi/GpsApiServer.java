// Stand-in for the GPS web service behind Constant.HOST, which this project cannot have: a small
// working SOAP 1.1 server on 127.0.0.1, started in the same JVM by the tests and by the start. It
// keeps an in-memory store seeded from seed.json beside this file and computes every answer from
// the store and the request. start() points the app at it through the system property gpsapi.host.
package gpsapi;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.json.JSONArray;
import org.json.JSONObject;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class GpsApiServer implements HttpHandler {
	/** Points a history answer holds at the most; the app asks again from the last one. */
	static final int HISTORY_BATCH = 5;

	private static HttpServer server;
	private static GpsApiServer api;

	private final JSONObject store;
	/** When this store started: the history's track points are dated once, from it. */
	private final long started = System.currentTimeMillis();
	private int nextCommandId = 1001;

	private GpsApiServer(JSONObject store) {
		this.store = store;
	}

	/** Starts a server with a fresh store and points the app at it; returns its address. */
	public static synchronized String start() throws Exception {
		// Each start reseeds a fresh store from seed.json, so no change made through the app
		// outlasts the server, unlike the real service.
		stop();
		InputStream in = GpsApiServer.class.getResourceAsStream("/gpsapi/seed.json");
		api = new GpsApiServer(new JSONObject(new String(readAll(in), "UTF-8")));
		// Port 0 lets the system pick a free port, so the address changes with each start and
		// reaches the app only through gpsapi.host.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", api);
		server.start();
		String host = "http://127.0.0.1:" + server.getAddress().getPort() + "/OpenAPIV4.asmx";
		System.setProperty("gpsapi.host", host);
		return host;
	}

	public static synchronized void stop() {
		if (server != null) {
			server.stop(0);
			server = null;
		}
	}

	/** The store as it is now, for the tests to look at. */
	public static JSONObject store() {
		return api.store;
	}

	@Override
	public void handle(HttpExchange exchange) {
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setNamespaceAware(true);
			Element method = firstChild((Element) factory.newDocumentBuilder().parse(exchange.getRequestBody()).getDocumentElement().getElementsByTagNameNS("*", "Body").item(0));
			Map<String, String> params = new HashMap<String, String>();
			for (Node n = method.getFirstChild(); n != null; n = n.getNextSibling()) {
				if (n instanceof Element) {
					params.put(n.getLocalName(), n.getTextContent());
				}
			}
			String name = method.getLocalName();
			String result;
			synchronized (this) {
				result = answer(name, params);
			}
			reply(exchange, 200, "<" + name + "Response xmlns=\"http://tempuri.org/\"><" + name + "Result>" + escape(result)
					+ "</" + name + "Result></" + name + "Response>");
		} catch (Exception e) {
			try {
				reply(exchange, 500, "<soap:Fault><faultcode>soap:Server</faultcode><faultstring>" + escape(String.valueOf(e))
						+ "</faultstring></soap:Fault>");
			} catch (Exception ignored) {
			}
		}
	}

	String answer(String method, Map<String, String> p) throws Exception {
		if (method.equals("Login")) {
			return login(p.get("LoginName"), p.get("Password"));
		} else if (method.equals("UserRegister_ZK")) {
			return state(register(p.get("SN"), p.get("UserName"), p.get("Password"), p.get("Phone"), p.get("DeviceName"), p.get("EMail")));
		} else if (method.equals("ForgotPassword")) {
			JSONObject user = find("users", "loginName", p.get("LoginName"));
			return state(user != null && user.getString("email").equalsIgnoreCase(p.get("EMail")) ? 0 : 2001);
		} else if (method.equals("GetDeviceList")) {
			JSONArray devices = new JSONArray();
			int id = Integer.parseInt(p.get("ID"));
			for (JSONObject device : list("devices")) {
				if (p.get("LoginType").equals("0") ? device.getInt("userID") == id : device.getInt("id") == id) {
					devices.put(deviceListItem(device));
				}
			}
			return new JSONObject().put("state", 0).put("devices", devices).toString();
		} else if (method.equals("GetAddressByLatlng")) {
			return nearestPlace(Double.parseDouble(p.get("Lat")), Double.parseDouble(p.get("Lng")));
		} else if (method.equals("SendCommandToDevices")) {
			return sendCommand(device(p.get("DeviceID")), p.get("CommandType"), p.get("Params"));
		} else if (method.equals("GetTracking")) {
			return tracking(device(p.get("DeviceID")));
		} else if (method.equals("GetDevicesHistory")) {
			return history(device(p.get("DeviceID")), p.get("StartTime"), p.get("EndTime"), "1".equals(p.get("IsShowLBS")));
		} else if (method.equals("GetDeviceDetail")) {
			return deviceDetail(device(p.get("DeviceID")));
		} else if (method.equals("UpdateDeviceDetailMore_ZK")) {
			JSONObject device = device(p.get("DeviceID"));
			if (device == null) {
				return state(2001);
			}
			device.put("name", p.get("DeviceName")).put("car", p.get("CarNo")).put("contact", p.get("Contact"))
					.put("contactPhone", p.get("ContactPhone")).put("sim", p.get("SIM")).put("groupID", Integer.parseInt(p.get("GroupID")))
					.put("iconid", Integer.parseInt(p.get("Icon"))).put("icon", p.get("IconCode"));
			return state(0);
		} else if (method.equals("GetGeofence")) {
			JSONObject device = device(p.get("DeviceID"));
			return new JSONObject().put("state", 0).put("geofences", device == null ? new JSONArray() : device.getJSONArray("fences")).toString();
		} else if (method.equals("DelGeofence")) {
			for (JSONObject device : list("devices")) {
				JSONArray fences = device.getJSONArray("fences");
				for (int i = 0; i < fences.length(); i++) {
					if (fences.getJSONObject(i).getString("geofenceID").equals(p.get("GeofenceID"))) {
						fences.remove(i);
						return state(0);
					}
				}
			}
			return state(2001);
		} else if (method.equals("GetCommandList")) {
			JSONArray commands = store.getJSONObject("commands").optJSONArray(p.get("Model"));
			return new JSONObject().put("state", 0).put("commands", commands == null ? new JSONArray() : commands).toString();
		} else if (method.equals("GetWarnList")) {
			return warns(device(p.get("DeviceID")), Integer.parseInt(p.get("WarmType")));
		}
		throw new Exception("No operation " + method);
	}

	private String login(String loginName, String password) throws Exception {
		JSONObject user = find("users", "loginName", loginName);
		if (user != null && user.getString("password").equals(password)) {
			return new JSONObject().put("state", 0).put("loginType", 0).put("userInfo", new JSONObject()
					.put("userID", user.getInt("userID")).put("userName", user.getString("userName")).put("loginName", loginName)).toString();
		}
		JSONObject device = find("devices", "imei", loginName);
		if (device != null && device.getString("password").equals(password)) {
			return new JSONObject().put("state", 0).put("loginType", 1).put("deviceInfo", new JSONObject()
					.put("deviceID", device.getInt("id")).put("deviceName", device.getString("name"))).toString();
		}
		return state(2001);
	}

	private int register(String imei, String userName, String password, String phone, String deviceName, String email) throws Exception {
		if (find("users", "loginName", userName) != null) {
			return 1002; // 用户名已存在
		}
		if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
			return 1008; // 邮箱格式不正确
		}
		for (JSONObject user : list("users")) {
			if (user.getString("email").equalsIgnoreCase(email)) {
				return 1007; // 邮箱已被使用
			}
		}
		JSONObject device = find("devices", "imei", imei);
		if (device == null) {
			return 1005; // 设备不存在
		}
		if (device.getInt("userID") != 0) {
			return 1006; // 设备已被注册
		}
		int userID = 1;
		for (JSONObject user : list("users")) {
			userID = Math.max(userID, user.getInt("userID") + 1);
		}
		store.getJSONArray("users").put(new JSONObject().put("userID", userID).put("loginName", userName).put("userName", userName)
				.put("password", password).put("email", email).put("phone", phone));
		device.put("userID", userID);
		if (deviceName.length() > 0) {
			device.put("name", deviceName);
		}
		return 0;
	}

	private String sendCommand(JSONObject device, String code, String params) throws Exception {
		if (device == null) {
			return "-1";
		}
		if (device.getInt("status") != 1 && device.getInt("status") != 2) {
			return "0"; // 设备离线，状态异常
		}
		JSONArray commands = store.getJSONObject("commands").optJSONArray(device.getString("model"));
		for (int i = 0; commands != null && i < commands.length(); i++) {
			if (commands.getJSONObject(i).getString("code").equals(code)) {
				int id = nextCommandId++;
				// The command is only recorded in the store's sent list and no device receives it;
				// only command 0006 changes the device's state here.
				store.getJSONArray("sent").put(new JSONObject().put("id", id).put("deviceID", device.getInt("id"))
						.put("code", code).put("params", params));
				if (code.equals("0006")) {
					device.put("Fortification", "1".equals(params) ? 1 : 0); // 1设防，其他撤防
				}
				return String.valueOf(id);
			}
		}
		return "1"; // 该型号不支持此指令
	}

	/** The point the device is at now; each call moves it on to the next point of its track. */
	private String tracking(JSONObject device) throws Exception {
		if (device == null) {
			return state(2001);
		}
		JSONArray point = currentPoint(device);
		// Positions only cycle through the device's seeded track, wrapping to its first point, and
		// the reported time is the time of the request, not of a device report.
		device.put("position", (device.optInt("position") + 1) % device.getJSONArray("track").length());
		boolean lbs = point.getInt(3) == 999;
		String lat = point.getString(0), lng = point.getString(1);
		return new JSONObject().put("state", 0).put("latitude", lat).put("longitude", lng).put("Olat", lat).put("Olng", lng)
				.put("status", device.getInt("status")).put("icon", "27_" + (lbs ? 0 : Math.round(point.getInt(3) / 45.0) % 8 * 45))
				.put("dataType", lbs ? 2 : 1).put("acc", device.getInt("acc")).put("speed", point.getString(2))
				.put("deviceUtcDate", format(System.currentTimeMillis())).toString();
	}

	/** The device's track falls on the start's day, spread evenly from midnight to the start; answers from StartTime on. */
	private String history(JSONObject device, String start, String end, boolean showLBS) throws Exception {
		JSONArray points = new JSONArray();
		if (device != null) {
			JSONArray track = device.getJSONArray("track");
			Calendar midnight = Calendar.getInstance();
			midnight.setTimeInMillis(started);
			midnight.set(Calendar.HOUR_OF_DAY, 0);
			midnight.set(Calendar.MINUTE, 0);
			midnight.set(Calendar.SECOND, 0);
			midnight.set(Calendar.MILLISECOND, 0);
			long day = midnight.getTimeInMillis();
			for (int i = 0; i < track.length() && points.length() < HISTORY_BATCH; i++) {
				JSONArray point = track.getJSONArray(i);
				// Dates are derived from the moment the store started, not kept from reports, so
				// each start gives the track a new day; with a three-point track started at 12:00,
				// the points fall at 03:00, 06:00 and 09:00.
				String date = format(day + (started - day) * (i + 1) / (track.length() + 1));
				boolean lbs = point.getInt(3) == 999;
				if ((showLBS || !lbs) && date.compareTo(start) >= 0 && date.substring(0, 16).compareTo(end) <= 0) {
					points.put(new JSONObject().put("lat", point.getString(0)).put("lng", point.getString(1))
							.put("s", point.getString(2)).put("c", point.getString(3)).put("date", date));
				}
			}
		}
		return points.length() == 0 ? state(2001) : new JSONObject().put("state", 0).put("devices", points).toString();
	}

	private String deviceDetail(JSONObject device) throws Exception {
		if (device == null) {
			return state(2001);
		}
		return new JSONObject().put("state", 0).put("deviceID", device.getInt("id")).put("deviceName", device.getString("name"))
				.put("deviceImei", device.getString("imei")).put("deviceExpireDate", device.getString("expireDate"))
				.put("deviceCarNo", device.getString("car")).put("deviceModel", device.getString("model"))
				.put("deviceSIM", device.getString("sim")).put("deviceContact", device.getString("contact"))
				.put("deviceContactPhone", device.getString("contactPhone")).put("groupid", device.getInt("groupID"))
				.put("groupname", device.getString("groupName")).put("icon", device.getString("icon"))
				.put("iconid", device.getInt("iconid")).put("headImage", device.getString("headImage")).toString();
	}

	private String warns(JSONObject device, int type) throws Exception {
		List<JSONObject> alarms = new ArrayList<JSONObject>();
		for (int i = 0; device != null && i < device.getJSONArray("alarms").length(); i++) {
			JSONObject alarm = device.getJSONArray("alarms").getJSONObject(i);
			if (type == 0 || alarm.getInt("type") == type) {
				alarms.add(alarm);
			}
		}
		Collections.sort(alarms, (a, b) -> a.optInt("minutesAgo") - b.optInt("minutesAgo"));
		JSONArray warns = new JSONArray();
		for (JSONObject alarm : alarms) {
			warns.put(new JSONObject().put("name", alarm.getString("name"))
					.put("time", format(System.currentTimeMillis() - alarm.getInt("minutesAgo") * 60000L)));
		}
		return new JSONObject().put("state", 0).put("warns", warns).toString();
	}

	private JSONObject deviceListItem(JSONObject device) throws Exception {
		JSONArray point = currentPoint(device);
		JSONObject item = new JSONObject();
		for (String key : new String[] { "id", "name", "groupID", "groupName", "car", "status", "icon", "type", "model", "acc",
				"Fortification", "headImage" }) {
			item.put(key, device.get(key));
		}
		return item.put("olat", point.getString(0)).put("olng", point.getString(1)).put("latitude", point.getString(0))
				.put("longitude", point.getString(1));
	}

	private String nearestPlace(double lat, double lng) throws Exception {
		String name = "";
		double best = Double.MAX_VALUE;
		for (JSONObject place : list("places")) {
			// The address is the name of the seeded place with the smallest squared degree
			// difference, not a looked-up address; with no places the name stays empty.
			double d = Math.pow(place.getDouble("lat") - lat, 2) + Math.pow(place.getDouble("lng") - lng, 2);
			if (d < best) {
				best = d;
				name = place.getString("name");
			}
		}
		return name;
	}

	private JSONArray currentPoint(JSONObject device) throws Exception {
		return device.getJSONArray("track").getJSONArray(device.optInt("position"));
	}

	private JSONObject device(String id) throws Exception {
		return find("devices", "id", id);
	}

	private JSONObject find(String table, String key, String value) throws Exception {
		for (JSONObject row : list(table)) {
			if (row.getString(key).equals(value)) {
				return row;
			}
		}
		return null;
	}

	private List<JSONObject> list(String table) throws Exception {
		List<JSONObject> rows = new ArrayList<JSONObject>();
		JSONArray array = store.getJSONArray(table);
		for (int i = 0; i < array.length(); i++) {
			rows.add(array.getJSONObject(i));
		}
		return rows;
	}

	private static String state(int state) throws Exception {
		return new JSONObject().put("state", state).toString();
	}

	private static String format(long millis) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(millis);
	}

	private static Element firstChild(Element parent) {
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element) {
				return (Element) n;
			}
		}
		throw new IllegalArgumentException("Empty SOAP body");
	}

	private static void reply(HttpExchange exchange, int code, String body) throws Exception {
		byte[] bytes = ("<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\">"
				+ "<soap:Body>" + body + "</soap:Body></soap:Envelope>").getBytes("UTF-8");
		exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
		exchange.sendResponseHeaders(code, bytes.length);
		OutputStream out = exchange.getResponseBody();
		out.write(bytes);
		out.close();
	}

	private static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	private static byte[] readAll(InputStream in) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n; (n = in.read(buffer)) > 0;) {
			out.write(buffer, 0, n);
		}
		in.close();
		return out.toByteArray();
	}
}
