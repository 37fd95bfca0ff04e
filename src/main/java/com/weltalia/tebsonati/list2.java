/*
 * An activity that lists health topics in a custom font and offers two programs for download as
 * package files. Tapping a topic opens the zoomimage activity with that topic's image name and
 * text. Each download button calls selectprog, which fills the shared selection fields and then
 * shows confirmation dialog 0, so those fields must be set before the dialog is built. On
 * confirmation, Honeycomb and later hand the file to the system DownloadManager, watched by a
 * polling thread and a broadcast receiver. Older versions stream it with DownloadFileFromURL under
 * progress dialog 1. Both paths open the package installer on the saved file unless breakdown
 * marks the download as stopped or failed.
 */
package com.weltalia.tebsonati;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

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
	/**
	 * The id returned by manager.enqueue; myThread filters its status query by this value.
	 */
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
	/**
	 * Set by selectprog: inputpath is the remote address, and outputpath plus outputname form the
	 * destination under the external storage root.
	 */
	String inputpath,outputname,outputpath;
	protected GestureImageView view;
	/**
	 * Created in dialog case 1 and read by DownloadFileFromURL to show progress and to detect that
	 * the user stopped the download.
	 */
	private ProgressDialog pDialog;
	int prognumbers;
	int downloadshode=0;
	/**
	 * 1 means stopped by the user or failed; both download paths skip the installer while it is 1.
	 */
	int breakdown=0;
	/**
	 * 1 means the stream download finished; onPostExecute resets it with breakdown after acting on
	 * it.
	 */
	int enddown=0;
	int connectast=0;
	int kamele=0;
	int sdkver=0;

	// Polls the download manager until the current download reports success or failure
	private Runnable myThread = new Runnable() {
		@Override
		public void run() {

			boolean working = true;
			// Registers the same receiver for notification clicks, so tapping the download
			// notification opens the system downloads list.
			registerReceiver(receiver,
					new IntentFilter(
							DownloadManager.ACTION_NOTIFICATION_CLICKED));
			while (working) {
				DownloadManager.Query query = new DownloadManager.Query();
				query.setFilterById(downloadId);
				Cursor c = manager.query(query);
				// If the query finds no row, reading the status column throws and the catch branch
				// ends the polling.
				c.moveToFirst();
				try {
					int status = c.getInt(c
							.getColumnIndex(DownloadManager.COLUMN_STATUS));
					if (status == DownloadManager.STATUS_SUCCESSFUL) {
						working = false;
					}
					// A failed download marks breakdown too, so the receiver opens no installer.
					if (status == DownloadManager.STATUS_FAILED) {
						breakdown=1;
						working = false;
					}
				}
				catch (Exception e) {
					// Marks the failed status read in breakdown, removes the download entry
					// from the manager and stops polling.
					breakdown=1;
					manager.remove(downloadId);
					working = false;
				}

				c.close();
				// A short pause between polls, so the loop does not spin.
				try {
					Thread.sleep(20);
				} catch (InterruptedException e) {
				}
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.list2);
		face=Typeface.createFromAsset(getAssets(), "font/bnazanin.TTF");

		// topics: title, raw image name and text of each
		SFA = new String[]{"استفاده از داروخانه طبیعت","درمان سوء هاضمه با این 7 گیاه","رفع مشکلات پوست و مو با طب سنتی"};
		// Parallel to SFA and txt by list position; all three must keep the same length, or a tap
		// indexes past the end.
		image = new String[]{"a1","a2","a3"};
		txt = new String[]{"متن سرفصل «استفاده از داروخانه طبیعت»","متن سرفصل «درمان سوء هاضمه با این 7 گیاه»",""};
		// programs offered for download: name, file name and address of each
		progname = new String[]{"داروخانه سبز","چای درمانی"};
		imagename = new String[]{"daroo","chai"};
		webdownload = new String[]{"http://localhost/daroo.apk","http://localhost/chai.apk"};

		list1=(ListView) findViewById(R.id.list1);
		// Rows come from SFA through IconicAdapter, so the clicked position lines up with image
		// and txt.
		list1.setAdapter(new IconicAdapter());
		list1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				Intent runzoom = new Intent(list2.this,zoomimage.class);
				Bundle bundle = new Bundle();
				bundle.putString("imageselect", image[position]);
				bundle.putString("textselect", txt[position]);
				runzoom.putExtras(bundle);
				startActivity(runzoom);
			}
		});
		bar18=(ImageButton) findViewById(R.id.bar18);
		bar18.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Index 0 selects progname[0], webdownload[0] and imagename[0], so the file is
				// saved as daroo.apk.
				selectprog(0);
			}
		});
		bar19=(ImageButton) findViewById(R.id.bar19);
		bar19.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectprog(1);
			}
		});
	}

	// Sets the fields that dialog 0 and downloadFile read, then asks to download.
	void selectprog(int number) {
		prognameselectd=progname[number];
		inputpath=webdownload[number];
		imageselect1=imagename[number];
		// Starts and ends with a slash, so storage root + outputpath + outputname gives a full
		// path such as .../Android/data/com.weltalia.tebsonati/chai.apk.
		outputpath="/Android/data/com.weltalia.tebsonati/";
		outputname=imageselect1+".apk";
		// The first call builds the dialog through onCreateDialog; both of its buttons call
		// removeDialog(0), so the next call rebuilds the message with the newly selected name.
		showDialog(0);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId()==R.id.menua1) {
			startActivity(new Intent(list2.this,darbare.class));
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onDestroy() {
		// receiver stays null until the first downloadFile call, so there may be nothing to
		// unregister.
		if (receiver != null)
			unregisterReceiver(receiver);
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		// Back opens the back activity and closes this one instead of returning through the stack.
		startActivity(new Intent(list2.this,back.class));
		finish();
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {
		case 0:									  
			 AlertDialog.Builder builder = new AlertDialog.Builder(this);    
			 // Not cancelable, so the dialog closes only through one of its two buttons.
			 builder.setCancelable(false);
			 builder.setTitle("دانلود برنامه");                 
			 builder.setMessage(" \u0622\u064a\u0627 \u0645\u064a \u062e\u0648\u0627\u0647\u064a\u062f \u0628\u0631\u0646\u0627\u0645\u0647 "+prognameselectd+" \u0631\u0627 \u062f\u0627\u0646\u0644\u0648\u062f \u06a9\u0646\u064a\u062f\u061f"); 
			 builder.setIcon(R.drawable.tafgak);
			 // The negative button carries the confirming action: it checks the network and starts
			 // the download.
			 builder.setNegativeButton("بله", new DialogInterface.OnClickListener(){
		     @Override
		    public void onClick(DialogInterface dialog, int which) {     
		    	 
		    	 ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		    	 NetworkInfo netInfo = cm.getActiveNetworkInfo();
		    	 if (netInfo != null && netInfo.isConnected() && netInfo.isAvailable()) {
		    		 connectast=1;
		    	 }else {
		    		 connectast=0;
		    	 }
		    	 
		    	 if (connectast==1) {
		    	 
		    	 if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.HONEYCOMB) {
		    		   // Deletes any earlier copy so the installer, which opens this fixed path,
		    		   // reaches the new download rather than an old file.
		    		   File myFile = new File(Environment.getExternalStorageDirectory() + outputpath+outputname);
	    	 		   if (myFile.exists())
	    	 			  myFile.delete();
		    		 // If the download manager UI cannot be resolved, nothing is started on this
		    		 // branch.
		    		 if (isDownloadManagerAvailable(getApplicationContext())) {
		    			 sdkver=1;
		    		    downloadFile(inputpath); 
		    		    
		    		 }
		    		   
		    	  }
		    	  // Below Honeycomb the AsyncTask path runs instead, with its own progress dialog
		    	  // and resume logic.
		    	  if (Build.VERSION.SDK_INT<Build.VERSION_CODES.HONEYCOMB) {
		    		  
						new DownloadFileFromURL().execute(inputpath);
		    	  }
		         
		    	 }
		    	 if (connectast==0) {
		    		 Toast.makeText(list2.this,"\u062f\u0633\u062a\u06af\u0627\u0647 \u0628\u0647 \u0627\u064a\u0646\u062a\u0631\u0646\u062a \u0648\u0635\u0644 \u0646\u064a\u0633\u062a", 20).show();
		    	 }
		    	 removeDialog(0);
		     }
		     });
			 builder.setPositiveButton("\u062e\u064a\u0631", new DialogInterface.OnClickListener(){
			     @Override
			     public void onClick(DialogInterface dialog, int which) {	        
			    	 removeDialog(0);
			     }
			 });
	     return builder.create(); 
		case 1:
			pDialog = new ProgressDialog(list2.this);
			pDialog.setMessage(" در حال دانلود برنامه "+prognameselectd);
			pDialog.setIndeterminate(false);
			pDialog.setMax(100);
			pDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			pDialog.setCancelable(false);
			// Stop sets breakdown and closes the dialog; the background loop sees the dialog no
			// longer showing and breaks, and onPostExecute then skips the installer.
			pDialog.setButton("توقف", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					breakdown=1;
					pDialog.dismiss();
					removeDialog(1);
				}
			});
			// Shown here as well as returned, so the dialog is visible before doInBackground
			// starts checking isShowing.
			pDialog.show();					
			return pDialog;
			
		default:
			return super.onCreateDialog(id);
		}
	}
	

	@SuppressLint("NewApi")
	public void downloadFile(String path) {		
	    DownloadManager.Request request = new DownloadManager.Request(Uri.parse(path));
	    request.setDescription("در حال دانلود برنامه "+prognameselectd);
	    request.setTitle(prognameselectd);
	    request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_HIDDEN);
	    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
	    request.allowScanningByMediaScanner();
	    // On Honeycomb and later this replaces the hidden setting above, so a notification appears
	    // while downloading and stays after completion.
	    request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
	    }
	    request.setDestinationInExternalPublicDir(outputpath, outputname);
		// one receiver at a time: the last download's, which installs once
		if (receiver != null)
			unregisterReceiver(receiver);
		receiver = new BroadcastReceiver() {
		    @Override
		    public void onReceive(Context context, Intent intent) {
		        String action = intent.getAction();
		        if(DownloadManager.ACTION_NOTIFICATION_CLICKED.equals(action)){
		            Intent i = new Intent(DownloadManager.ACTION_VIEW_DOWNLOADS);
		            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		            context.startActivity(i);
		        }
		       // Completion opens the installer for the same path the file was saved to, unless
		       // the poller or user set breakdown.
		       if(DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(action) && breakdown!=1 ){

		   	    Intent promptInstall = new Intent(Intent.ACTION_VIEW)
		        .setDataAndType(Uri.fromFile(new File(Environment.getExternalStorageDirectory()+"/Android/data/com.weltalia.tebsonati/"+imageselect1+".apk")), 
		                "application/vnd.android.package-archive");
		         startActivity(promptInstall);
		        }
		    }
		};
		   manager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);      
		    downloadId = manager.enqueue(request);
		    // Cleared after enqueue and before polling starts, so a failure flagged by an earlier
		    // download does not block this one's installer.
		    breakdown=0;
		    new Thread(myThread).start();
		    registerReceiver(  receiver, new IntentFilter(  DownloadManager.ACTION_DOWNLOAD_COMPLETE));
	}		
		
	
			
		
		/**
		 * Returns false below Gingerbread, when the system downloads list activity does not
		 * resolve, or when the lookup throws.
		 */
		public static boolean isDownloadManagerAvailable(Context context) {
		    try {
		        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) {
		            return false;
		        }
		        Intent intent = new Intent(Intent.ACTION_MAIN);
		        intent.addCategory(Intent.CATEGORY_LAUNCHER);
		        intent.setClassName("com.android.providers.downloads.ui", "com.android.providers.downloads.ui.DownloadList");
		        List<ResolveInfo> list = context.getPackageManager().queryIntentActivities(intent,
		                PackageManager.MATCH_DEFAULT_ONLY);
		        return list.size() > 0;
		    } catch (Exception e) {
		        return false;
		    }
		}
		
		class DownloadFileFromURL extends AsyncTask<String, String, String> {
			
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				// Runs on the UI thread before doInBackground, so pDialog exists when the loop
				// first checks it.
				showDialog(1);
			}

		@Override
		protected String doInBackground(String... f_url) {
			HttpURLConnection connection = null;
			long downloadedsize=0;
			int x,i=0;
			kamele=0;	
			try {
			 URL url = new  URL(f_url[0]);
			 connection =(HttpURLConnection) url.openConnection();

			 String DESTINATION_PATH = Environment.getExternalStorageDirectory()+outputpath+outputname;
			 File file = new File(DESTINATION_PATH);
			 // resume from the end of an existing partial file
			 if (file.exists()) {
			      downloadedsize = (int) file.length();
			      connection.setRequestProperty("Range", "bytes="+(file.length())+"-");
			  }
			  if (!file.exists()){
			      // With no file, length() is 0, so the request asks for "bytes=0-", the whole
			      // file.
			      connection.setRequestProperty("Range", "bytes="+(file.length())+"-");
			  }
			  BufferedInputStream in = new BufferedInputStream(connection.getInputStream());
			  FileOutputStream out;
			  // Nothing on disk means the file is created fresh; otherwise the stream opens in
			  // append mode after the existing bytes.
			  if (downloadedsize == 0) {
				out = new FileOutputStream(DESTINATION_PATH);
			} else {
				out = new FileOutputStream(DESTINATION_PATH,true);
			}
			BufferedOutputStream bout = new BufferedOutputStream(out, 1024);
			byte[] data = new byte[1024];
			i = 0;
			// Total size is this response's length plus what is on disk; with 4096 on disk and
			// 6144 remaining it is 10240, so after one 1024-byte chunk progress reads
			// 5120*100/10240 = 50.
			long lenghtOfFile = (int) (connection.getContentLength() + downloadedsize);
			while ((x = in.read(data, 0, 1024)) != -1) {
				// If the server ignores the range and sends a full 200 response equal in size to
				// what is already stored, the file counts as complete and nothing is rewritten.
				if (downloadedsize == connection.getContentLength() && connection.getResponseCode() != HttpURLConnection.HTTP_PARTIAL) {
					enddown=1;
					kamele=1;
					dismissDialog(1);
					break;
				}
				// Counts chunks read in this pass; the retry below runs only when this is above
				// zero.
				i++;
				bout.write(data, 0, x);
				downloadedsize+=x;
				publishProgress("" + (int) ((downloadedsize * 100) / lenghtOfFile));
				if (!pDialog.isShowing()) {
					downloadshode=0;
					break;
				}
			}
			// One more read after the loop; -1 means the stream is exhausted, so the download
			// counts as finished unless the user stopped it.
			x = in.read(data, 0, 1024);
			if (x==-1) {
				if (breakdown!=1) {
					enddown=1;
					dismissDialog(1);	 


				}
			}
			
			bout.flush();
			bout.close();
			in.close();
			
			} catch (Exception e) {
				 // On an error with bytes already saved and progress at 0 or 100, the download is
				 // treated as complete instead of retried.
				 if (pDialog.getProgress()==100 || pDialog.getProgress()==0) {
					 if (downloadedsize>0) {
					 dismissDialog(1);
					 enddown=1;
					 kamele=1;
					 }
						 
				 }
				 	// retries only while a pass reads something, and from the UI thread
				 	if (enddown!=1 && i>0) {
				 	runOnUiThread(new Runnable() {
				 	public void run() {
				 	if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.HONEYCOMB) {
	   			       // A new task on the thread pool resumes from the partial file through the
	   			       // Range header.
	   			       new DownloadFileFromURL().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,inputpath);
   				  }
				 	if (Build.VERSION.SDK_INT<Build.VERSION_CODES.HONEYCOMB) {
						new DownloadFileFromURL().execute(inputpath);
			    	  }
				 	}
				 	});
				 	}
			}
			connection.disconnect();
			return null;
		}

		@Override
		protected void onProgressUpdate(String... progress) {
			// Progress arrives as a percentage string from publishProgress and is parsed back to
			// an int.
			pDialog.setProgress(Integer.parseInt(progress[0]));
		}

		@Override
		protected void onPostExecute(String file_url) {
			if (pDialog.getProgress()==100) {
				dismissDialog(1);
			}
			
			// Either outcome ends the download: the installer opens only when not stopped, and the
			// flags are reset so the next download starts clean.
			if (enddown==1 || breakdown==1) {
				if (breakdown!=1) {
    	  				Intent promptInstall = new Intent(Intent.ACTION_VIEW)
    	  				.setDataAndType(Uri.fromFile(new File(Environment.getExternalStorageDirectory()+"/Android/data/com.weltalia.tebsonati/"+imageselect1+".apk")), 
    	  				"application/vnd.android.package-archive");
    	  				startActivity(promptInstall);
				}
				downloadshode=0;
				breakdown=0;
				enddown=0;
			}

		}

	}
		
		


	/**
	 * Inflates listf2 rows, reusing convertView when given, and sets each title from SFA in the
	 * Nazanin typeface loaded in onCreate.
	 */
	class IconicAdapter extends ArrayAdapter<String> {
		
		public IconicAdapter() {
			super(list2.this, R.layout.listf2,SFA);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View row = convertView;
			if (row == null) {
				LayoutInflater inflater = getLayoutInflater();
				row = inflater.inflate(R.layout.listf2, parent, false);
			}
			TextView l1 = (TextView) row.findViewById(R.id.SFATxt);
			l1.setTypeface(face);
			l1.setText(SFA[position]);			
			return (row);
		}
	}
}
