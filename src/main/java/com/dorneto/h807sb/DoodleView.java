package com.dorneto.h807sb;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The doodle grid of wid x hei cells. A cell is three bytes at (y*wid+x)*3 in B,G,R order, so the
 * tables of ActivityDoodle.SetRGB give the orders named in MainActivity.sl_rgb. pix holds four
 * frames that undo steps back through; cur is the one shown.
 */
public class DoodleView extends View 
{
	public byte[] c;			//画笔颜色 R,G,B，与ColorPad共用
	public int srcHei = 320;
	int wid = 16, hei = 16;
	int multi = 20;				//格子大小
	public int byteNum;
	public byte[][] pix;
	public int cur = 0;
	public int sendcount = 0;	//还要发送的帧数
	public int totalPtNum;
	public byte[] sbuf;
	int[] map;					//发送顺序中每个点的格子号
	Paint mPaint = new Paint();

	public DoodleView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		// Red, where ColorPad's marker starts.
		c = new byte[]{(byte)0xff, 0, 0};
	}

	public void Init(int diswid, int w, int h)
	{
		wid = w;
		hei = h;
		// Cell size is the largest that fits both the display width and srcHei, and at least 1.
		// For example, 320 wide and a 16 x 16 grid gives min(20, 20) = 20.
		multi = Math.max(1, Math.min(diswid / w, srcHei / h));
		byteNum = w * h * 3;
		pix = new byte[4][byteNum];
		cur = 0;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		setMeasuredDimension(wid * multi, hei * multi);
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		canvas.drawColor(Color.DKGRAY);
		for(int p = 0; p < byteNum; p += 3)
		{
			// p is a byte offset, so p / 3 is the cell number. In a 16-wide grid, p = 51 is cell
			// 17, at x 1, y 1.
			int x = p / 3 % wid, y = p / 3 / wid;
			// Bytes are stored B,G,R, so red is at p+2.
			mPaint.setColor(Color.rgb(pix[cur][p+2] & 0xff, pix[cur][p+1] & 0xff, pix[cur][p] & 0xff));
			// Ending one pixel short leaves a dark gap line between cells.
			canvas.drawRect(x * multi, y * multi, (x + 1) * multi - 1, (y + 1) * multi - 1, mPaint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		// A stroke starts on a copy of the shown frame, so undo takes the whole stroke back.
		if(event.getActionMasked() == MotionEvent.ACTION_DOWN)
			NewFrame(true);
		// floor rather than a cast, so a touch just left of or above the grid gives -1 and paints
		// nothing. A cast would turn -0.5 into 0 and paint the edge cell.
		int x = (int)Math.floor(event.getX() / multi);
		int y = (int)Math.floor(event.getY() / multi);
		if(x >= 0 && x < wid && y >= 0 && y < hei)
		{
			int p = (y * wid + x) * 3;
			// c is R,G,B, and the cell takes it in reverse.
			pix[cur][p] = c[2];
			pix[cur][p+1] = c[1];
			pix[cur][p+2] = c[0];
		}
		// Every touch, even one outside the grid, asks for five more frames to be sent.
		sendcount = 5;
		postInvalidate();
		return true;
	}

	// The next frame of the four becomes current: a copy of the shown one, or black.
	void NewFrame(boolean copy)
	{
		// Wraps from 3 to 0, so a fourth new frame overwrites the oldest.
		int next = (cur + 1) % 4;
		if(copy)
			System.arraycopy(pix[cur], 0, pix[next], 0, byteNum);
		else
			Arrays.fill(pix[next], (byte)0);
		cur = next;
	}

	// A new frame with the bitmap's wid x hei pixels.
	void PutBitmap(Bitmap bm)
	{
		NewFrame(false);
		for(int p = 0; p < byteNum; p += 3)
		{
			// The bitmap must be at least wid x hei, or getPixel throws.
			int px = bm.getPixel(p / 3 % wid, p / 3 / wid);
			// Alpha is dropped; only the colour channels are kept.
			pix[cur][p] = (byte)Color.blue(px);
			pix[cur][p+1] = (byte)Color.green(px);
			pix[cur][p+2] = (byte)Color.red(px);
		}
		sendcount = 5;
		postInvalidate();
	}

	/**
	 * Draws text in colour c on black, size cells high and pos cells from the left.
	 */
	public void PutText(String text, int size, int pos)
	{
		Bitmap bm = Bitmap.createBitmap(wid, hei, Bitmap.Config.ARGB_8888);
		Paint p = new Paint();
		p.setTextSize(size);
		p.setColor(Color.rgb(c[0] & 0xff, c[1] & 0xff, c[2] & 0xff));
		// The baseline sits at size - descent, so descenders stay inside the top size rows. One
		// bitmap pixel is one cell, so pos counts cells.
		new Canvas(bm).drawText(text, pos, size - p.descent(), p);
		PutBitmap(bm);
	}

	public void SetPicture(Bitmap bitmap)
	{
		// Scaled to exactly wid x hei with filtering; the aspect ratio is not kept.
		PutBitmap(Bitmap.createScaledBitmap(bitmap, wid, hei, true));
	}

	/**
	 * The order in which cells are sent: the points of the sculpt layout (file "sculpt", as
	 * ActivitySculpt writes it: Port1's points, then Port2, 3 and 4) that lie in the grid, or every
	 * cell row by row when there are none.
	 */
	public void MakeMap(int n)
	{
		List<Integer> pts = new ArrayList<Integer>();
		// A missing file throws, which is caught below and leaves pts empty, so every cell is
		// sent.
		try (FileInputStream fis = getContext().openFileInput("sculpt"))
		{
			for(int i = 0; i < 4; i++)
			{
				// The count is 16-bit little-endian. At end of file, read() gives -1 and the count
				// becomes -257, so no more points are read.
				int plNum = fis.read() + (fis.read() << 8);
				for(int k = 0; k < plNum; k++)
				{
					// Coordinates are signed 16-bit; negative ones fall outside the grid and are
					// skipped.
					int x = (short)(fis.read() + (fis.read() << 8));
					int y = (short)(fis.read() + (fis.read() << 8));
					// Out-of-grid points are dropped. Duplicates are kept, so a cell can be sent
					// twice.
					if(x >= 0 && x < wid && y >= 0 && y < hei)
						pts.add(y * wid + x);
				}
			}
		}
		catch (IOException e)
		{
		}
		if(pts.isEmpty())
			for(int i = 0; i < wid * hei; i++)
				pts.add(i);
		totalPtNum = pts.size();
		map = new int[totalPtNum];
		for(int k = 0; k < totalPtNum; k++)
			map[k] = pts.get(k);
		// Three bytes per sent point: 64 cells give 192 bytes.
		sbuf = new byte[totalPtNum * 3];
	}

	/**
	 * Needs MakeMap first. rgb holds indexes 0 to 2 into the stored B,G,R bytes and picks the byte
	 * sent in each of the three places.
	 */
	public void BuildData(byte[] rgb)
	{
		for(int k = 0; k < totalPtNum; k++)
			for(int j = 0; j < 3; j++)
				sbuf[k*3 + j] = pix[cur][map[k]*3 + rgb[j]];
	}
}
