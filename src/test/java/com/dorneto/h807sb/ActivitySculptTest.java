/*
 * Robolectric tests of ActivitySculpt and its SculptView: each spinner operation lays or removes
 * points on the chosen port, zoom buttons, drags and pinches change multi and sx without laying
 * points, and Back keeps the lines for the next opening. open builds a fresh activity from wid and
 * hei extras, choose selects a spinner item and idles, and tap touches a cell's centre measured
 * from the view's origin sx, sy.
 */
package com.dorneto.h807sb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Point;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.Spinner;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 12: the wiring editor. */
@RunWith(RobolectricTestRunner.class)
public class ActivitySculptTest {
    ActivitySculpt sculpt;
    SculptView view;

    void open(Intent intent) {
        sculpt = Robolectric.buildActivity(ActivitySculpt.class, intent).setup().get();
        // view is what the asserts read: lines holds one point list per port.
        view = sculpt.findViewById(R.id.custom);
    }

    void choose(int spinner, int position) {
        ((Spinner) sculpt.findViewById(spinner)).setSelection(position);
        // Idling runs the spinner's selection listener so the operation or port takes effect.
        shadowOf(Looper.getMainLooper()).idle();
    }

    void tap(int x, int y) {
        // Worked: with sx = sy = 10 and multi 20, cell (2,1) is touched at (60, 40).
        float px = view.sx + x * view.multi + view.multi / 2f, py = view.sy + y * view.multi + view.multi / 2f;
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, px, py, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, px, py, 0));
    }

    static List<Point> points(int... xy) {
        List<Point> list = new ArrayList<>();
        for (int i = 0; i < xy.length; i += 2)
            list.add(new Point(xy[i], xy[i + 1]));
        return list;
    }

    @Test
    public void laysThePathOnEachPortAndKeepsIt() {
        open(new Intent().putExtra("wid", 16).putExtra("hei", 16));
        choose(R.id.sp_operation, 0); // snake vertical
        tap(0, 0);
        tap(2, 1);
        // From (0,0) to (2,1) the path runs down column 0, up column 1, down column 2.
        assertEquals(points(0, 0, 0, 1, 1, 1, 1, 0, 2, 0, 2, 1), view.lines[0]);
        // Position 1 is the second port; its list is lines[1].
        choose(R.id.sp_port, 1);
        choose(R.id.sp_operation, 5); // add point
        tap(5, 5);
        choose(R.id.sp_operation, 4); // add line
        tap(5, 8);
        // The line starts after the last point (5,5) and reaches (5,8) one cell at a time.
        assertEquals(points(5, 5, 5, 6, 5, 7, 5, 8), view.lines[1]);
        sculpt.findViewById(R.id.model_back_back).performClick();
        // Undo takes back the whole line, not one point.
        assertEquals(points(5, 5), view.lines[1]);

        sculpt.onBackPressed();
        assertTrue(sculpt.isFinishing());
        List<Point> port1 = view.lines[0];
        open(new Intent().putExtra("wid", 16).putExtra("hei", 16));
        // The reopened editor loads the same Port1 path from what Back saved.
        assertEquals(port1, view.lines[0]);
        assertEquals(points(5, 5), view.lines[1]);
    }

    @Test
    public void rowsLinesAndDeletes() {
        open(new Intent().putExtra("wid", 8).putExtra("hei", 8));
        choose(R.id.sp_operation, 1); // snake horizontal
        tap(1, 1);
        tap(2, 2);
        // From (1,1) to (2,2) row 1 runs right, then row 2 back left.
        assertEquals(points(1, 1, 2, 1, 2, 2, 1, 2), view.lines[0]);
        choose(R.id.sp_operation, 3); // line horizontal: every row the same way
        tap(4, 3);
        // From the last point (1,2), row 2 continues at x=2 to 4 and row 3 runs from x=1 to 4.
        assertEquals(points(1, 1, 2, 1, 2, 2, 1, 2, 2, 2, 3, 2, 4, 2, 1, 3, 2, 3, 3, 3, 4, 3), view.lines[0]);
        choose(R.id.sp_operation, 6); // delete point
        tap(2, 1);
        // Only (2,1) goes; (2,2) is still listed twice.
        assertEquals(points(1, 1, 2, 2, 1, 2, 2, 2, 3, 2, 4, 2, 1, 3, 2, 3, 3, 3, 4, 3), view.lines[0]);
        choose(R.id.sp_operation, 5); // add point: a tap in the margin below the grid adds none
        tap(3, 8);
        // y=8 lies outside an 8-high grid, so the size stays 10.
        assertEquals(10, view.lines[0].size());
        sculpt.findViewById(R.id.model_ClearClr).performClick();
        // Clear empties all four ports.
        assertEquals(Arrays.asList(0, 0, 0, 0), Arrays.asList(view.lines[0].size(), view.lines[1].size(),
                view.lines[2].size(), view.lines[3].size()));
    }

    @Test
    public void zoomsAndDragsWithoutLayingPoints() {
        open(new Intent().putExtra("wid", 16).putExtra("hei", 16));
        int fit = view.multi;
        sculpt.findViewById(R.id.tv_big).performClick();
        // tv_big doubles multi; two presses of tv_small bring it back to the fitted size.
        assertEquals(2 * fit, view.multi);
        sculpt.findViewById(R.id.tv_small).performClick();
        sculpt.findViewById(R.id.tv_small).performClick();
        assertEquals(fit, view.multi);
        int sx = view.sx;
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 130, 100, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 130, 100, 0));
        // A one-finger drag of 30 px moves sx by 30 and lays no point.
        assertEquals(sx + 30, view.sx);
        assertEquals(0, view.lines[0].size());

        // fingers 100 px apart move to 150 px and stay there: the grid grows by half, once
        view.dispatchTouchEvent(fingers(MotionEvent.ACTION_DOWN, 100, 100));
        // The second finger goes down at pointer index 1, shifted into the action's index bits.
        view.dispatchTouchEvent(fingers(MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, 100, 100, 200, 100));
        view.dispatchTouchEvent(fingers(MotionEvent.ACTION_MOVE, 100, 100, 250, 100));
        view.dispatchTouchEvent(fingers(MotionEvent.ACTION_MOVE, 100, 100, 250, 100));
        // Worked: a spread of 100 to 150 is a factor of 1.5; the second move with the same spread
        // does not scale again.
        assertEquals(fit * 3 / 2, view.multi);
    }

    /**
     * Builds a MotionEvent with one pointer per x,y pair, ids 0 to n-1, and x and y precision 1.
     */
    static MotionEvent fingers(int action, float... xy) {
        int n = xy.length / 2;
        MotionEvent.PointerProperties[] ids = new MotionEvent.PointerProperties[n];
        MotionEvent.PointerCoords[] at = new MotionEvent.PointerCoords[n];
        for (int i = 0; i < n; i++) {
            ids[i] = new MotionEvent.PointerProperties();
            ids[i].id = i;
            at[i] = new MotionEvent.PointerCoords();
            at[i].x = xy[2 * i];
            at[i].y = xy[2 * i + 1];
        }
        long t = SystemClock.uptimeMillis();
        return MotionEvent.obtain(t, t, action, n, ids, at, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    /** Back from the editor opened on the settings page, the app's grid stays as it was. */
    @Test
    public void returnsToTheSettingsPage() {
        // The stored file count of 1 is in place before App starts MainActivity.
        RuntimeEnvironment.getApplication().getSharedPreferences("H807SB", 0).edit().putInt("DATNumber", 1).commit();
        App app = new App(); // the controller had one file at the last run
        List<String> tiles = app.tiles();
        app.menu(2);
        app.main.findViewById(R.id.btEditSculpt).performClick();
        sculpt = app.started(ActivitySculpt.class);
        sculpt.onBackPressed();
        // The editor's own result code and intent are handed to MainActivity by hand.
        shadowOf(app.main).receiveResult(app.intent, shadowOf(sculpt).getResultCode(), shadowOf(sculpt).getResultIntent());
        app.back();
        // The tiles match those from before the editor was opened.
        assertEquals(tiles, app.tiles());
        app.end();
    }
}
