package com.example.aval_iran;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The start command (README): starts the stand-in shop on 127.0.0.1, points the app at it, launches
 * Main from its launcher intent, prints what the first page shows and saves target/main.png.
 * Not part of the plain test run.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start extends ShopTest {

	@Test
	public void start() throws Exception {
		Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Main main = start(Main.class, launcher);
		waitForCalls(1);
		// Sixty rounds of 50 ms give background work about three seconds of real time, and each
		// idle runs on the main thread whatever that work posted to it.
		for (int i = 0; i < 60; i++) {
			Thread.sleep(50);
			org.robolectric.shadows.ShadowLooper.idleMainLooper();
		}
		View screen = main.getWindow().getDecorView();
		System.out.println("Shop stand-in at " + shop.url + "\n--- Main shows:\n" + texts(screen));
		// createBitmap throws on a zero width or height, so the window must already be laid out at
		// this point.
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		// the first draw starts the pictures' cross-fade; Robolectric's clock moves only when told
		screen.draw(new Canvas(bitmap));
		org.robolectric.shadows.ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
		screen.draw(new Canvas(bitmap));
		// The path is relative to the working directory, and the target folder must already exist.
		try (FileOutputStream out = new FileOutputStream("target/main.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screenshot: target/main.png");
	}
}
