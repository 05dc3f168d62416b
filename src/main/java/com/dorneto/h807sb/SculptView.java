/*
 * Shows a grid of wid by hei cells on which the user builds up to four paths of cells by tapping,
 * with panning, pinch and step zoom, and undo. Init sets the cell size multi and the grid offset
 * sx, sy, which onDraw and onTouchEvent use to map between cells and pixels. On ACTION_UP a tap
 * runs the edit that mode selects. Each adding edit first calls ZhuanJie, which can splice cells
 * from another path into the current path gls and takes a snapshot into backup, newest first, that
 * oneByOneBack restores.
 */
package com.dorneto.h807sb;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.Iterator;

public class SculptView extends View {
	Paint mPaint;
	public int srcWid = 320;
	public int srcHei = 384;
	int gridWid = 320;
	int gridHei = 320;
	/**
	 * min_multi is both the smallest cell size and the step that Big and Small add or take away.
	 */
	int min_multi = 20;
	int multi = 20;
	int sx;
	int sy;
	int wid = 64;
	int hei = 48;
	/**
	 * While dragging, prex and prey hold the last finger position; during a pinch, prex holds the
	 * distance between the fingers instead.
	 */
	int prex;
	int prey;
	public int mode = LM_LINE;
	private static final int LM_COL = 2;
	private static final int LM_DELETE = 6;
	private static final int LM_LINE = 4;
	private static final int LM_POINT = 5;
	private static final int LM_ROW = 3;
	private static final int LM_ZFCOL = 0;
	private static final int LM_ZFROW = 1;
	int port;
	/**
	 * Init points gls at lines[0] itself, so edits to gls change that list.
	 */
	public ArrayList<Point> gls;
	public ArrayList<Point>[] lines = new ArrayList[4];
	/**
	 * Holds four lists per snapshot; get(0) to get(3) are the latest copies of lines[0] to
	 * lines[3].
	 */
	private ArrayList<ArrayList<Point>> backup = new ArrayList<>();
	/**
	 * A drag or pinch sets downx to -1 so that ACTION_UP makes no edit.
	 */
	int downx;
	int downy;
	int byteNum;

