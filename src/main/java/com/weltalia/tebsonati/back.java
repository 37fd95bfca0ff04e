/*
 * Shows a screen with a like image that opens a web page when tapped, and a toast on creation.
 * Pressing Back finishes the activity and exits the process instead of returning to an earlier
 * screen.
 */
package com.weltalia.tebsonati;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

public class back extends Activity {
	ImageView like;
	@Override  
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.back);
		like=(ImageView) findViewById(R.id.like);
		like.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v) {
				String url = "http://cafebazaar.ir/app/com.weltalia.tebsonati/?l=fa"; 
				// ACTION_VIEW on the parsed URL lets the system choose the app that opens it.
				Intent i = new Intent(Intent.ACTION_VIEW); 
				i.setData(Uri.parse(url)); 
				startActivity(i);
			}
		});
		Toast.makeText(this, " \u0628\u0631\u0627\u064a \u062e\u0631\u0648\u062c \u0627\u0632 \u0628\u0631\u0646\u0627\u0645\u0647 \u062f\u06a9\u0645\u0647 \u0628\u0631\u06af\u0634\u062a \u0631\u0627 \u0628\u0632\u0646\u064a\u062f ",300).show(); 
	}


	public void onBackPressed() {
		finish();
		System.exit(0);
	}

}
