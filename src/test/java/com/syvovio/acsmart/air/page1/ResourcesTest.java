/*
 * Inflates a screen layout under a bare Application, so the app's own startup code never runs. It
 * checks that an id, a string and a drawable from R all resolve in the packaged resources.
 */
package com.syvovio.acsmart.air.page1;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ResourcesTest {

	@Test
	public void packagedLayoutKeepsTheIdsOfR() {
		Application app = RuntimeEnvironment.getApplication();
		// Inflated with a null parent; the check only needs the view tree and the id to map to an
		// ImageView.
		View root = LayoutInflater.from(app).inflate(R.layout.boot_activity, null);
		assertTrue(root.findViewById(R.id.boot_spash_view) instanceof ImageView);
		assertTrue(app.getString(R.string.boot_open_net).length() > 0);
		assertTrue(app.getResources().getDrawable(R.drawable.an_0036, null) != null);
	}
}