	public SculptView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setFocusable(true);
		setFocusableInTouchMode(true);
		this.mPaint = new Paint();
		this.mPaint.setColor(Color.BLUE);
		this.mPaint.setStrokeWidth(1.0f);
	}

	/**
	 * Must run before drawing or touch handling, since it creates the four lists. The cell size is
	 * the smaller of the width fit (less 10 pixels) and the height fit, but never below 5, and the
	 * grid is centred. For example, diswid 330, w 64 and h 48 give srcHei 396, a width fit of 5
	 * and a height fit of 8, so multi is 5, the grid is 320 by 240, sx is 5 and sy is 78.
	 */
	public void Init(int diswid, short w, short h) {
		this.srcWid = diswid;
		this.srcHei = (int) (diswid * 1.2d);
		this.wid = w;
		this.hei = h;
		this.byteNum = (this.wid * 3) * this.hei;
		this.multi = (diswid - 10) / w;
		this.min_multi = this.srcHei / h;
		if (this.min_multi < this.multi) {
			this.multi = this.min_multi;
		} else {
			this.min_multi = this.multi;
		}
		if (this.multi < 5) {
			this.multi = 5;
			this.min_multi = 5;
		}
		this.gridWid = this.multi * w;
		this.gridHei = this.multi * h;
		this.sx = (diswid - this.gridWid) / 2;
		this.sy = (this.srcHei - this.gridHei) / 2;
		this.lines[0] = new ArrayList<>();
		this.lines[1] = new ArrayList<>();
		this.lines[2] = new ArrayList<>();
		this.lines[3] = new ArrayList<>();
		this.gls = this.lines[0];
	}

	public SculptView(Context context) {
		super(context);
		this.mPaint = new Paint();
	}

	/**
	 * Clamps the new size between min_multi and srcWid/8, then rescales the centre's offset from
	 * the grid corner by new over old size, so the cell under the centre stays put. For example,
	 * srcWid 320 caps f of 3 on multi 20 at 40.
	 */
	void scale(double f) {
		int xx = (this.srcWid / 2) - this.sx;
		int yy = (this.srcHei / 2) - this.sy;
		int oldMulti = this.multi;
		this.multi = (int) (this.multi * f);
		if (this.multi < this.min_multi) {
			this.multi = this.min_multi;
		} else if (this.multi * 8 > this.srcWid) {
			this.multi = this.srcWid / 8;
		}
		this.gridWid = this.wid * this.multi;
		this.gridHei = this.hei * this.multi;
		// keep the view centre fixed while zooming
		this.sx = (this.srcWid / 2) - ((xx * this.multi) / oldMulti);
		this.sy = (this.srcHei / 2) - ((yy * this.multi) / oldMulti);
		postInvalidate();
	}

	public void Big() {
		if (this.multi + this.min_multi <= (this.srcWid / 8)) {
			int xx = (this.srcWid / 2) - this.sx;
			int yy = (this.srcHei / 2) - this.sy;
			this.multi += this.min_multi;
			this.gridWid = this.wid * this.multi;
			this.gridHei = this.hei * this.multi;
			// multi - min_multi is the size before the step.
			this.sx = (this.srcWid / 2) - ((this.multi * xx) / (this.multi - this.min_multi));
			this.sy = (this.srcHei / 2) - ((this.multi * yy) / (this.multi - this.min_multi));
			postInvalidate();
		}
	}

	public void Small() {
		if (this.multi > this.min_multi) {
			int xx = (this.srcWid / 2) - this.sx;
			int yy = (this.srcHei / 2) - this.sy;
			this.multi -= this.min_multi;
			this.gridWid = this.wid * this.multi;
			this.gridHei = this.hei * this.multi;
			// multi + min_multi is the size before the step.
			this.sx = (this.srcWid / 2) - ((this.multi * xx) / (this.multi + this.min_multi));
			this.sy = (this.srcHei / 2) - ((this.multi * yy) / (this.multi + this.min_multi));
			postInvalidate();
		}
	}

	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The extra pixel of width fits a grid line at x equal to srcWid, which onDraw's bounds
		// checks allow.
		setMeasuredDimension(this.srcWid + 1, this.srcHei + 25);
	}

	protected void onDraw(Canvas canvas) {
		int i;
		int x;
		int y;
		this.mPaint.setColor(Color.GRAY);
		int top = this.sy;
		if (top < 0) {
			top = 0;
		}
		int bottom = this.sy + this.gridHei;
		int xx = this.sx;
		for (i = 0; i <= this.wid; i++) {
			if (xx >= 0 && xx <= this.srcWid) {
				canvas.drawLine(xx, top, xx, bottom, this.mPaint);
			}
			xx += this.multi;
		}
		int left = this.sx;
		if (left < 0) {
			left = 0;
		}
		int right = this.sx + this.gridWid;
		if (right > this.srcWid) {
			right = this.srcWid;
		}
		int yy = this.sy;
		for (i = 0; i <= this.hei; i++) {
			if (yy >= 0) {
				canvas.drawLine(left, yy, right, yy, this.mPaint);
			}
			yy += this.multi;
		}
		// Colours for lines 0 to 3.
		int[] cls = new int[]{Color.RED, Color.GREEN, Color.BLUE, Color.MAGENTA};
		for (i = 0; i < 4; i++) {
			ArrayList<Point> pls = this.lines[i];
			if (pls.size() != 0) {
				this.mPaint.setColor(cls[i]);
				// A cell maps to its centre pixel; for example, multi 20, sx 5 and column 3 give
				// 60 + 10 + 5 = 75. rw is a quarter cell, so markers are half a cell across.
				float found_x = (float) (pls.get(0).x * this.multi + this.multi / 2.0d + this.sx);
				float found_y = (float) (pls.get(0).y * this.multi + this.multi / 2.0d + this.sy);
				float rw = (float) (this.multi / 4.0d);
				boolean onScreen = false;
				if (found_x < 0.0f || found_x > this.srcWid || found_y < 0.0f) {
					onScreen = false;
				} else {
					// the first point of a line is drawn as a square
					canvas.drawRect(found_x - rw, found_y - rw, found_x + rw, found_y + rw, this.mPaint);
					onScreen = true;
				}
				// found_x, found_y carry the previous point, so segments join the points in list
				// order.
				for (int j = 1; j < pls.size(); j++) {
					float nfound_x = (float) (pls.get(j).x * this.multi + this.multi / 2.0d + this.sx);
					float nfound_y = (float) (pls.get(j).y * this.multi + this.multi / 2.0d + this.sy);
					if (nfound_x >= 0.0f && nfound_x <= this.srcWid && nfound_y >= 0.0f) {
						onScreen = true;
						canvas.drawOval(nfound_x - rw, nfound_y - rw, nfound_x + rw, nfound_y + rw, this.mPaint);
					}
					// Once any point of a line is on screen, onScreen stays true, so later segments
					// are drawn even when both ends are off screen.
					if (onScreen) {
						canvas.drawLine(found_x, found_y, nfound_x, nfound_y, this.mPaint);
					}
					found_x = nfound_x;
					found_y = nfound_y;
				}
			}
		}
		// Numbers appear only at 20 pixels or more per cell, with text at 0.7 of a cell.
		if (this.multi >= 20) {
			// A partly transparent white for the labels.
			this.mPaint.setColor(0xBFFFFFFF);
			this.mPaint.setTextSize((float) (this.multi * 0.7d));
			// top is held at least one cell down so the column numbers stay visible when the grid
			// is scrolled up; numbering starts at 2.
			top = this.sy;
			if (top < this.multi) {
				top = this.multi;
			}
			x = top - (int) (this.multi * 0.2d);
			xx = this.sx + this.multi;
			for (i = 1; i < this.wid; i++) {
				if (xx >= this.multi && xx <= this.srcWid) {
					canvas.drawText("" + (i + 1), xx, x, this.mPaint);
				}
				xx += this.multi;
			}
			// Row numbers end at the grid's left edge, unless that edge is within one cell of the
			// view's left, when they start at x 0 instead.
			left = this.sx;
			if (left < this.multi) {
				left = 0;
			}
			if (left > 0) {
				this.mPaint.setTextAlign(Paint.Align.RIGHT);
			}
			y = (int) (this.sy + this.multi * 0.8d);
			for (i = 0; i < this.hei; i++) {
				if (y >= 0) {
					canvas.drawText("" + (i + 1), left, y, this.mPaint);
				}
				y += this.multi;
			}
			// mPaint is shared, so the default alignment is restored.
			if (left > 0) {
				this.mPaint.setTextAlign(Paint.Align.LEFT);
			}
		}
		super.onDraw(canvas);
	}

	void SaveSpot() {
		// keep at most two older snapshots of four lines each
		while (this.backup.size() > 8) {
			this.backup.get(8).clear();
			this.backup.remove(8);
		}
		// Inserting at positions 0 to 3 keeps the newest snapshot in front and in line order;
		// backup never exceeds twelve lists.
		for (int i = 0; i < 4; i++) {
			ArrayList<Point> pls = new ArrayList<>();
			pls.addAll(this.lines[i]);
			this.backup.add(i, pls);
		}
		postInvalidate();
	}

	/**
	 * Removes the cell from the first line holding it, after a snapshot. A cell in no line changes
	 * nothing and saves nothing.
	 */
	public void DeletePoint(int cx, int cy) {
		int i;
		Point p = new Point(cx, cy);
		for (int m = 0; m < 4; m++) {
			if (this.lines[m].contains(p)) {
				SaveSpot();
				for (i = 0; i < this.lines[m].size(); i++) {
					if (p.equals(this.lines[m].get(i))) {
						this.lines[m].remove(i);
						return;
					}
				}
				return;
			}
		}
	}

	// Moves the part of another line from p onwards into the current line,
	// or starts the current line at p if it is empty.
	public boolean ZhuanJie(Point p) {
		// True means the tap is handled. False means p is in no searched line and gls is not
		// empty, so the caller extends gls. Line port is skipped, and a cell already in gls
		// returns before any snapshot.
		int i;
		if (this.gls.contains(p)) {
			return true;
		}
		SaveSpot();
		for (int m = 0; m < 4; m++) {
			if (m != this.port) {
				if (this.lines[m].contains(p)) {
					for (i = 0; i < this.lines[m].size(); i++) {
						if (p.equals(this.lines[m].get(i))) {
							break;
						}
					}
					// Removing at i shifts the next point into place. For example, [a, b, p, c]
					// keeps [a, b] and appends p, c to gls.
					while (i < this.lines[m].size()) {
						this.gls.add(this.lines[m].get(i));
						this.lines[m].remove(i);
					}
					return true;
				}
			}
		}
		if (this.gls.size() == 0) {
			this.gls.add(p);
			return true;
		}
		return false;
	}

	public void AddPoint(int cx, int cy) {
		Point p = new Point(cx, cy);
		if (!ZhuanJie(p)) {
			this.gls.add(p);
		}
	}

	public void AddLine(int cx, int cy) {
		Point p = new Point(cx, cy);
		if (!ZhuanJie(p)) {
			// gls has a last point here, since ZhuanJie handles an empty gls. Straight or exact
			// diagonal runs fill every cell after the last point up to the tap; any other
			// direction appends only the tap.
			int xx = this.gls.get(this.gls.size() - 1).x;
			int yy = this.gls.get(this.gls.size() - 1).y;
			int xd = cx - xx;
			int yd = cy - yy;
			int axd = xd < 0 ? -xd : xd;
			int ayd = yd < 0 ? -yd : yd;
			if (xx == cx && yy != cy) {
				int y;
				if (cy > yy) {
					for (y = yy + 1; y <= cy; y++) {
						this.gls.add(new Point(xx, y));
					}
				} else {
					for (y = yy - 1; y >= cy; y--) {
						this.gls.add(new Point(xx, y));
					}
				}
			} else if (xx != cx && yy == cy) {
				int x;
				if (cx > xx) {
					for (x = xx + 1; x <= cx; x++) {
						this.gls.add(new Point(x, cy));
					}
				} else {
					for (x = xx - 1; x >= cx; x--) {
						this.gls.add(new Point(x, cy));
					}
				}
			} else if (axd == ayd) {
				// The signs of xd and yd choose the diagonal; for example, last (2, 2) and tap (5,
				// 5) add (3, 3), (4, 4), (5, 5).
				if (xd <= 0 || yd <= 0) {
					if (xd >= 0 || yd >= 0) {
						if (xd <= 0 || yd >= 0) {
							if (xd < 0 && yd > 0) {
								while (xx > cx) {
									xx--;
									yy++;
									this.gls.add(new Point(xx, yy));
								}
							}
						} else {
							while (xx < cx) {
								xx++;
								yy--;
								this.gls.add(new Point(xx, yy));
							}
						}
					} else {
						while (xx > cx) {
							xx--;
							yy--;
							this.gls.add(new Point(xx, yy));
						}
					}
				} else {
					while (xx < cx) {
						xx++;
						yy++;
						this.gls.add(new Point(xx, yy));
					}
				}
			} else {
				this.gls.add(new Point(cx, cy));
			}
		}
	}

	// Fills the rectangle row by row, every row in the same direction.
	void singleRow(int cx, int cy) {
		if (!ZhuanJie(new Point(cx, cy))) {
			int xx = this.gls.get(this.gls.size() - 1).x;
			int yy = this.gls.get(this.gls.size() - 1).y;
			// Re-adding the last point as the first cell fills the rectangle without a duplicate.
			// For example, last (1, 1) and tap (3, 2) append (1, 1), (2, 1), (3, 1), (1, 2), (2,
			// 2), (3, 2).
			this.gls.remove(this.gls.size() - 1);
			int xd = cx < xx ? -1 : 1;
			int yd = cy < yy ? -1 : 1;
			while (true) {
				int xx2 = xx;
				while (true) {
					this.gls.add(new Point(xx2, yy));
					if (xx2 == cx) {
						break;
					}
					xx2 += xd;
				}
				if (yy == cy) {
					return;
				}
				yy += yd;
			}
		}
	}

	// Fills the rectangle row by row, alternating the direction of each row.
	void ZFRow(int cx, int cy) {
		if (!ZhuanJie(new Point(cx, cy))) {
			int xx = this.gls.get(this.gls.size() - 1).x;
			int yy = this.gls.get(this.gls.size() - 1).y;
			this.gls.remove(this.gls.size() - 1);
			int xd = cx < xx ? -1 : 1;
			int yd = cy < yy ? -1 : 1;
			while (true) {
				int xx2 = xx;
				while (true) {
					this.gls.add(new Point(xx2, yy));
					if (xx2 == cx) {
						break;
					}
					xx2 += xd;
				}
				if (yy == cy) {
					return;
				}
				yy += yd;
				// Every second row runs back to column xx, so the same example gives (1, 1), (2,
				// 1), (3, 1), (3, 2), (2, 2), (1, 2).
				while (true) {
					this.gls.add(new Point(xx2, yy));
					if (xx2 == xx) {
						break;
					}
					xx2 -= xd;
				}
				if (yy == cy) {
					return;
				}
				yy += yd;
			}
		}
	}

	// Fills the rectangle column by column, every column in the same direction.
	void singleCol(int cx, int cy) {
		if (!ZhuanJie(new Point(cx, cy))) {
			int xx = this.gls.get(this.gls.size() - 1).x;
			int yy = this.gls.get(this.gls.size() - 1).y;
			this.gls.remove(this.gls.size() - 1);
			int xd = cx < xx ? -1 : 1;
			int yd = cy < yy ? -1 : 1;
			while (true) {
				int yy2 = yy;
				while (true) {
					this.gls.add(new Point(xx, yy2));
					if (yy2 == cy) {
						break;
					}
					yy2 += yd;
				}
				if (xx == cx) {
					return;
				}
				xx += xd;
			}
		}
	}

	// Fills the rectangle column by column, alternating the direction of each column.
	void ZFCol(int cx, int cy) {
		if (!ZhuanJie(new Point(cx, cy))) {
			int xx = this.gls.get(this.gls.size() - 1).x;
			int yy = this.gls.get(this.gls.size() - 1).y;
			this.gls.remove(this.gls.size() - 1);
			int xd = cx < xx ? -1 : 1;
			int yd = cy < yy ? -1 : 1;
			while (true) {
				int yy2 = yy;
				while (true) {
					this.gls.add(new Point(xx, yy2));
					if (yy2 == cy) {
						break;
					}
					yy2 += yd;
				}
				if (xx == cx) {
					return;
				}
				xx += xd;
				// yy2 carries the end row of each column into the next, which runs back to yy.
				while (true) {
					this.gls.add(new Point(xx, yy2));
					if (yy2 == yy) {
						break;
					}
					yy2 -= yd;
				}
				if (xx == cx) {
					return;
				}
				xx += xd;
			}
		}
	}

	/**
	 * Empties the lists in place, so gls still refers to lines[0]; no snapshot is taken.
	 */
	public void clearAll() {
		for (int m = 0; m < 4; m++) {
			if (this.lines[m].size() != 0) {
				Iterator<Point> it = this.lines[m].iterator();
				while (it.hasNext()) {
					it.next();
					it.remove();
				}
			}
		}
		postInvalidate();
	}

	/**
	 * Refills the lists rather than replacing them, so gls keeps its object. Each list taken from
	 * backup is removed, so the next one moves to index 0. With fewer than four lists saved,
	 * nothing happens.
	 */
	public void oneByOneBack() {
		if (this.backup.size() >= 4) {
			for (int i = 0; i < 4; i++) {
				this.lines[i].clear();
				this.lines[i].addAll(this.backup.get(0));
				this.backup.get(0).clear();
				this.backup.remove(0);
			}
			postInvalidate();
		}
	}

	public boolean onTouchEvent(MotionEvent event) {
		int x = (int) event.getX();
		int y = (int) event.getY();
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				this.prex = x;
				this.prey = y;
				// Plain division truncates toward zero, so a press just outside the left or top
				// edge gives 0 here but -1 after floorDiv, and no edit is made.
				this.downx = (x - this.sx) / this.multi;
				this.downy = (y - this.sy) / this.multi;
				return true;
			case MotionEvent.ACTION_UP:
				// Rounded down, so a tap left of or above the grid gives a negative cell, and
				// only a tap on a cell of the grid edits it.
				x = Math.floorDiv(x - this.sx, this.multi);
				y = Math.floorDiv(y - this.sy, this.multi);
				// An edit needs the lift on the press cell, and no drag or pinch in between.
				if (this.downx == x && this.downy == y && x >= 0 && x < this.wid && y >= 0 && y < this.hei) {
					if (this.mode == LM_POINT) {
						AddPoint(x, y);
						break;
					} else if (this.mode == LM_DELETE) {
						DeletePoint(x, y);
						break;
					} else if (this.mode == LM_LINE) {
						AddLine(x, y);
						break;
					} else if (this.mode == LM_ROW) {
						singleRow(x, y);
						break;
					} else if (this.mode == LM_COL) {
						singleCol(x, y);
						break;
					} else if (this.mode == LM_ZFCOL) {
						ZFCol(x, y);
						break;
					} else if (this.mode == LM_ZFROW) {
						ZFRow(x, y);
						break;
					}
				}
				break;
			case MotionEvent.ACTION_MOVE:
				if (event.getPointerCount() == 2) {
					// pinch zoom: prex holds the finger distance at the current size
					x -= (int) event.getX(1);
					y -= (int) event.getY(1);
					// The zoom factor is the current finger distance over the distance stored in
					// prex. For example, fingers that start 100 px apart and move to 150 px apart
					// give a factor of 1.5. Once the size changes, prex takes the current
					// distance, so the next move scales from there.
					int dist = (int) Math.sqrt(x * x + y * y);
					int oldMulti = this.multi;
					scale((double) dist / this.prex);
					if (this.multi != oldMulti)
						this.prex = dist;
					this.downx = -1;
					postInvalidate();
				} else if (x + 1 < this.prex || x - 1 > this.prex || y + 1 < this.prey || y - 1 > this.prey) {
					this.sx += x - this.prex;
					this.sy += y - this.prey;
					// Clamping keeps the view's centre over the grid on each axis.
					if (this.sx >= this.srcWid / 2) {
						this.sx = (this.srcWid / 2) - 1;
					} else if (this.sx + this.gridWid < this.srcWid / 2) {
						this.sx = (this.srcWid / 2) - this.gridWid;
					}
					if (this.sy >= this.srcHei / 2) {
						this.sy = (this.srcHei / 2) - 1;
					} else if (this.sy + this.gridHei < this.srcHei / 2) {
						this.sy = (this.srcHei / 2) - this.gridHei;
					}
					this.prex = x;
					this.prey = y;
					this.downx = -1;
					postInvalidate();
				}
				break;
			case MotionEvent.ACTION_POINTER_DOWN:
				this.prex = x - (int) event.getX(1);
				this.prey = y - (int) event.getY(1);
				// prey is only scratch here; prex becomes the base distance for the pinch ratio.
				this.prex = (int) Math.sqrt(this.prex * this.prex + this.prey * this.prey);
				break;
			case MotionEvent.ACTION_POINTER_UP:
				// The finger left down drags on from where it is.
				this.prex = (int) event.getX(event.getActionIndex() == 0 ? 1 : 0);
				this.prey = (int) event.getY(event.getActionIndex() == 0 ? 1 : 0);
				break;
		}
		return super.onTouchEvent(event);
	}
}
