package com.weltalia.tebsonati;
import android.app.Activity;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class list2 extends Activity {
	TextView progtxt;
	ImageView prog;
	Typeface face;
	String[] txt;
	String[] progname;
	String[] webdownload;
	ListView list1;
	RelativeLayout hide,progdown;
	String prognameselectd,webselectd;
	BroadcastReceiver receiver;
	DownloadManager manager;
	long downloadId;
	int clicked1,clicked2;
	RelativeLayout data;
	Drawable drawable;
	android.view.animation.Animation animFadein;
	ImageButton  bar1,bar2,bar3,bar4,bar5,bar6,bar7,bar8,bar9,bar10,bar11,bar12,bar13,bar14,bar15,bar16,bar17,bar18,bar19,bar20,
	bar21,bar22,bar23,bar24,bar25,bar26,bar27,bar28,bar29,bar30,bar31,bar32,bar33,bar34,bar35,bar36,bar37,bar38,bar40,bar41,bar42,bar43,bar44,bar45,bar46,bar47,bar48,bar49,bar50,bar51,bar52	;
	String[] image;
	String[] Type;
	String[] SFA;
	String[] imagename;
	String imageselect,imageselect1;
	String inputpath,outputname,outputpath;
	protected GestureImageView view;
	private ProgressDialog pDialog;
	int prognumbers;
	int downloadshode=0;
	int breakdown=0;
	int enddown=0;
	int connectast=0;
	int kamele=0;
	int sdkver=0;

	// Polls the download manager until the current download reports success
	private Runnable myThread = new Runnable() {
		@Override
		public void run() {

			boolean working = true;
			while (working) {
				registerReceiver(receiver,
						new IntentFilter(
								DownloadManager.ACTION_NOTIFICATION_CLICKED));
				DownloadManager.Query query = new DownloadManager.Query();
				// Filters by downloadId, so that field must hold the id of the current enqueued
				// download before this runs.
				query.setFilterById(downloadId);
				Cursor c = manager.query(query);
				c.moveToFirst();
				// If the query returns no row, moveToFirst leaves the cursor unpositioned and
				// reading the status throws, landing in the catch block.
				try {
					if (c.getInt(c
							.getColumnIndex(DownloadManager.COLUMN_STATUS)) == DownloadManager.STATUS_SUCCESSFUL) {
						working = false;
					}
				}
				catch (Exception e) {
					// Marks the failed status read in breakdown and removes the download entry
					// from the manager.
					breakdown=1;
					manager.remove(downloadId);
				}

				// Closed on every pass so cursors don't pile up across iterations.
				c.close();
			}
		}
	};


}
