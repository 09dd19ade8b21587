package com.example.loadshedding;

import android.annotation.SuppressLint;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Menu;
import android.widget.TabHost;

@SuppressLint("ParserError")
public class MainActivity extends TabActivity {
	/**
	 * Name of the preferences file that holds the default group under the key "dgrp".
	 */
	public static final String DEF_GRP = "dgfile";
    
    
	/**
	 * Builds seven tabs, G1 to G7, each hosting its GroupN activity, then opens the saved group's
	 * tab.
	 */
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        
     // instance of TabHost class inside TabActivity
        TabHost tabHost = getTabHost();
     
     // TabSpec created through TabHost.newTabSpec, which takes a String tag
        TabHost.TabSpec groups = tabHost.newTabSpec("G1");
        
        
        // setIndicator sets the tab title and icon,
        // setContent takes the Intent of the activity shown in the tab
        groups.setIndicator("G1", getResources().getDrawable(R.drawable.ic_launcher));
        Intent groupsIntent = new Intent(this, Group1.class);
       
        groups.setContent(groupsIntent);
        
        // Adding 2nd Tab
        TabHost.TabSpec groups2 = tabHost.newTabSpec("G2");
        groups2.setIndicator("G2", getResources().getDrawable(R.drawable.ic_launcher));
        Intent groupsIntent2 = new Intent(this, Group2.class);
        groups2.setContent(groupsIntent2);
        
        
        //Adding 3rd Tab
        TabHost.TabSpec groups3 = tabHost.newTabSpec("G3");
        groups3.setIndicator("G3", getResources().getDrawable(R.drawable.ic_launcher));
        Intent groupsIntent3 = new Intent(this, Group3.class);
        groups3.setContent(groupsIntent3);
        
     // Adding 4th Tab
        TabHost.TabSpec groups4 = tabHost.newTabSpec("G4");
        
       groups4.setIndicator("G4", getResources().getDrawable(R.drawable.ic_launcher));
        Intent groupsIntent4 = new Intent(this, Group4.class);
        groups4.setContent(groupsIntent4);
        
     // Adding 5th Tab
        TabHost.TabSpec groups5 = tabHost.newTabSpec("G5");
    
        groups5.setIndicator("G5", getResources().getDrawable(R.drawable.ic_launcher));
        Intent groupsIntent5 = new Intent(this, Group5.class);
        groups5.setContent(groupsIntent5);
        
        
     // Adding 6th Tab
        TabHost.TabSpec groups6 = tabHost.newTabSpec("G6");
   
        groups6.setIndicator("G6", getResources().getDrawable(R.drawable.ic_launcher));
        Intent groupsIntent6 = new Intent(this, Group6.class);
        groups6.setContent(groupsIntent6);
        
        // Adding 7th Tab
        TabHost.TabSpec groups7 = tabHost.newTabSpec("G7");
        
        groups7.setIndicator("G7", getResources().getDrawable(R.drawable.ic_launcher));
        Intent groupsIntent7 = new Intent(this, Group7.class);
        groups7.setContent(groupsIntent7);
    
        // adding all TabSpec to TabHost
        tabHost.addTab(groups);
        tabHost.addTab(groups2);
        tabHost.addTab(groups3);
        tabHost.addTab(groups4);
        tabHost.addTab(groups5);
        tabHost.addTab(groups6);
        tabHost.addTab(groups7);
        
        
       //Set Tab at Saved Position after app restart
        //READS DEFAULT GROUP POSITION FROM INT SHARED PREFERENCE	
        int startingPosition;	
        SharedPreferences settings = getApplicationContext()
      				.getSharedPreferences(DEF_GRP, Context.MODE_PRIVATE);
        // Falls back to 0 when no group has been saved yet.
        startingPosition = settings.getInt("dgrp", 0);
        // Turns the 1-based group number into a tab index, so a stored 3 gives 2 (tab G3). Java's
        // % keeps the sign of the dividend, so the default 0 gives -1, not 9.
        startingPosition = (startingPosition-1)%10;
        tabHost.setCurrentTab(startingPosition);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.activity_main, menu);
        return true;
    }

}
