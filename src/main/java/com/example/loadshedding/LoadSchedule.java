package com.example.loadshedding;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;

public class LoadSchedule extends Activity {
	
	final String textSource = System.getProperty("schedule.url", "http://203.0.113.10/schedule/schedule.txt");	
	TextView textPrompt, textMsg;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.load_schedule);
		
		textPrompt = (TextView)findViewById(R.id.textprompt);
		textMsg = (TextView)findViewById(R.id.textmsg);
		
		textPrompt.setText("Connecting Internet...");
		
		new DownloadTask().execute();
	}
	
	/**
	 * Runs the download on a worker thread and keeps the text, or the error, in textResult for
	 * onPostExecute to show. onCreate starts a fresh task each time it runs.
	 */
	private class DownloadTask extends AsyncTask<Void, Void, Void> {
		String textResult;	
		boolean failed;
		@Override
		protected Void doInBackground(Void... params) {
			try {
				URL textUrl = new URL(textSource);
				BufferedReader bufferReader = new BufferedReader(
						new InputStreamReader(textUrl.openStream()));
				
				String stringText = "";
				try {
					String line = bufferReader.readLine();						
						
					while (line != null){
						// readLine strips line endings, so each line gets "\r\n" appended; a
						// three-line file comes back as three CRLF-terminated lines.
						stringText += line + "\r\n";
						line = bufferReader.readLine();
					}						
				} finally {
					bufferReader.close();			
				}
				
				textResult = stringText;
				
				// Store the downloaded schedule in the app's private storage
				FileOutputStream fos = openFileOutput("schedule", MODE_PRIVATE);
				// MODE_PRIVATE without append replaces any earlier "schedule" file, and getBytes
				// encodes with the platform default charset.
				try {
					fos.write(textResult.getBytes());
				} catch (IOException e) {
					// A partly written file is dropped, so the groups fall back to the bundled schedule.
					deleteFile("schedule");
					throw e;
				} finally {
					fos.close();
				}
				
			} catch (MalformedURLException e) {
				failed = true;
				e.printStackTrace();
				textResult = e.toString();
				
			
			} catch (IOException e) {
				failed = true;
				e.printStackTrace();
				textResult = e.toString();
			}	
			
			return null;
		}
		
		@Override
		protected void onPostExecute(Void result) {
			if (failed) {
				textPrompt.setText(textResult);
			} else {
				textPrompt.setText("Schedule Successfully Updated!");
				textMsg.setText(textResult);
			}
			super.onPostExecute(result);
		}
	}

}
