/*
 * Edits four point lists, one per port, on a SculptView. One spinner picks one of seven editing
 * modes, another picks a port whose list becomes the view's gls, and buttons call clearAll,
 * oneByOneBack, Big and Small. The grid size comes from the wid and hei extras. On create the
 * lists are loaded from the private file sculpt, and points outside the grid are dropped. On Back
 * they are written back, and the activity returns result code 3000.
 */
package com.dorneto.h807sb;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ActivitySculpt extends Activity {

    private Spinner sp_line;
    private Spinner sp_port;
    private Button tv_big;
    private Button tv_small;
    private Button model_clear;
    private Button model_back;
    
    private ArrayAdapter<String> aa_line;
    private ArrayAdapter<String> aa_port;
    /**
     * Holds the seven mode labels; a label's list position is the value given to myview.mode.
     */
    List<String> spinnerSculpt;					//阵列种类
    String[] sl_port={"Port1","Port2","Port3","Port4"};
    Context mContext;
    private SculptView myview;
    int scu_sel = 0;
    /**
     * Grid size, replaced in onCreate by the wid and hei extras (default 16) cast to short.
     */
    private short wid = 16;
    private short hei = 16;

    @Override
    protected void onCreate(Bundle savedInstanceState) 
    {
		super.onCreate(savedInstanceState);
		mContext = this;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.sculpt);
        Intent intent = getIntent(); 
		wid = (short) intent.getIntExtra("wid", 16);
		hei = (short) intent.getIntExtra("hei", 16);

    	sp_line=(Spinner) findViewById(R.id.sp_operation);
		spinnerSculpt = new ArrayList<String>();
		spinnerSculpt.add(getText(R.string.snakeVertical).toString());
		spinnerSculpt.add(getText(R.string.snakeHorizontal).toString());
		spinnerSculpt.add(getText(R.string.lineVertical).toString());
		spinnerSculpt.add(getText(R.string.lineHorizontal).toString());
		spinnerSculpt.add(getText(R.string.addLine).toString());
		spinnerSculpt.add(getText(R.string.addPoint).toString());
		spinnerSculpt.add(getText(R.string.deletePoint).toString());
		aa_line=new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item,spinnerSculpt);
		aa_line.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);//绑定 Adapter到控件
		sp_line.setAdapter(aa_line);
		sp_line.setOnItemSelectedListener(new Spinner.OnItemSelectedListener()
		{
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) 
			{
				// For an ArrayAdapter the item id equals the position, so scu_sel runs from 0 to 6
				// in list order.
				scu_sel = (byte)sp_line.getSelectedItemId();
				myview.mode = scu_sel;
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0)
			{
				
			}
		});
		// Both spinner listeners use myview, which initUI assigns on the next line.
		sp_line.setSelection(scu_sel,true);
		initUI();
		
		sp_port=(Spinner) findViewById(R.id.sp_port);
		aa_port=new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item,sl_port);
		aa_port.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);//绑定 Adapter到控件
		sp_port.setAdapter(aa_port);
		sp_port.setOnItemSelectedListener(new Spinner.OnItemSelectedListener()
		{
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) 
			{
				myview.port = (byte)sp_port.getSelectedItemId();
				// Points gls at the chosen port's list, so lines holds one list per entry of
				// sl_port, four in all.
				myview.gls = myview.lines[myview.port];
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) 
			{
			}
		});
		sp_port.setSelection(myview.port,true);
		FileInputStream fis  =null;
		try 
		{
			fis = openFileInput("sculpt");
			int plNum,pointIndex;
			
			byte[] buffer;
			// The file holds four records, one per port in order: a two-byte little-endian point
			// count, then four bytes per point with x and y each little-endian. For example 02 00
			// followed by eight bytes gives two points.
			for(int i=0;i<4;i++)
			{
				// At end of file each read returns -1, giving -1 + (-1 << 8) = -257, which the
				// check below rejects; a count also needs count*4 bytes still available.
				plNum = fis.read()+(fis.read()<<8);
				if(plNum > 0 && plNum*4 <= fis.available())
				{
					buffer = new byte[plNum*4];
					fis.read(buffer);
					int p=0;
					for(pointIndex = 0;pointIndex<plNum;pointIndex++,p+=4)
					{
						// The low byte is masked to 0..255 and the high byte shifted into place,
						// e.g. bytes 10 01 give x = 16 + 256 = 272.
						short x = (short)((buffer[p] &0xff)+ (buffer[p+1]<<8));
						short y = (short)((buffer[p+2] &0xff)+ (buffer[p+3]<<8));
						// Points with x at or above wid, or y at or above hei, are dropped, so a
						// layout loaded into a smaller grid loses them.
						if (x < wid && y < hei)
						{
							myview.lines[i].add(new Point(x,y));
						}
					}
				}
			}
		} catch (IOException e) 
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
				}
				catch (IOException e) 
				{
					e.printStackTrace();
				}
			}
		}
    }
    private void initUI() 
    {
        model_clear = 	(Button)findViewById(R.id.model_ClearClr);
        model_back = 	(Button) findViewById(R.id.model_back_back);
        tv_big = 	(Button) findViewById(R.id.tv_big);
        tv_small = 	(Button)findViewById(R.id.tv_small);
        
        // Each button hands its action to myview; Big also logs the view's multi value.
        model_clear.setOnClickListener(new OnClickListener() {
            public void onClick(View arg0) {
                myview.clearAll();
            }
        });

        model_back.setOnClickListener(new OnClickListener() {
            public void onClick(View arg0) {
        	myview.oneByOneBack();
            }
        });

        tv_big.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
        	myview.Big();
        	Log.e("big", ":"+myview.multi);
            }
        });

        tv_small.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
        	myview.Small();
            }
        });
        myview = (SculptView) findViewById(R.id.custom);
		Rect frame = new Rect(); 
		getWindow().getDecorView().getWindowVisibleDisplayFrame(frame); 
		// Init gets the visible frame width and the grid size read from the extras.
		myview.Init(frame.width(),wid,hei);
    }

	@Override
	public void onBackPressed() 
	{
		FileOutputStream fos  =null;
		try 
		{
			fos  = openFileOutput("sculpt", Context.MODE_PRIVATE);
			byte[] buffer = new byte[4];
			int plNum,pointIndex;
			for(int i=0;i<4;i++)
			{
				plNum = myview.lines[i].size();
				// Only the low 16 bits of each count are written, low byte first, in the order
				// onCreate reads them.
				fos.write(plNum&0xff);
				fos.write((plNum>>8)&0xff);
				for(pointIndex = 0;pointIndex<plNum;pointIndex++)
				{
					// Each coordinate is stored as low byte then high byte, matching the decoding
					// in onCreate.
					buffer[0] =(byte)(myview.lines[i].get(pointIndex).x&0xff);
					buffer[1] =(byte)(myview.lines[i].get(pointIndex).x>>8);
					buffer[2] =(byte)(myview.lines[i].get(pointIndex).y&0xff);
					buffer[3] =(byte)(myview.lines[i].get(pointIndex).y>>8);
					fos.write(buffer);
				}
			}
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
		// Returns result code 3000 with an empty intent to the caller.
		setResult(3000, new Intent());
		finish();
		super.onBackPressed(); // 按下BACK时默认消失
	}
}
