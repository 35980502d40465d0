/*
 * Runs as a single JUnit test. start picks the network from a system property, starts the helper
 * services that TestHosts provides, launches BootActivity, and then follows up to five activity
 * starts, settling between them. Each screen goes through show, which snapshots the window and the
 * latest dialog if it is still open. snapshot draws the view to a bitmap, saves it, and prints the
 * visible text that describe gathers.
 */
package com.syvovio.acsmart.air;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.syvovio.acsmart.air.page1.BootActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start: Robolectric, as the host, launches the manifest's launcher with its Application on
 * the network that -Dstart.network names ("home": an ordinary Wi-Fi, remote mode; "hotspot": the
 * unit's own Wi-Fi, direct mode), with the stand-ins running. It follows the screens the program
 * opens, writes a PNG of each under target/start/ and prints what each shows.
 * Run: see README.md.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

	/**
	 * Numbers the files so they sort in screen order, for example 01-BootActivity.png, then 02-….
	 */
	private int shot = 0;

	@Test
	public void start() throws Exception {
		// Any other value, or no value at all, selects the home network.
		boolean hotspot = "hotspot".equals(System.getProperty("start.network"));
		if (hotspot) {
			TestHosts.hotspotWifi();
		} else {
			TestHosts.homeWifi();
		}
		TestHosts.startStandIns(hotspot);
		Activity activity = Robolectric.buildActivity(BootActivity.class).setup().get();
		show(activity);
		// At most five screens follow the first; the loop ends early once no activity has been
		// started.
		for (int screens = 0; screens < 5; screens++) {
			TestHosts.settle(3000);
			// Reading the next started intent consumes it, so each round sees only the starts made
			// since.
			Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			if (next == null) {
				break;
			}
			Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
			// The activity is built from the intent itself, so the screen gets the extras it was
			// started with.
			activity = Robolectric.buildActivity(cls, next).setup().get();
			TestHosts.settle(3000);
			show(activity);
		}
	}

	private void show(Activity activity) throws Exception {
		String name = activity.getClass().getSimpleName();
		snapshot(name, activity.getWindow().getDecorView());
		// Only the most recent dialog is checked, and it may belong to an earlier screen if it is
		// still showing.
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing()) {
			snapshot(name + "-dialog", dialog.getWindow().getDecorView());
		}
	}

	private void snapshot(String name, View root) throws Exception {
		// A root that has not been laid out has size 0, so 480 by 800 is used instead.
		int width = root.getWidth() > 0 ? root.getWidth() : 480;
		int height = root.getHeight() > 0 ? root.getHeight() : 800;
		root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, width, height);
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File dir = new File("target/start");
		dir.mkdirs();
		File file = new File(dir, String.format("%02d-%s.png", ++shot, name));
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		StringBuilder text = new StringBuilder();
		describe(root, text);
		System.out.println("== " + name + " (" + file + ")" + text);
	}

	private void describe(View view, StringBuilder text) {
		// Invisible and gone views are skipped together with all their children.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			TextView tv = (TextView) view;
			// Uses the text if there is any, otherwise the hint in parentheses: an empty EditText
			// with hint "Password" prints "field: (Password)".
			String shown = tv.getText().length() > 0 ? tv.getText().toString()
					: tv.getHint() != null ? "(" + tv.getHint() + ")" : "";
			if (shown.length() > 0) {
				text.append("\n  ").append(view instanceof EditText ? "field: " : "")
						.append(shown.replace('\n', ' '));
			}
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				describe(group.getChildAt(i), text);
			}
		}
	}
}
