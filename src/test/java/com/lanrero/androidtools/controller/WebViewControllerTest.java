/*
 * Checks WebViewController. With an empty URL it falls back to the error asset. readFileReverse
 * returns the newest non-empty lines first, up to the given count, under JSON key "72".
 * getRespStatus reports 200 or 404 for both HTTP URLs and android_asset files. After a
 * configuration change, the controller's WebView sits inside the activity's placeholder view.
 */
package com.lanrero.androidtools.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.res.Configuration;

import com.lanrero.androidtools.TiltViewSession;
import com.lanrero.tiltViewUtility.R;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WebViewControllerTest {

	@Test
	public void readsNewestLinesFirstAndAnswersPageStatus() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).create().get();
		WebViewController web = new WebViewController("", activity);
		// the page asked for (the default index.html) is missing here: the error page is shown
		TiltViewSession.waitFor(() -> "file:///android_asset/error.html".equals(shadowOf(web.index).getLastLoadedUrl()));
		File log = new File(activity.getFilesDir(), "log.csv");
		// The blank line between second and third is skipped, so asking for two lines gives third
		// then second.
		Files.write(log.toPath(), "first\nsecond\n\nthird\n".getBytes());
		JSONArray lines = web.readFileReverse(log, 2).getJSONArray("72");
		assertEquals(2, lines.length());
		assertEquals("third", lines.getJSONObject(0).getString("74"));
		assertEquals("second", lines.getJSONObject(1).getString("74"));

		// Port 0 lets the system choose a free port, read back through getAddress, and binding to
		// loopback keeps the server on this machine.
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/page.html", exchange -> {
			// Length -1 sends no body; a path with no context, such as gone.html, gets the
			// server's default 404.
			exchange.sendResponseHeaders(200, -1);
			exchange.close();
		});
		server.start();
		try {
			String site = "http://127.0.0.1:" + server.getAddress().getPort();
			assertEquals(200, web.getRespStatus(site + "/page.html"));
			assertEquals(404, web.getRespStatus(site + "/gone.html"));
		} finally {
			server.stop(0);
		}
		// Asset URLs give 200 for an asset that exists and 404 for one that does not.
		assertEquals(200, web.getRespStatus("file:///android_asset/LanreroChart.html"));
		assertEquals(404, web.getRespStatus("file:///android_asset/gone.html"));
	}

	@Test
	public void rotationShowsTheWebViewInTheNewLayout() {
		Activity activity = Robolectric.buildActivity(Activity.class).create().get();
		WebViewController web = new WebViewController("file:///android_asset/LanreroChart.html", activity);
		// The configuration passed is an unchanged copy, so the re-attachment does not depend on
		// the orientation really changing.
		web.onConfigurationChanged(new Configuration(activity.getResources().getConfiguration()));
		assertSame(activity.findViewById(R.id.webViewPlaceholder), web.index.getParent());
	}
}
