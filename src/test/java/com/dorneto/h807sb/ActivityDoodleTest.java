/*
 * Robolectric tests of the doodle page, opened from menu item 1 of MainActivity through App after
 * settings() has set an 8 x 8 grid and an RGB order. The first test paints, undoes, writes text
 * and loads pictures, reading DoodleView's pix frames directly. The second checks, through the
 * lines a Standin prints, which cells each sent frame carries and in what byte order.
 */
package com.dorneto.h807sb;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import java.util.Arrays;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Job 13: the doodle, opened from the app's menu. */
@RunWith(RobolectricTestRunner.class)
public class ActivityDoodleTest {
    /**
     * JUnit makes a new instance for each test, so each test starts its own MainActivity.
     */
    App app = new App();

    @After
    public void end() {
        app.end();
    }

    static void touch(View v, float x, float y) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Touches the cell's centre: with multi 20, cell (1,2) is touched at (30, 50).
     */
    static void touchCell(DoodleView dv, int x, int y) {
        touch(dv, x * dv.multi + dv.multi / 2f, y * dv.multi + dv.multi / 2f);
    }

    /** Sets an 8 x 8 grid and the RGB order on the settings page. */
    void settings(int rgb) {
        app.menu(2);
        ((EditText) app.main.findViewById(R.id.width)).setText("8");
        ((EditText) app.main.findViewById(R.id.height)).setText("8");
        ((Spinner) app.main.findViewById(R.id.spinner1)).setSelection(rgb, false);
        // Idling lets the spinner's selection listener run before the page is left.
        shadowOf(Looper.getMainLooper()).idle();
        app.back();
    }

    ActivityDoodle doodle() {
        app.menu(1);
        return app.started(ActivityDoodle.class);
    }

    @Test
    public void paintsUndoesWritesTextAndKeepsThePicture() throws Exception {
        settings(0);
        ActivityDoodle d = doodle();
        DoodleView dv = d.dv;
        ColorPad pad = d.findViewById(R.id.colorPad1);
        touch(pad, 2 * (pad.getWidth() / 6), 5); // start of the third band: green
        touchCell(dv, 1, 2);
        // Cell (1,2) of the 8-wide grid starts at byte (2*8+1)*3 = 51; bytes are B,G,R, so pure
        // green reads 0,ff,0.
        int cell = (2 * 8 + 1) * 3;
        assertArrayEquals(new byte[] {0, (byte) 0xff, 0}, new byte[] {dv.pix[dv.cur][cell], dv.pix[dv.cur][cell + 1], dv.pix[dv.cur][cell + 2]});
        // Undo shows the frame from before the stroke, in which the cell was still black.
        d.findViewById(R.id.back_next).performClick();
        assertEquals(0, dv.pix[dv.cur][cell + 1]);

        d.findViewById(R.id.Send).performClick(); // "LED", 16 cells high, from the left edge
        int lit = 0;
        for (int i = 0; i < dv.byteNum; i += 3)
            if (dv.pix[dv.cur][i + 1] == (byte) 0xff)
                lit++;
        // Counts cells whose G byte is ff, the pen's green, so the text must light more than five.
        assertTrue("cells lit by the text: " + lit, lit > 5);
        int shown = dv.cur;
        ((EditText) d.findViewById(R.id.editText2)).setText("99999999999"); // too large: nothing is drawn
        d.findViewById(R.id.Send).performClick();
        // cur did not move, so no new frame was made for the oversized text.
        assertEquals(shown, dv.cur);

        d.findViewById(R.id.open).performClick();
        Intent pick = shadowOf(d).getNextStartedActivity();
        assertEquals("image/*", pick.getType());
        int frame = dv.cur;
        // Robolectric's MediaStore gives a blank bitmap for any picked image
        shadowOf(d).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("file:///sdcard/p.png")));
        // A picked image gives one new frame, the next of the four, and the blank bitmap leaves it
        // all zero.
        assertEquals((frame + 1) % 4, dv.cur);
        assertArrayEquals(new byte[dv.byteNum], dv.pix[dv.cur]);
        Bitmap blue = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888);
        blue.eraseColor(Color.BLUE);
        // The 2 x 2 bitmap is scaled to 8 x 8; blue stored B,G,R is ff,0,0 in every cell.
        dv.SetPicture(blue);
        for (int i = 0; i < dv.byteNum; i += 3)
            assertArrayEquals(new byte[] {(byte) 0xff, 0, 0}, Arrays.copyOfRange(dv.pix[dv.cur], i, i + 3));

        byte[] picture = dv.pix[dv.cur].clone();
        d.onBackPressed();
        // A new doodle page starts with the last picture in its frame 0.
        assertArrayEquals(picture, doodle().dv.pix[0]);

        // turning the phone makes a new doodle screen; the old one sends no more frames
        ActivityController<ActivityDoodle> turned = Robolectric.buildActivity(ActivityDoodle.class, app.intent).setup();
        ActivityDoodle old = turned.get();
        turned.recreate();
        // recreate destroys the old page, which must leave no send runnable queued.
        assertFalse(old.handler.hasCallbacks(old.runnable));
    }

    @Test
    public void sendsFramesInTheSculptOrderAndTheRgbOrder() throws Exception {
        try (Standin c = new Standin("127.0.0.2", "LED-A", "Home", "chase")) {
            App.until(app::linked);
            settings(2); // GRB
            ActivityDoodle d = doodle();
            touchCell(d.dv, 3, 1);
            byte[] rgb = d.dv.c;
            // The pen is untouched, so c is ff,0,0 and grb comes out as "00ff00".
            String grb = String.format("%02x%02x%02x", rgb[1], rgb[0], rgb[2]);
            // Lets the page's timer send a frame.
            App.tick(500);
            // 192 is 8*8*3 bytes, one triple per cell; worked: 1*8+3 = 11.
            c.await("frame 192 11:" + grb); // row by row: cell (3,1) is point 11
            d.onBackPressed();

            app.menu(2);
            app.main.findViewById(R.id.btEditSculpt).performClick();
            ActivitySculpt sculpt = app.started(ActivitySculpt.class);
            SculptView sv = sculpt.findViewById(R.id.custom);
            sv.lines[0].add(new android.graphics.Point(3, 1));
            sv.lines[1].add(new android.graphics.Point(0, 0));
            // Back saves the two ports' points, which MakeMap reads when the next doodle page
            // starts.
            sculpt.onBackPressed();
            app.back();

            d = doodle();
            // Only the two sculpt points are sent now.
            assertEquals(2, d.dv.totalPtNum);
            App.tick(500);
            // 6 is 2 points times 3 bytes.
            c.await("frame 6 0:" + grb); // Port1's point (3,1) first
        }
    }
}
