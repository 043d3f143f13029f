/*
 * Checks that ImageUtils fetches a PNG over HTTP from a local server, shows it in an ImageView at
 * its real size and keeps it in its cache under the URL. The server serves fixed bytes, the test
 * polls while idling the main looper, and the server is stopped in a finally block.
 */
package com.fenvelio.gamestrategy.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;

import com.fenvelio.gamestrategy.TestServer;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class ImageUtilsTest {

	@After
	public void settle() {
		TestServer.settle();
	}

	@Test
	public void urlImageLandsInImageView() throws Exception {
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		// A 24 × 16 image gives distinct width and height for the asserts below.
		ImageIO.write(new BufferedImage(24, 16, BufferedImage.TYPE_INT_RGB), "png", png);
		final byte[] bytes = png.toByteArray();
		// Port 0 lets the system pick a free port, which is read back when the URL is built.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/logo.png", ex -> {
			ex.sendResponseHeaders(200, bytes.length);
			ex.getResponseBody().write(bytes);
			ex.close();
		});
		server.start();
		try {
			String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/logo.png";
			ImageView view = new ImageView(RuntimeEnvironment.getApplication());
			ImageUtils.with(view.getContext()).loadImage(url, view);
			// Polls up to 100 × 50 ms, idling the main looper so the loaded bitmap can be set on
			// the view.
			for (int i = 0; i < 100 && !(view.getDrawable() instanceof BitmapDrawable); i++) {
				Thread.sleep(50);
				shadowOf(Looper.getMainLooper()).idle();
			}
			assertTrue(view.getDrawable() instanceof BitmapDrawable);
			Bitmap shown = ((BitmapDrawable) view.getDrawable()).getBitmap();
			assertEquals(24, shown.getWidth());
			assertEquals(16, shown.getHeight());
			assertTrue(ImageUtils.with(view.getContext()).getCache(url) != null);
		} finally {
			server.stop(0);
		}
	}
}
