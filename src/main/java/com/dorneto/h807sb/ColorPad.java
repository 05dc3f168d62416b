/*
 * Draws a horizontal hue strip in six equal segments. On touch it writes the touched column's red,
 * green and blue into the shared three-byte array c and marks that column with a taller line.
 */
package com.dorneto.h807sb;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class ColorPad extends View 
{
	/**
	 * Defaults that hold until the first onDraw copies the view's real size; onTouchEvent uses
	 * srcWid to ignore touches beyond the strip.
	 */
	private int srcWid=320,srcHei=80;	
	Paint mPaint = null;
	/**
	 * Three bytes written on touch in red, green, blue order; it must be assigned before the first
	 * touch, as ActivityDoodle does.
	 */
	public byte[] c = null;
	/**
	 * Column of the last accepted touch, drawn from the top with a marker.
	 */
	int curx = 0;
	public ColorPad(Context context)
	{
		super(context);
		mPaint = new Paint();
	}
	
	public ColorPad(Context context, AttributeSet attrs)
	{
		super(context,attrs);
		setFocusable(true);
		mPaint = new Paint();
		mPaint.setColor(0xFF0000FF);
		mPaint.setStrokeWidth(1);
	}
	
	@Override
	protected void onDraw(Canvas canvas) 
	{
		srcWid = getWidth();
		srcHei = getHeight();
		// Each of the six segments is delta pixels wide, e.g. 53 for a 320 px view; columns past
		// 6*delta reach the final else and draw pure red.
		short a,b,delta = (short)(srcWid/6);
		for(int xx=0;xx<srcWid;xx++)
		{
			a = (short)(xx/delta);
			// b ramps from 0 toward 255 across a segment: x = 100 with delta 53 gives a = 1 and b
			// = 47*255/53 = 226, drawn as red 29, green 255.
			b = (short)((xx % delta)*0xff/delta);
			if(a==0)
				mPaint.setColor(0xffff0000|(b<<8));
			else if(a==1)
				mPaint.setColor(0xff00ff00|((0xff-b)<<16));
			else if(a==2)
				mPaint.setColor(0xff00ff00|b);
			else if(a==3)
				mPaint.setColor(0xff0000ff|((0xff-b)<<8));
			else if(a==4)
				mPaint.setColor(0xff0000ff|(b<<16));
			else if(a==5)
				mPaint.setColor(0xffff0000|(0xff-b));
			else
				mPaint.setColor(0xffff0000);
			// Other columns start 8 px down; the selected one runs from the top, with a
			// five-column tab across the top 8 px.
			if (curx != xx)
				canvas.drawLine(xx, 8, xx, srcHei, mPaint);
			else
			{
				canvas.drawLine(xx, 0, xx, srcHei, mPaint);
				canvas.drawLine(xx-1, 0, xx-1, 8, mPaint);
				canvas.drawLine(xx+1, 0, xx+1, 8, mPaint);
				canvas.drawLine(xx-2, 0, xx-2, 8, mPaint);
				canvas.drawLine(xx+2, 0, xx+2, 8, mPaint);
			}
		}
		super.onDraw(canvas);
	}
	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
    		int x = (int)event.getX();
    		// Touches right of the strip leave the color and the marker unchanged.
    		if(x>srcWid)
    			return true;
    		curx = x;
    		short a,delta = (short)(srcWid/6);
    		byte b;
    		a = (short)(x/delta);
    		// Uses the same segment and ramp as onDraw, so c matches the drawn column: x = 100 on
    		// a 320 px pad gives c = 29, 255, 0.
    		b = (byte)((x % delta)*255/delta);
    		// Starts from white; each branch below then sets the two channels its segment varies,
    		// leaving the third at 0xff.
    		c[0] =(byte) 0xff;
    		c[1] =(byte) 0xff;
    		c[2] =(byte) 0xff;
    		if(a==0)
    		{
    			c[1] = b;
    			c[2] = 0;
    		}
    		else if(a==1)
    		{
    			c[0]=(byte) (0xff-b);
    			c[2] = 0;
    		}
    		else if(a==2)
    		{
    			c[0]=0;
    			c[2] = b;
    		}
    		else if(a==3)
    		{
    			c[0]=0;
    			c[1] = (byte)(0xff-b);    			
    		}
    		else if(a==4)
    		{
    			c[0] = b;
    			c[1] = 0;
    		}
    		else if(a==5)
    		{
    			c[1] = 0;
    			c[2]=(byte) (0xff-b);
    		}
    		else
    		{
    			c[2] = 0;
    			c[1] = 0;
    		}
        this.postInvalidate();
            return true;
    }
}
