package com.example.loadshedding;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.ViewGroup.LayoutParams;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class Group6 extends Activity{
   
   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      setContentView(R.layout.group1);
      TableLayout tbl = (TableLayout) findViewById(R.id.group1);
      
      TableRow.LayoutParams lp = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, 
              TableRow.LayoutParams.MATCH_PARENT, 1.0f);

      // populate list
      ArrayList<String> days = new ArrayList<String>();
      // If reading fails, or the schedule has fewer than seven lines, the missing days stay blank.
      ArrayList<String> values = new ArrayList<String>();
      try {
		// A failure leaves values as the empty list created above, discarding any lines read
		// before it, so every day is blank.
		values = readSchedule();
	} catch (IOException e) {
		e.printStackTrace();
	}
      while (values.size() < 7) values.add("");
	
      days.add("Sunday");
      days.add("Monday");
      days.add("Tuesday");
      days.add("Wednesday");
      days.add("Thursday");
      days.add("Friday");
      days.add("Saturday");

	  // Shows the first seven schedule lines; extra lines are ignored.
	  for (int i = 0; i<7; i++){
         
         TableRow tr = new TableRow(this);
         tr.setLayoutParams(lp);
         
         TextView tvDay = new TextView(this);
         tvDay.setLayoutParams(lp);
         tvDay.setBackgroundColor(Color.WHITE); //white
         tvDay.setPadding(5, 5, 5, 5);
         tvDay.setText(days.get(i));
         
         TextView tvDayVal = new TextView(this);
         tvDayVal.setLayoutParams(lp);
         tvDayVal.setBackgroundColor(Color.WHITE); //white
         tvDayVal.setPadding(5, 5, 5, 5);
         tvDayVal.setText(values.get((i+2)%7)); //group 6		
        
         tr.addView(tvDay);
         tr.addView(tvDayVal);
         
         tbl.addView(tr, new TableLayout.LayoutParams(
                 LayoutParams.MATCH_PARENT,
                 LayoutParams.MATCH_PARENT,
                 1.0f));         
      }
   }
   
   public ArrayList<String> readSchedule() throws IOException {
       String str = "";        
       InputStream is;        
       ArrayList<String> myList = new ArrayList<String>();

       File f = getBaseContext().getFileStreamPath("schedule");
       // Only one source is read: the saved private file whenever it exists, and otherwise the
       // bundled copy.
       if(f.exists()) {
       	DataInputStream in = new DataInputStream (openFileInput("schedule"));
       	BufferedReader reader = new BufferedReader(new InputStreamReader(in));

       	if (in!= null) {
               while ((str = reader.readLine()) != null) {
               	myList.add(str);
               }  

           }
           // Closing the DataInputStream closes the wrapped file stream too.
           in.close();
       } else {
       	is = this.getResources().openRawResource(R.drawable.loadshedding);

       	// Decodes the raw resource with the platform default charset.
       	BufferedReader reader = new BufferedReader(new InputStreamReader(is));

       	if (is!= null) {
               while ((str = reader.readLine()) != null) {
               	myList.add(str);
               }  

           }
           is.close();
       }		
		return myList;
   }
	

}
