/*
 * The app runs as a back stack of ActivityControllers: open pushes and sets up each started
 * activity, and each tap acts on the top one. After a tap, the activity it started is pushed, or a
 * finishing top is torn down and the one beneath resumed. awaitDownload is shared with AppTest to
 * wait out background work. Finally the top screen's visible texts, the latest toast and a
 * natively drawn picture are reported.
 */
package com.example.loadshedding;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.concurrent.CountDownLatch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/**
 * The start: Robolectric hosts the app. Run as {@code mvn -q test -Dtest=StartApp -Dtaps=a,b,...}:
 * launches Home as the launcher does, clicks the view of each id name in {@code taps} on the top
 * screen ({@code back} presses Back), then prints the top screen's texts and the latest toast and
 * writes its picture to target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
	/**
	 * The head is the top screen; an empty stack means the app has closed.
	 */
	private final Deque<ActivityController<? extends Activity>> screens = new ArrayDeque<>();

	@Test
	public void start() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
		// An absent property splits into one empty string, which the next line skips;
		// "update,back" gives two taps.
		for (String tap : System.getProperty("taps", "").split(",")) {
			// Taps that come after the last screen has closed are ignored.
			if (tap.isEmpty() || screens.isEmpty()) continue;
			Activity top = screens.peek().get();
			if (tap.equals("back")) {
				top.onBackPressed();
			} else {
				// The id name is resolved at run time from the app's resources.
				top.findViewById(top.getResources().getIdentifier(tap, "id", top.getPackageName())).performClick();
			}
			Intent started = shadowOf(top).getNextStartedActivity();
			if (started != null) {
				// The old top is only paused, not stopped, before the new screen goes on top.
				screens.peek().pause();
				open(started);
			} else if (top.isFinishing()) {
				// The finished screen is driven through pause, stop and destroy, then the screen
				// beneath becomes active again.
				screens.pop().pause().stop().destroy();
				if (!screens.isEmpty()) screens.peek().resume();
			}
		}
		if (screens.isEmpty()) {
			System.out.println("(the app has closed)");
			return;
		}
		View screen = screens.peek().get().getWindow().getDecorView();
		printTexts(screen);
		System.out.println("latest toast: " + ShadowToast.getTextOfLatestToast());
		// The picture takes the decor view's laid-out size, and native graphics mode makes draw
		// produce real pixels.
		Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(picture));
		// Relative to the working directory, so the target directory must already exist.
		try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	/** Starts the activity as the system would, then waits for a download that it started. */
	private void open(Intent intent) throws Exception {
		// Setup runs create, start and resume, and passing the intent lets the activity read it.
		screens.push(Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
				.asSubclass(Activity.class), intent).setup());
		awaitDownload();
	}

	/** Waits for the AsyncTask that a screen started, then runs what it posted to the main thread. */
	static void awaitDownload() throws InterruptedException {
		CountDownLatch downloaded = new CountDownLatch(1);
		// SERIAL_EXECUTOR runs tasks one at a time in order, so this countdown runs only after any
		// task queued before it has finished; with none queued, it runs at once.
		AsyncTask.SERIAL_EXECUTOR.execute(downloaded::countDown);
		downloaded.await();
		// Idling the main looper runs the results the background work posted there.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void printTexts(View view) {
		// Only shown text views with non-empty text are printed, depth first in child order.
		if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
			System.out.println(((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				printTexts(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
