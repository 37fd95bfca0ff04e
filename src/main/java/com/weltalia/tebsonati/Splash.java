/*
 * Shows a splash screen with a progress bar, then after a fixed delay opens the list2 activity
 * with an int extra and closes itself. A background thread steps the bar up to t, while a Handler
 * posts the switch to list2 after the same t milliseconds. onCreateDialog builds a dialog for id 0
 * whose only button ends the activity and the process.
 */
package com.weltalia.tebsonati;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.ProgressBar;

public class Splash extends Activity {

	ProgressBar prog;
	/**
	 * Read by the progress thread and by the delay, and set in onCreate before either of them
	 * starts.
	 */
	int t=0;

	private Runnable myThread = new Runnable() {
		public void run() {
			int i=0;
			// Counts to t with no pause, so the bar fills as fast as the loop runs.
			while(i<t){
				i++;
				try{
					prog.setProgress(i);
				}catch (Throwable t) {

				}
			}
		}  

	}; 

	public void onCreate(Bundle savedInstanceState) {   
		super.onCreate(savedInstanceState);   

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.main);   

		prog=(ProgressBar) findViewById (R.id.progressBar);
		prog.setVisibility(View.VISIBLE);
		// The same t is the splash delay, so list2 opens after 2000 ms.
		t = 2000;
		new Thread(myThread).start();
		new Handler().postDelayed(new Runnable(){   
			public void run() {   
				/* Start the list activity and close the splash screen. */   
				Intent runlist = new Intent(Splash.this,list2.class);
				Bundle bundle = new Bundle();
				bundle.putInt("clicked1",31 );
				runlist.putExtras(bundle);
				// Finishing first keeps the splash off the back stack, so Back from list2 does not
				// return here.
				Splash.this.finish();   
				Splash.this.startActivity(runlist);   
			}   
		}, t); 
	}
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog;
		AlertDialog.Builder builder =null ;

		// Any id other than 0 falls back to the default dialog.
		switch(id) {
		case 0:
			builder= new AlertDialog.Builder(this);
			builder.setTitle("\u062e\u0631\u0648\u062c \u0627\u0632 \u0628\u0631\u0646\u0627\u0645\u0647");
			builder.setCancelable(false);
			builder.setMessage("\u0644\u0637\u0641\u0622 \u0646\u0633\u062e\u0647 \u0627\u0635\u0644\u064a \u0631\u0627 \u0627\u0632 \u0628\u0627\u0632\u0627\u0631 \u062f\u0627\u0646\u0644\u0648\u062f \u0643\u0646\u064a\u062f");
			builder.setIcon(R.drawable.ic);
			builder.setNegativeButton("\u062e\u0631\u0648\u062c",new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					Splash.this.finish();
					System.exit(0);
				}
			});


			dialog=builder.create();

			break;
		default:
			dialog = super.onCreateDialog(id);
			break;
		}
		return dialog;
	}
}
