/*
 * Stand-in for the air conditioner: one air conditioner's state, as AIIP property code -> value
 * (codes of com.syvovio.aiip.stack.AiipFrame); a value is a number, or a text where an order carries one
 * (e.g. a temperature "26.5", a time window "08:00-09:00"). It changes only through set(), which then tells its listeners
 * so the device's link (XMPP, LAN) can send an unasked status report. Every device made is kept by serial
 * (find), as the cloud learns a device's state (e.g. its net switch 0x052A) from the device itself.
 */
package standin;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import com.syvovio.aiip.stack.AiipFrame;

public class AcDevice {
	public final String sn;
	private final Map<Integer, String> props = new HashMap<Integer, String>();
	private final CopyOnWriteArrayList<Runnable> listeners = new CopyOnWriteArrayList<Runnable>();
	private static final Map<String, AcDevice> all = new ConcurrentHashMap<String, AcDevice>();

	public AcDevice(String sn) {
		this.sn = sn;
		all.put(sn.toLowerCase(), this);
		props.put((int) AiipFrame.AIIP_DDF_DEVICE_PRPT_POWER, "0");
		props.put((int) AiipFrame.AIIP_DDF_AC_PRPT_MODE, String.valueOf(AiipFrame.AIIP_DDF_AC_VAL_MODE_COOL));
		props.put((int) AiipFrame.AIIP_DDF_AC_PRPT_TEMPERATURE, "26");
		props.put((int) AiipFrame.AIIP_DDF_AC_PRPT_WINDSPEED, "1");
		props.put((int) AiipFrame.AIIP_DDF_AC_PRPT_INDOOR_TEMPERATURE, "280"); // tenths of a degree
		props.put((int) AiipFrame.AIIP_DDF_AC_PRPT_OUTDOOR_TEMPERATURE, "31");
		props.put((int) AiipFrame.AIIP_DDF_AC_PRPT_HUMIDITY, "55");
	}

	/** The device last made with this serial (any case), or null. */
	public static AcDevice find(String sn) {
		return sn == null ? null : all.get(sn.toLowerCase());
	}

	/** Value of one property as a whole number; 0 when never set. */
	public synchronized int get(int code) {
		try {
			return (int) Double.parseDouble(props.get(code));
		} catch (Exception e) {
			return 0;
		}
	}

	/** Value of one property as given; null when never set. */
	public synchronized String getText(int code) {
		return props.get(code);
	}

	/** Applies a change, then notifies the listeners. */
	public void set(int code, int value) {
		setText(code, Integer.toString(value));
	}

	/** Applies a change given as text, then notifies the listeners. */
	public void setText(int code, String value) {
		synchronized (this) {
			props.put(code, value);
		}
		for (Runnable r : listeners) {
			r.run();
		}
	}

	/** Called after every change, for unasked status reports. */
	public void addListener(Runnable onChange) {
		listeners.add(onChange);
	}
}
