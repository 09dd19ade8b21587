/*
 * Robolectric tests drive the real screens and compare what they show with expected rows built
 * from the bundled schedule file or from a local HTTP server. Expected weeks come from week(), and
 * shown weeks are read back from the table by shownWeek(), both in the form "Day text". Download
 * tests go through runUpdate, which sets the schedule.url property and waits with
 * StartApp.awaitDownload. A schedule file that a test writes to app storage changes what every
 * MainActivity or GroupN built afterwards in that test shows.
 */
package com.example.loadshedding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.view.Menu;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TabHost;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
	private static final String[] DAYS =
			{"Sunday", "Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday"};

	@After
	public void clearUrl() {
		// Runs after every test so a later test never inherits a URL set by runUpdate.
		System.clearProperty("schedule.url");
	}

	@Test
	public void homeButtonsOpenTheirScreensAndExitCloses() {
		Home home = Robolectric.buildActivity(Home.class).setup().get();
		// clickStarts returns the class name of the intent the click started, so each button is
		// checked against its target.
		assertEquals(MainActivity.class.getName(), clickStarts(home, R.id.schedule));
		assertEquals(LoadSchedule.class.getName(), clickStarts(home, R.id.update));
		assertEquals(DefaultGroup.class.getName(), clickStarts(home, R.id.setting));
		home.findViewById(R.id.exit).performClick();
		// Finishing is only requested here; the test sees it through isFinishing.
		assertTrue(home.isFinishing());
	}

	@Test
	public void weekOpensOnG1WithTheBundledLinesAndOtherGroupsRotateThem() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		TabHost tabs = main.getTabHost();
		// Seven tabs labelled G1 to G7, in order.
		assertEquals(7, tabs.getTabWidget().getTabCount());
		for (int i = 0; i < 7; i++) {
			TextView label = tabs.getTabWidget().getChildTabViewAt(i).findViewById(android.R.id.title);
			assertEquals("G" + (i + 1), label.getText().toString());
		}
		assertEquals("G1", tabs.getCurrentTabTag());
		assertEquals(week(bundled(), 0), shownWeek(tabs.getCurrentView()));
		tabs.setCurrentTab(3);
		assertEquals(week(bundled(), 4), shownWeek(tabs.getCurrentView()));
		// RoboMenu lets the options menu be inflated without a real window.
		Menu menu = new RoboMenu(main);
		assertTrue(main.onCreateOptionsMenu(menu));
		assertEquals("Settings", menu.findItem(R.id.menu_settings).getTitle());

		// A short schedule saved to app storage replaces the bundled one for activities built
		// after this; the expected week pads the missing days with empty strings.
		Files.write(main.getFileStreamPath("schedule").toPath(), List.of("Sunday only", "Monday only", "Tuesday only"));
		tabs = Robolectric.buildActivity(MainActivity.class).setup().get().getTabHost();
		tabs.setCurrentTab(4);
		assertEquals(week(List.of("Sunday only", "Monday only", "Tuesday only", "", "", "", ""), 3),
				shownWeek(tabs.getCurrentView()));
	}

	@Test
	public void savedDefaultGroupIsCheckedAgainAndOpensItsTab() throws Exception {
		DefaultGroup chooser = Robolectric.buildActivity(DefaultGroup.class).setup().get();
		RadioGroup radios = chooser.findViewById(R.id.radioGroup);
		// With nothing saved yet, the first radio button is checked.
		assertEquals(R.id.radioG1, radios.getCheckedRadioButtonId());
		chooser.findViewById(R.id.radioG3).performClick();
		chooser.findViewById(R.id.btnSave).performClick();
		assertEquals("Group 3", ShadowToast.getTextOfLatestToast());
		assertTrue(chooser.isFinishing());
		// The saved value is the checked button's resource id, stored under "dgrp" in the DEF_GRP
		// preferences.
		assertEquals(R.id.radioG3, chooser.getSharedPreferences(MainActivity.DEF_GRP, Context.MODE_PRIVATE)
				.getInt("dgrp", 0));

		DefaultGroup again = Robolectric.buildActivity(DefaultGroup.class).setup().get();
		assertEquals(R.id.radioG3, ((RadioGroup) again.findViewById(R.id.radioGroup)).getCheckedRadioButtonId());
		// A fresh MainActivity opens on the saved group's tab, and G3 rotates the bundled lines by
		// 5.
		TabHost tabs = Robolectric.buildActivity(MainActivity.class).setup().get().getTabHost();
		assertEquals("G3", tabs.getCurrentTabTag());
		assertEquals(week(bundled(), 5), shownWeek(tabs.getCurrentView()));

		// An id saved by a build whose generated ids differed matches no view: the layout's G1 stays checked.
		chooser.getSharedPreferences(MainActivity.DEF_GRP, Context.MODE_PRIVATE).edit().putInt("dgrp", 0x7f080100).commit();
		again = Robolectric.buildActivity(DefaultGroup.class).setup().get();
		assertEquals(R.id.radioG1, ((RadioGroup) again.findViewById(R.id.radioGroup)).getCheckedRadioButtonId());
	}

	@Test
	public void updateSavesTheServedScheduleAndGroupsShowIt() throws Exception {
		List<String> served = new ArrayList<>();
		for (String day : DAYS) served.add(day + " 07:00-09:00 served");
		// Port 0 lets the system pick a free port, which is read back from the server's address
		// when building the URL.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/schedule/schedule.txt", exchange -> {
			// Lines are joined with "\n" and the last one has no newline.
			byte[] body = String.join("\n", served).getBytes();
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		try {
			LoadSchedule update = runUpdate("http://127.0.0.1:" + server.getAddress().getPort() + "/schedule/schedule.txt");
			assertEquals("Schedule Successfully Updated!", text(update, R.id.textprompt));
			// The message view is expected to show every line followed by "\r\n", including the
			// last one.
			assertEquals(String.join("\r\n", served) + "\r\n", text(update, R.id.textmsg));
			assertEquals(served, Files.readAllLines(update.getFileStreamPath("schedule").toPath()));
			Group1 group1 = Robolectric.buildActivity(Group1.class).setup().get();
			// Group1 built on its own shows the saved lines without rotation.
			assertEquals(week(served, 0), shownWeek(group1.getWindow().getDecorView()));
		} finally {
			// Stopped in finally so a failing assertion does not leave the server running.
			server.stop(0);
		}
	}

	@Test
	public void updateShowsTheErrorWhenTheServerIsDown() throws Exception {
		int port;
		// Binding and at once closing a socket yields a port with nothing listening, so the
		// connection is refused.
		try (ServerSocket unused = new ServerSocket(0)) {
			port = unused.getLocalPort();
		}
		LoadSchedule update = runUpdate("http://127.0.0.1:" + port + "/schedule/schedule.txt");
		assertTrue(text(update, R.id.textprompt).startsWith("java.net.ConnectException"));
		// A failed download leaves no schedule file behind.
		assertFalse(update.getFileStreamPath("schedule").exists());
	}

	/**
	 * The URL is set before the activity is built; awaitDownload then waits for the background
	 * work and runs what it posted.
	 */
	private static LoadSchedule runUpdate(String url) throws InterruptedException {
		System.setProperty("schedule.url", url);
		LoadSchedule update = Robolectric.buildActivity(LoadSchedule.class).setup().get();
		StartApp.awaitDownload();
		return update;
	}

	private static String clickStarts(Activity activity, int buttonId) {
		activity.findViewById(buttonId).performClick();
		// Robolectric records started intents instead of launching them, and
		// getNextStartedActivity takes the next recorded one off its queue.
		return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
	}

	private static String text(Activity activity, int viewId) {
		return ((TextView) activity.findViewById(viewId)).getText().toString();
	}

	private static List<String> bundled() throws Exception {
		// The path is relative to the working directory, the project root when run by Maven.
		return Files.readAllLines(Paths.get("src/main/res/drawable/loadshedding.txt"));
	}

	/** Day i shows line (i + shift) % 7, as each GroupN screen rotates the schedule. */
	private static List<String> week(List<String> lines, int shift) {
		List<String> rows = new ArrayList<>();
		for (int i = 0; i < 7; i++) rows.add(DAYS[i] + " " + lines.get((i + shift) % 7));
		return rows;
	}

	private static List<String> shownWeek(View screen) {
		// Every child of the group1 table must be a TableRow whose first two children are
		// TextViews; the two texts are joined with one space, as week() joins them.
		TableLayout table = screen.findViewById(R.id.group1);
		List<String> rows = new ArrayList<>();
		for (int i = 0; i < table.getChildCount(); i++) {
			TableRow row = (TableRow) table.getChildAt(i);
			rows.add(((TextView) row.getChildAt(0)).getText() + " " + ((TextView) row.getChildAt(1)).getText());
		}
		return rows;
	}
}
