/*
 * Runs a drawing screen that lays out a DoodleView and a ColorPad sharing one color array. It
 * sizes the view from the Width, Height, RGB and Sculpt extras and restores the last saved frame
 * from the private file doodle. Buttons clear or step back through the view's buffers, place typed
 * text, or pick an image whose bitmap goes to the view. Startup, clearing and stepping set
 * dv.sendcount to 5, and a handler loop ticking every 50 ms spends one count per tick building the
 * view's data and passing it to the native SetDoodle. Back saves the current buffer to the same
 * file.
 */
package com.dorneto.h807sb;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;

public class ActivityDoodle extends Activity {
	/**
	 * Replaced in onCreate by the Width and Height extras, which default to 16.
	 */
	int wid=8,hei=8;
	DoodleView dv=null;
	ColorPad cpv = null;
	/**
	 * Holds an ordering of the indices 0, 1 and 2 chosen by SetRGB and handed to dv.BuildData on
	 * every send.
	 */
	byte []rgb = new byte[3];
	private TextView clear;
	private TextView undo;
	private TextView send;
	private TextView open;
	private EditText text;
	private EditText size;
	private EditText position;
	/**
	 * Created during construction on the main thread, so the runnable posted to it runs there as
	 * well.
	 */
	Handler handler = new Handler();
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_doodle);
		dv = (DoodleView) findViewById(R.id.doodleView1);
		cpv = (ColorPad) findViewById(R.id.colorPad1);
		clear = (TextView) findViewById(R.id.ClearClr);
		undo = (TextView) findViewById(R.id.back_next);
		send = (TextView) findViewById(R.id.Send);
		open = (TextView) findViewById(R.id.open);
		text = (EditText) findViewById(R.id.editText1);
		text.setText("LED");
		size = (EditText) findViewById(R.id.editText2);
		size.setText("16");
		position = (EditText) findViewById(R.id.editText3);
		position.setText("0");
		// Both views now hold the same array, so colors picked on the pad are written straight
		// into the doodle view's array.
		cpv.c = dv.c;
		
		open.setOnClickListener(new OnClickListener()
		{
			public void onClick(View arg0)
			{
				Intent intent = new Intent(Intent.ACTION_GET_CONTENT);  
				intent.setType("image/*");//选择图片  
				startActivityForResult(intent,1023);
			}
		});
		Rect frame = new Rect(); 
		getWindow().getDecorView().getWindowVisibleDisplayFrame(frame); 
		Intent intent = getIntent(); 
		wid = intent.getIntExtra("Width", 16);
		hei = intent.getIntExtra("Height", 16);
		// An RGB extra of 0 to 4 picks one of five orderings; any other value falls to the default
		// branch of SetRGB.
		SetRGB(intent.getIntExtra("RGB", 0));
		// The view gets 60% of the visible height, e.g. a 1000 px frame gives 600, assigned before
		// Init receives the width and grid size.
		dv.srcHei = frame.height()*6/10;
		dv.Init(frame.width(),wid, hei);
		dv.MakeMap(intent.getIntExtra("Sculpt", 0));
		
		clear.setOnClickListener(new OnClickListener()
		{
            public void onClick(View arg0)  
            {  
            	// Zeroes only the buffer at index cur; the other buffers keep their contents.
            	Arrays.fill(dv.pix[dv.cur],(byte)0);
            	dv.postInvalidate();
            	// Five units of sendcount make the runnable build and send the frame on each of
            	// its next five ticks.
            	dv.sendcount = 5;
            }  
            
		});
		undo.setOnClickListener(new OnClickListener()
		{
             public void onClick(View arg0)  
             {  
             	// Steps cur backward through buffers 0 to 3, wrapping from 0 to 3, so four presses
             	// return to the starting buffer.
             	if(dv.cur == 0)
             		dv.cur = 3;
             	else
             		dv.cur--;
             	dv.postInvalidate();
             	dv.sendcount = 5;
             }  
             
		});
		send.setOnClickListener(new OnClickListener()
		{
             public void onClick(View arg0)  
             {  
            	 String s = text.getText().toString();
            	 
            	 if (s.equals(""))
            	 {
            		 Toast.makeText(ActivityDoodle.this,getResources().getString(R.string.pleaseInput), Toast.LENGTH_LONG).show();
            		 return;
            	 }
            	String s1 = size.getText().toString();
            	String s2 = position.getText().toString();
            	// When size or position is blank, the text is placed at size 10 and position 0.
            	// A number too large for an int draws nothing.
            	if (s1.equals("") || s2.equals(""))
            	{
            		dv.PutText(text.getText().toString(),10,0);
            	}
            	else
            	{
            		try {
            			int textSize = Integer.parseInt(size.getText().toString());
            			int pos = Integer.parseInt(position.getText().toString());

            			dv.PutText(text.getText().toString(), textSize, pos);
            		} catch (NumberFormatException e) {}
            	}
             }  
             
		});
		// Restore the last saved doodle if its size matches
		FileInputStream fis  =null;
		
		try 
		{
			fis = openFileInput("doodle");
			// A missing file raises an IOException caught below; a file whose length differs from
			// byteNum is left unread, so a frame saved for another grid size is not loaded.
			if(fis.available() == dv.byteNum)
			{
				fis.read(dv.pix[dv.cur],0,dv.byteNum);
			}
		} 
		catch (IOException e) 
		{
			e.printStackTrace();
		}
		finally 
		{
			if(fis!=null)
			{
				try 
				{
					fis.close();
				} catch (IOException e) 
				{
					e.printStackTrace();
				}
			}
		}
		// The starting frame is sent five times, the first 500 ms after create.
		dv.sendcount = 5;
		handler.postDelayed(runnable, 500);			
	}
	protected void onActivityResult(int requestCode, int resultCode, Intent intent)  
    {  
        super.onActivityResult(requestCode, resultCode, intent);  
        // The request code is not checked, so any successful result is treated as a picked image.
        if (resultCode == RESULT_OK) 
        {  
            ContentResolver resolver = getContentResolver();  
            Uri originalUri = intent.getData(); // 获得图片的uri  
              
            Bitmap bm = null; 
            try {  
                // A URI that cannot be decoded throws IOException, which is only logged and leaves
                // the view unchanged.
                bm = MediaStore.Images.Media.getBitmap(resolver, originalUri);  
                dv.SetPicture(bm);
            } catch (IOException e) {  
                Log.e("TAG-->Error", e.toString());  
            }  
        }  
    }  
	
	Runnable runnable  = new Runnable()
	{
		public void run()
		{
			try 
			{
				// Each tick uses up one unit of sendcount. The loop keeps running while idle and
				// stops rescheduling once the activity is finishing or destroyed.
				if(dv.sendcount > 0 )
				{
					dv.sendcount--;
					// BuildData fills dv.sbuf, and totalPtNum*3 bytes of it are sent, three per
					// point.
					dv.BuildData(rgb);
					
					SetDoodle(dv.sbuf,dv.totalPtNum*3);
				}
				if (!isFinishing())
					handler.postDelayed(runnable, 50);
			}
			catch (Exception e)
			{
				// Reaching here skips the reschedule above, so the polling loop ends after an
				// exception.
				e.printStackTrace();
			}
		}
	};
	@Override
	protected void onDestroy()
	{
		// A screen turned without finishing is destroyed too; its loop ends with it.
		handler.removeCallbacks(runnable);
		super.onDestroy();
	}
	@Override
	public void onBackPressed() 
	{
		FileOutputStream fos  =null;
		try 
		{
			fos  = openFileOutput("doodle", Context.MODE_PRIVATE);
			// Overwrites the file with exactly byteNum bytes of the current buffer, the length
			// onCreate checks before restoring.
			fos.write(dv.pix[dv.cur],0,dv.byteNum);
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		finally 
		{
			if(fos!=null)
			{
				try 
				{
					fos.close();
				}
				catch (IOException e)
				{
					e.printStackTrace();
				}
			}
		}
		finish();
		super.onBackPressed(); // 按下BACK时默认消失
	}
	/**
	 * Maps sel 0 to 4 to five distinct orderings of 0, 1 and 2; every other value, negatives
	 * included, gives 0, 1, 2. For example sel 3 yields 1, 0, 2.
	 */
	void SetRGB(int sel)
	{
		if (sel == 0)
		{
			rgb[0] = 2;
			rgb[1] = 1;
			rgb[2] = 0;
		}
		else if (sel == 1)
		{
			rgb[0] = 2;
			rgb[1] = 0;
			rgb[2] = 1;
		}
		else if (sel == 2)
		{
			rgb[0] = 1;
			rgb[1] = 2;
			rgb[2] = 0;
		}
		else if (sel == 3)
		{
			rgb[0] = 1;
			rgb[1] = 0;
			rgb[2] = 2;
		}
		else if (sel == 4)
		{
			rgb[0] = 0;
			rgb[1] = 2;
			rgb[2] = 1;
		}
		else
		{
			rgb[0] = 0;
			rgb[1] = 1;
			rgb[2] = 2;
		}
	}
	/**
	 * Native method given the built buffer and the number of bytes to use from it.
	 */
	public native void SetDoodle(byte[] buffer, int datasize);
}
