package com.dorneto.h807sb;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.widget.GridView;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs 2, 4 and 5: playing, deleting and adding the controller's files from the grid. */
@RunWith(RobolectricTestRunner.class)
public class FilesTest {
    /**
     * Each test assigns it, because end() calls app.end() with no null check.
     */
    App app;

    @After
    public void end() {
        app.end();
    }

    void tap(int i) {
        GridView grid = app.grid();
        grid.performItemClick(grid.getChildAt(i), i, i);
        // Idling the main looper runs whatever the click posted before the test checks the result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static int background(GridView grid, int i) {
        // The tile's background must be a ColorDrawable; any other type throws ClassCastException
        // here.
        return ((ColorDrawable) grid.getChildAt(i).getBackground()).getColor();
    }

    static void ok() {
        // Confirms the most recent AlertDialog, which is the delete or add question in these
        // tests.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void tappingATilePlaysItsFile() throws Exception {
        try (Standin c = new Standin("127.0.0.2", "LED-A", "Home", "chase", "flash", "rainbow")) {
            app = new App();
            App.until(app::linked);
            tap(1);
            c.await("play 1 flash");
            // The playing tile gets the 0xff00007f background; once tile 2 plays, tile 1 goes back
            // to 0.
            assertEquals(0xff00007f, background(app.grid(), 1));
            tap(2);
            c.await("play 2 rainbow");
            assertEquals(0, background(app.grid(), 1));
        }
    }

    @Test
    public void deletingATileDeletesItsFile() throws Exception {
        try (Standin c = new Standin("127.0.0.2", "LED-A", "Home", "chase", "flash", "rainbow")) {
            app = new App();
            App.until(app::linked);
            // Item 1 of tile 1's menu is delete; the progress dialog shown after OK must close
            // once the deletion is done.
            app.tileMenu(1, 1);
            ok();
            AlertDialog progress = ShadowAlertDialog.getLatestAlertDialog();
            c.await("delete 1 flash");
            assertFalse(new File(c.folder, "flash.dat").exists());
            App.until(() -> !progress.isShowing());
            // The remaining tiles keep their order, with DAT still last.
            assertEquals(Arrays.asList("chase", "rainbow", "DAT"), app.tiles());
        }
    }

    @Test
    public void aDeleteBeforeTheControllerIsFoundStopsWaiting() throws Exception {
        // No Standin runs here, so no controller can answer; the test only requires the progress
        // dialog to close anyway.
        app = new App();
        app.tileMenu(1, 1);
        ok();
        AlertDialog progress = ShadowAlertDialog.getLatestAlertDialog();
        App.until(() -> !progress.isShowing());
    }

    /** Tap "DAT", OK: the picker is asked for a .dat file under /mnt/sdcard/; it answers path. */
    void add(String path) {
        GridView grid = app.grid();
        // DAT is the last adapter item in every tile list these tests see, so its index is count
        // minus one.
        int dat = grid.getAdapter().getCount() - 1;
        grid.performItemClick(null, dat, dat);
        ok();
        Intent pick = shadowOf(app.main).getNextStartedActivity();
        assertEquals(FileDialog.class.getName(), pick.getComponent().getClassName());
        assertEquals(1, pick.getIntExtra("isOpen", 0));
        assertEquals(".dat", pick.getStringExtra("Filter"));
        assertEquals("/mnt/sdcard/", pick.getStringExtra("dir"));
        // Delivers the picker's answer to the main activity as if FileDialog had returned it.
        shadowOf(app.main).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("RESULT_PATH", path));
    }

    static File datFile(String name, int size) throws Exception {
        File f = new File(Files.createTempDirectory("sdcard").toFile(), name + ".dat");
        byte[] data = new byte[size];
        for (int i = 0; i < size; i++)
            data[i] = (byte) (i * 7);
        Files.write(f.toPath(), data);
        return f;
    }

    @Test
    public void addingAFileUploadsIt() throws Exception {
        App.realSleepOffMainThread();
        try (Standin c = new Standin("127.0.0.2", "LED-A", "Home", "chase")) {
            app = new App();
            App.until(app::linked);
            // 2500 bytes span three 1024-byte packets, and the last one carries 452 bytes, so a
            // partial final chunk is exercised.
            File dat = datFile("newfx", 2500);
            add(dat.getPath());
            App.until(() -> app.main.getString(R.string.sendSuccess).equals(ShadowToast.getTextOfLatestToast()));
            c.await("upload newfx 2500 bytes");
            assertArrayEquals(Files.readAllBytes(dat.toPath()), Files.readAllBytes(new File(c.folder, "newfx.dat").toPath()));
            assertEquals(Arrays.asList("chase", "newfx", "DAT"), app.tiles());
        }
    }

    @Test
    public void aFullOrMissingControllerFailsTheUpload() throws Exception {
        // Names f000 to f099 fill the folder to the controller's 100-file limit, so the upload
        // header is answered with refusal code 2.
        String[] hundred = new String[100];
        for (int i = 0; i < 100; i++)
            hundred[i] = String.format("f%03d", i);
        File dat = datFile("newfx", 100);
        try (Standin c = new Standin("127.0.0.2", "LED-A", "Home", hundred)) {
            app = new App();
            App.until(app::linked);
            add(dat.getPath());
            App.until(() -> app.main.getString(R.string.createFileFail).equals(ShadowToast.getTextOfLatestToast()));
            c.await("upload refused");
        }
        // The Standin is closed by now, so the same upload finds no controller and must end with
        // the sendFail toast.
        add(dat.getPath());
        App.until(() -> app.main.getString(R.string.sendFail).equals(ShadowToast.getTextOfLatestToast()));
    }
}
