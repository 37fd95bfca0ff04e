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
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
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
	private ProgressDialog pDialog;
	long downloadId;
	DownloadManager manager;
	BroadcastReceiver receiver;
	int downloadshode=0,breakdown=0,enddown=0,connectast=0,kamele=0,sdkver=0 ;


	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {
		case 0:									  
			 AlertDialog.Builder builder3 = new AlertDialog.Builder(this);    
			 builder3.setCancelable(false);
			 builder3.setTitle("دانلود برنامه");                 
			 builder3.setMessage(" \u0622\u064a\u0627 \u0645\u064a \u062e\u0648\u0627\u0647\u064a\u062f \u0628\u0631\u0646\u0627\u0645\u0647 "+prognameselectd+" \u0631\u0627 \u062f\u0627\u0646\u0644\u0648\u062f \u06a9\u0646\u064a\u062f\u061f"); 
			 builder3.setIcon(R.drawable.tafgak);
			 builder3.setNegativeButton("بله", new DialogInterface.OnClickListener(){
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
		    	 
		    	 if (android.os.Build.VERSION.SDK_INT>=11) {
		    		   File myFile = new File("/sdcard" + outputpath+outputname);
	    	 		   if (myFile.exists())
	    	 			  myFile.delete();
		    		 Boolean result = isDownloadManagerAvailable(getApplicationContext());
		    		 if (result) {
		    			 sdkver=1;
		    		    downloadFile(inputpath); 
		    		    
		    		 }
		    		   
		    	  }
		    	  if (android.os.Build.VERSION.SDK_INT<11) {
		    		  
						new DownloadFileFromURL().execute(inputpath);
		    	  }
		         
		    	 }
		    	 if (connectast==0) {
		    		 Toast.makeText(list2.this,"\u062f\u0633\u062a\u06af\u0627\u0647 \u0628\u0647 \u0627\u064a\u0646\u062a\u0631\u0646\u062a \u0648\u0635\u0644 \u0646\u064a\u0633\u062a", 20).show();
		    	 }
		    	 removeDialog(0);
		     }
		     });
			 builder3.setPositiveButton("\u062e\u064a\u0631", new DialogInterface.OnClickListener(){
			     @Override
			     public void onClick(DialogInterface dialog, int which) {	        
			    	 removeDialog(0);
			     }
			 });
	     return builder3.create(); 
		case 1:
			pDialog = new ProgressDialog(list2.this);
			pDialog.setMessage(" در حال دانلود برنامه "+prognameselectd);
			pDialog.setIndeterminate(false);
			pDialog.setMax(100);
			pDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			pDialog.setCancelable(false);
			pDialog.setButton("توقف", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					breakdown=1;
					pDialog.dismiss();
					removeDialog(1);
				}
			});
			pDialog.show();					
			return pDialog;
			
		default:
			return super.onCreateDialog(id);
		}
	}
	

	@SuppressLint("NewApi")
	public void downloadFile(String path) {		
	    String DownloadUrl = inputpath;
	    DownloadManager.Request request1 = new DownloadManager.Request(Uri.parse(DownloadUrl));
	    request1.setDescription("در حال دانلود برنامه "+prognameselectd);
	    request1.setTitle(prognameselectd);
	    request1.setNotificationVisibility(DownloadManager.Request.VISIBILITY_HIDDEN);
	    if (android.os.Build.VERSION.SDK_INT >= 11) {
	    request1.allowScanningByMediaScanner();
	    request1.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
	    }
	    request1.setDestinationInExternalPublicDir(outputpath, outputname);
		receiver = new BroadcastReceiver() {
		    @Override
		    public void onReceive(Context context, Intent intent) {
		        String action = intent.getAction();
		        if(DownloadManager.ACTION_NOTIFICATION_CLICKED.equals(action)){
		            Intent i = new Intent(DownloadManager.ACTION_VIEW_DOWNLOADS);
		            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		            context.startActivity(i);
		        }
		       if(DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(action) && breakdown!=1 ){

		   	    Intent promptInstall = new Intent(Intent.ACTION_VIEW)
		        .setDataAndType(Uri.fromFile(new File(Environment.getExternalStorageDirectory()+"/Android/data/com.weltalia.tebsonati/"+imageselect1+".apk")), 
		                "application/vnd.android.package-archive");
		         startActivity(promptInstall);
		        }
		    }
		};
		   manager = (DownloadManager) getSystemService(getApplicationContext().DOWNLOAD_SERVICE);      
		    downloadId = manager.enqueue(request1);
		    new Thread(myThread).start();
		    registerReceiver(  receiver, new IntentFilter(  DownloadManager.ACTION_DOWNLOAD_COMPLETE));
	}		
		
	
			
		
		public static boolean isDownloadManagerAvailable(Context context) {
		    try {
		        if (Build.VERSION.SDK_INT < 9) {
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
				showDialog(1);
			}

		@Override
		protected String doInBackground(String... f_url) {
			HttpURLConnection connection = null;
			long downloadedsize=0;
			int x,i;
			kamele=0;	
			try {
			 URL url = new  URL(f_url[0]);
			 connection =(HttpURLConnection) url.openConnection();

			 String DESTINATION_PATH = "/sdcard"+outputpath+outputname;
			 File file = new File(DESTINATION_PATH);
			 // resume from the end of an existing partial file
			 if (file.exists()) {
			      downloadedsize = (int) file.length();
			      connection.setRequestProperty("Range", "bytes="+(file.length())+"-");
			  }
			  if (!file.exists()){
			      connection.setRequestProperty("Range", "bytes="+(file.length())+"-");
			  }
			  BufferedInputStream in = new BufferedInputStream(connection.getInputStream());
			  FileOutputStream out;
			  if (downloadedsize == 0) {
				out = new FileOutputStream(DESTINATION_PATH);
			} else {
				out = new FileOutputStream(DESTINATION_PATH,true);
			}
			BufferedOutputStream bout = new BufferedOutputStream(out, 1024);
			byte[] data = new byte[1024];
			i = 0;
			long lenghtOfFile = (int) (connection.getContentLength() + downloadedsize);
			while ((x = in.read(data, 0, 1024)) != -1) {
				if (downloadedsize == connection.getContentLength()) {
					enddown=1;
					kamele=1;
					dismissDialog(1);
					break;
				}
				i++;
				bout.write(data, 0, x);
				downloadedsize+=x;
				publishProgress("" + (int) ((downloadedsize * 100) / lenghtOfFile));
				if (!pDialog.isShowing()) {
					downloadshode=0;
					break;
				}
			}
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
				 if (pDialog.getProgress()==100 || pDialog.getProgress()==0) {
					 if (downloadedsize>0) {
					 dismissDialog(1);
					 enddown=1;
					 kamele=1;
					 }
						 
				 }
				 	if (enddown!=1) {
				 	if (android.os.Build.VERSION.SDK_INT>=11) {
	   			       new DownloadFileFromURL().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,inputpath);
   				  }
				 	if (android.os.Build.VERSION.SDK_INT<11) {
						new DownloadFileFromURL().execute(inputpath);
			    	  }
				 	}
			}
			connection.disconnect();
			return null;
		}

		@Override
		protected void onProgressUpdate(String... progress) {
			pDialog.setProgress(Integer.parseInt(progress[0]));
		}

		@Override
		protected void onPostExecute(String file_url) {
			if (pDialog.getProgress()==100) {
				dismissDialog(1);
			}
			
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


	String outputpath,outputname,inputpath,imageselect1,prognameselectd;
	Typeface face;
	String SFA[];
	RelativeLayout data;


	Drawable drawable;
	
}
