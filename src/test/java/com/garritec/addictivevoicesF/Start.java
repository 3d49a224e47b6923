/*
 * Builds Main at xhdpi with native graphics, draws its whole window into an ARGB bitmap and saves
 * it as a PNG under target.
 */
package com.garritec.addictivevoicesF;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The host's part: starts Main as Android would and writes its screen to target/main.png. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "xhdpi")
public class Start {
	@Test
	public void start() throws Exception {
		View screen = Robolectric.buildActivity(Main.class).setup().get().getWindow().getDecorView();
		// createBitmap throws on zero width or height, so the activity must be fully set up first.
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		// The target folder must already exist, or the stream throws FileNotFoundException.
		try (FileOutputStream out = new FileOutputStream("target/main.png")) {
			// PNG is lossless, so the quality 100 is ignored.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
