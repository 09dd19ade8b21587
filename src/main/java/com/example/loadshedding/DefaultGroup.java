package com.example.loadshedding;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import java.io.File;

@SuppressLint("CommitPrefEdits")
public class DefaultGroup extends Activity {
	public static final String DEF_GRP = "dgfile"; 
	private RadioGroup radioGrp;
	private RadioButton radioGrpButton;
	private Button btnSave;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.default_group);

		// The prefs file exists only after Save has committed once, so its presence means a
		// default group was chosen.
		File prefsFile = new File(getApplicationInfo().dataDir, "shared_prefs/" + DEF_GRP + ".xml");

		//if the saved prefs file exits ie the default group was set by user then retrieve its value 
		//from the shared preferences file and check the relevant radio button in order to set that group default.
		if (prefsFile.exists()){  
			SharedPreferences settings = getApplicationContext().getSharedPreferences(DEF_GRP, MODE_PRIVATE);
			int grp = settings.getInt("dgrp", 1); // 1 is the default value.
			radioGrp = (RadioGroup) findViewById(R.id.radioGroup);

			// The stored value is the checked button's view id, so it is passed straight to
			// findViewById; an id that no view has any more leaves the layout's choice checked.
			radioGrpButton = (RadioButton) findViewById(grp);			
			if (radioGrpButton != null)
				radioGrpButton.setChecked(true); //when group set check the radio button
		}

		//add listener to the save button
		addListenerOnButton();
	}

	public void addListenerOnButton() {

		radioGrp = (RadioGroup) findViewById(R.id.radioGroup);

		btnSave = (Button) findViewById(R.id.btnSave);

		//set listener for the save button
		btnSave.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// get selected radio button from radioGroup
				int selectedId = radioGrp.getCheckedRadioButtonId();

				// find the radiobutton by returned id
				radioGrpButton = (RadioButton) findViewById(selectedId);

				Toast.makeText(DefaultGroup.this,
						radioGrpButton.getText(), Toast.LENGTH_SHORT).show();

				SharedPreferences settings = getApplicationContext().getSharedPreferences(DEF_GRP, MODE_PRIVATE);
				SharedPreferences.Editor editor = settings.edit();
				// getCheckedRadioButtonId returns -1 when no button is checked.
				editor.putInt("dgrp", selectedId); //write the selected id to the preference file
				// commit writes synchronously, so the value is on disk before finish closes the
				// activity.
				editor.commit(); 

				finish(); //leave the activity
			}
		});
	}
}
