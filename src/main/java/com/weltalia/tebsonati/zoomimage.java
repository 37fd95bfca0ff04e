/*
 * Shows an image, named in the launching intent's extras, in a zoomable GestureImageView, with the
 * intent's text below it in a typeface and size the user chose. The font choice is stored in a
 * small text file on external storage as ";name;size;". onCreate reads that file to set the
 * typeface and text size. The font dialog writes the file and restarts the activity with the same
 * extras so the new settings take effect. A share button sends the text through an ACTION_SEND
 * chooser.
 */
package com.weltalia.tebsonati;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;

public class zoomimage extends Activity {
	protected GestureImageView view;
	Drawable drawable;
	TextView zoomtxt;
	ImageButton changefont,share1;
	String imageselect,textselect;
	Dialog font;
	Button fontOk,fontback;
	/**
	 * Values parsed from the settings file: FontName codes 1 to 3 pick a typeface, any other value
	 * keeps the default, and a size of 0 is replaced by 18 further down.
	 */
	int FontSize=20,FontName=0;
	Typeface face;Spinner spinnerfont,spinnerSize;	
	TextView fontTxt;
	String strfont;
	/**
	 * spinnerfont1 is the font spinner position plus one, so it uses the same numbering as
	 * FontName; 0 means nothing was picked. spinnerSize1 holds the chosen size as text.
	 */
	int spinnerfont1=0;
	String spinnerSize1="0";
	/**
	 * The order of fontnames must match the FontName codes 1 to 3, shifted by one. fontsizes also
	 * maps a size spinner position back to its value.
	 */
	String fontsizes[],fontnames[];
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zoomimage);
		
		// Default typeface, kept when the stored font code is 0 or not recognised.
		face=Typeface.createFromAsset(getAssets(), "font/bnazanin.TTF");
		
		// get intent data
		Bundle extras = getIntent().getExtras();
		// Get values
		imageselect=extras.getString("imageselect");
		// The fontOk handler passes both values back unchanged when it restarts the activity.
		textselect=extras.getString("textselect");
		// fonts
		
		fontsizes = new String[]{"18","22","26","30","34","38"};
		fontnames = new String[]{"\u0646\u0627\u0632\u0646\u064a\u0646","\u0646\u0633\u064a\u0645","\u0633\u064a\u0646\u0627"};
		// This must be the same folder and file name that generateNoteOnSDfont writes.
		File myFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath()+"/Android/data/com.weltalia.tebsonati/font.txt");
		// On first run, write ";0;0;" so the parser has input; the zeros mean default font and
		// size 18.
		if(myFile.exists()==false)
		generateNoteOnSDfont("font.txt",";0;0;");
		if(myFile.exists()){
		try {
			// readfont appends a newline to each line, but parsing stops at the third ';', so the
			// newline is never read.
			strfont = readfont(zoomimage.this, myFile.getPath());
		} catch (UnsupportedEncodingException e) {}
		String fontsize="";
	    String fontname="";
		
		// stored format is ";<font name>;<font size>;"
		int index=0;
		char a;
		// Each loop ends only at its break, so the text must hold three semicolons. Example
		// ";2;26;\n": the first loop stops at index 0, the second collects "2" and stops at index
		// 2, the third collects "26", giving FontName 2 and FontSize 26.
		for(int in=0;in>-1;in++)
		{
			a = strfont.charAt(in);
			if(a==';')
				{index=in;break;}
		}
		for(int in=index+1;in>-1;in++)
		{
			a = strfont.charAt(in);
			if(a==';')
				{index=in;break;}
			fontname+=a;
		}
		// Integer.parseInt throws NumberFormatException if a field holds anything but digits.
		FontName=Integer.parseInt(fontname);
		for(int in=index+1;in>-1;in++)
		{
			a = strfont.charAt(in);
			if(a==';')
				{break;}fontsize+=a;
		}
		FontSize=Integer.parseInt(fontsize);
		}
		// 0 means no size was chosen, so fall back to 18, the smallest spinner entry.
		if(FontSize==0)FontSize=18;
		face=Typeface.createFromAsset(getAssets(), "font/bnazanin.TTF");
		if(FontName==1)
    	{
    		face=Typeface.createFromAsset(getAssets(), "font/bnazanin.TTF");
    		
    	}
    	if(FontName==2)
    	{
    		face=Typeface.createFromAsset(getAssets(), "font/nasim.TTF");
    		
    	}
    	if(FontName==3)
    	{
    		face=Typeface.createFromAsset(getAssets(), "font/sina.TTF");
    		
    	}
		// Built once and reused: changefont shows it and both dialog buttons cancel it.
		font = new Dialog(zoomimage.this);
		font.setContentView(R.layout.font);
		// fontfind
		fontOk = (Button)font.findViewById(R.id.fontOk);
		fontback = (Button)font.findViewById(R.id.fontback);
		spinnerfont=(Spinner)font.findViewById(R.id.spinnerfont);
		spinnerSize=(Spinner)font.findViewById(R.id.spinnerSize);
		
		fontTxt = (TextView)font.findViewById(R.id.fontTxt);
		
		
		fontOk.setTypeface(face);
		fontback.setTypeface(face);
		fontTxt.setTypeface(face);
		
		
		fontOk.setText("\u062a\u063a\u064a\u064a\u0631 \u0641\u0648\u0646\u062a");
		fontback.setText("برگشت");
		fontTxt.setText("\u0644\u0637\u0641\u0622 \u0646\u0648\u0639 \u0641\u0648\u0646\u062a \u0648 \u0633\u0627\u064a\u0632 \u0622\u0646 \u0631\u0627 \u0627\u0646\u062a\u062e\u0627\u0628 \u06a9\u0646\u064a\u062f");
		
		font.setTitle("\u062a\u063a\u064a\u064a\u0631 \u0641\u0648\u0646\u062a");
		font.setCancelable(true);
		// addfont sets the spinner adapters in onPostExecute on the UI thread; until then the
		// spinners are empty.
		new addfont().execute("");	
		
		spinnerfont.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// Position 0 becomes code 1, matching the FontName checks above.
				spinnerfont1=position+1;
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		spinnerSize.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// Stored as the displayed text, so picking "26" writes a size field of 26.
				spinnerSize1=fontsizes[position];
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		
		fontOk.setOnClickListener(new OnClickListener() {
	         @Override
	         public void onClick(View v) {
	        	 font.cancel();     
	        	 // If a spinner never reported a selection, its initial value (0 or "0") is
	        	 // written, which loads as the default font and size 18.
	        	 generateNoteOnSDfont("font.txt",";"+spinnerfont1+";"+spinnerSize1+";");
	        	 Toast.makeText(zoomimage.this, "فونت موردنظر انتخاب شد", Toast.LENGTH_SHORT).show();
				 Intent runzoom = new Intent(zoomimage.this,zoomimage.class);
				 Bundle bundle = new Bundle();
				 
				 bundle.putString("imageselect", imageselect);
					 bundle.putString("textselect", textselect);
				// Put Bundle data
				
				runzoom.putExtras(bundle);
				// The new instance runs onCreate again, reads the file just written and applies
				// the new font.
				zoomimage.this.finish();
				startActivity(runzoom);
	         }
	     });	
		fontback.setOnClickListener(new OnClickListener() {
	         @Override
	         public void onClick(View v) {
	        	 font.cancel();
	         }
	     });	
		
		changefont = (ImageButton)findViewById(R.id.changefont);
		changefont.setOnClickListener(new OnClickListener() {
	         @Override
	         public void onClick(View v) {
	        	 font.show();
	         }
	     });	
		
		try{
		// getIdentifier returns 0 for an unknown name and getDrawable then throws, so the catch
		// falls back to the "wallz" drawable.
		drawable = getResources().getDrawable(getResources().getIdentifier(imageselect, "raw", getPackageName()));
		}catch (Exception e) { 
			drawable = getResources().getDrawable(getResources().getIdentifier("wallz", "drawable", getPackageName())); 
			}
		// The gesture view is created in code and added to the layout container instead of being
		// declared in XML.
		view = new GestureImageView(this);
		view.setImageDrawable(drawable);

		ViewGroup layout = (ViewGroup)findViewById(R.id.layout);
		layout.addView(view);
		
		zoomtxt = (TextView)findViewById(R.id.zoomtxt);
		zoomtxt.setTypeface(face);
		zoomtxt.setTextSize(FontSize);
		zoomtxt.setText(textselect);
		
		share1 = (ImageButton)findViewById(R.id.share1);
		// Requires textselect to be non-null. INVISIBLE, so the button keeps its layout space when
		// there is no text to share.
		if(textselect.compareTo("")==0)
			share1.setVisibility(View.INVISIBLE);
		share1.setOnClickListener(new View.OnClickListener() {
			@Override 
			public void onClick(View v) { 
				
				Toast.makeText(zoomimage.this, "\u062f\u0631 \u062d\u0627\u0644 \u0627\u0634\u062a\u0631\u06a9 \u06af\u0632\u0627\u0631\u06cc", 20).show();
				
				Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
						sharingIntent.setType("text/plain");
						sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT,"365 سوال" );
						// The text is shared as plain text in EXTRA_TEXT; the image itself is not
						// attached.
						sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, textselect);
						startActivity(Intent.createChooser(sharingIntent, "Share"));
						Toast.makeText(zoomimage.this, "\u062f\u0631 \u062d\u0627\u0644 \u0627\u0634\u062a\u0631\u06a9 \u06af\u0632\u0627\u0631\u06cc", 20).show();
						}
		});
             
		
	}
	
	/**
	 * Writes sBody as the whole file content, creating the folder if needed. FileWriter without an
	 * append flag replaces any earlier content. An IOException is only printed, so callers carry
	 * on, and onCreate checks again whether the file exists.
	 */
	public void generateNoteOnSDfont(String sFileName, String sBody)
    {
    
        try
        {
            File root = new File(Environment.getExternalStorageDirectory(), "/Android/data/com.weltalia.tebsonati/");
            if (!root.exists()) 
            {
                root.mkdirs();
            }
            File gpxfile = new File(root, sFileName);
            
            FileWriter writer = new FileWriter(gpxfile);
            
            writer.append(sBody);
            writer.flush();
            writer.close();          
        }
        catch(IOException e)
        {
             e.printStackTrace();
            
        }
      
    }
	/**
	 * Reads the whole file as UTF-8, adding '\n' after each line. If the file cannot be opened,
	 * the stream stays null and creating the reader throws; the outer catch then returns ";0;0;",
	 * the same default the IOException branch returns.
	 */
	public static String readfont(Context ctx, String filePath) throws UnsupportedEncodingException{
		String line="";
		String returnString="";
		
		try {
		    InputStream inputStream = null;
			try {
				inputStream = new FileInputStream(filePath);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
		    InputStreamReader inputreader = new InputStreamReader(inputStream,"UTF-8");
		    BufferedReader bufferedreader = new BufferedReader(inputreader);
		    StringBuilder stringBuilder = new StringBuilder();
		    try {
		        while (( line = bufferedreader.readLine()) != null) {
		            stringBuilder.append(line);
		            stringBuilder.append('\n');
		        }
		        bufferedreader.close();
		    } catch (IOException e) {
		    	return ";0;0;";
		    }
		    returnString = stringBuilder.toString();
		} catch (Exception e) {
			
			return ";0;0;";
		}
    	return returnString;
    }
	
	 /**
	  * The task exists only to fill the spinners on the UI thread; doInBackground does no work.
	  */
	 class addfont extends AsyncTask<String, String, String> {
		@Override
		   public String doInBackground(String... params) {
			   return null;
		   }
		@Override
		   public void onPostExecute(String result) {
		       // Both spinners use the same row layout; their positions line up with the fontnames
		       // and fontsizes arrays, which the selection listeners rely on.
		       spinnerfont.setAdapter(new ArrayAdapter<String>(zoomimage.this, R.layout.spinner, R.id.spinnertxt, fontnames));
		       spinnerSize.setAdapter(new ArrayAdapter<String>(zoomimage.this, R.layout.spinner, R.id.spinnertxt, fontsizes));  
		   }
	}
}
