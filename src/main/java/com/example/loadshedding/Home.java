/*
 * Each of the three navigation buttons gets a listener from one shared helper that starts its
 * target activity, and the exit button finishes this one; nothing is kept between clicks.
 */
package com.example.loadshedding;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/**
 * The launcher screen: opens the schedule, the update and the default group screens, or closes.
 */
public class Home extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home);

		addListenerOnButton(R.id.schedule, MainActivity.class);
		addListenerOnButton(R.id.update, LoadSchedule.class);
		addListenerOnButton(R.id.setting, DefaultGroup.class);

		findViewById(R.id.exit).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish(); //leave the app
			}
		});
	}

	/**
	 * The screen class is final so the anonymous listener can capture it; each click builds a
	 * fresh explicit Intent from this activity.
	 */
	public void addListenerOnButton(int buttonId, final Class<?> screen) {
		findViewById(buttonId).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(Home.this, screen));
			}
		});
	}
}
