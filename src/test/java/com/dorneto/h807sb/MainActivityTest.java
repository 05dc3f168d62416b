/*
 * Exercises MainActivity end to end with Robolectric. Each test builds an App, starts Standin
 * processes where a controller is needed, and checks the printed requests, the grid tiles, toasts,
 * the title and the saved preferences. Activity results are fed back with receiveResult, and
 * Images is the content provider that the icon picker's answer points at. end() skips tests that
 * fail before creating an App.
 */
package com.dorneto.h807sb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.Settings;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.security.Permission;
import java.util.Arrays;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    App app;

    @After
    public void end() {
        if (app != null)
            app.end();
    }

    /** Job 1: the app polls until a controller answers, then lists its files and sends the settings. */
    @Test
    public void findsTheControllerAndListsItsFiles() throws Exception {
        app = new App();
        // After App.tick(3000) with no controller running, the app must not be linked and must
        // report no .dat files.
        App.tick(3000);
        assertFalse(app.linked());
        assertEquals(0, app.main.GetDatFileNum());
        // The process starts only after the app is up, so the app has to find a controller that
        // appears late.
        try (Standin c = new Standin("127.0.0.2", "LED-A", "Home", "chase", "flash", "rainbow")) {
            App.until(app::linked);
            assertEquals(Arrays.asList("chase", "flash", "rainbow", "DAT"), app.tiles());
            // Speed 25, bright 31 and single 1 are what the app sends when no settings have been
            // saved before.
            c.await("speed 25 bright 31 single 1");
        }
    }

    /** Serves the picked image's file path, as the media store does. */
    public static class Images extends ContentProvider {
        /**
         * Static, so the test can set it before Robolectric creates the provider.
         */
        static String path;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
            // Returns one DATA column with one row, whatever the uri or arguments.
            MatrixCursor cursor = new MatrixCursor(new String[] {MediaStore.Images.ImageColumns.DATA});
            cursor.addRow(new Object[] {path});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** Job 3: a picked image shows on its tile and its path is kept. */
    @Test
    public void picksATileIcon() throws Exception {
        try (Standin c = new Standin("127.0.0.2", "LED-A", "Home", "chase", "flash")) {
            app = new App();
            App.until(app::linked);
            // Item 0 of tile 1's menu must start an ACTION_GET_CONTENT request.
            app.tileMenu(1, 0);
            Intent pick = shadowOf(app.main).getNextStartedActivity();
            assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
            File png = Files.createTempFile("icon", ".png").toFile();
            try (FileOutputStream out = new FileOutputStream(png)) {
                // A real 10x10 PNG, so decoding gives a bitmap whose width of 10 is checked on the
                // tile.
                Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            Images.path = png.getPath();
            // Registers the provider under the authority test.images, which the returned content
            // uri names.
            Robolectric.setupContentProvider(Images.class, "test.images");
            shadowOf(app.main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://test.images/1")));
            shadowOf(Looper.getMainLooper()).idle();
            ImageView icon = app.grid().getChildAt(1).findViewById(R.id.icon);
            assertEquals(10, ((BitmapDrawable) icon.getDrawable()).getBitmap().getWidth());
            assertEquals(Arrays.asList("chase", "flash", "DAT"), app.tiles());
            // The path is checked only after the settings page (menu 2) is left with Back, under
            // the key IconPath1 for tile 1.
            app.menu(2);
            app.back();
            assertEquals(png.getPath(), app.prefs().getString("IconPath1", null));
        }
    }

    /** Job 6: each bar change goes to the controller at once; Back returns to the grid and saves. */
    @Test
    public void settingsAreSentAndSaved() throws Exception {
        try (Standin c = new Standin("127.0.0.2", "LED-A", "Home", "chase")) {
            app = new App();
            App.until(app::linked);
            app.menu(2);
            ((SeekBar) app.main.findViewById(R.id.seekBar3)).setProgress(20);
            // Moving seekBar3 to 20 sends the brightness at once, while speed and single keep
            // their values.
            c.await("speed 25 bright 20 single 1");
            ((SeekBar) app.main.findViewById(R.id.seekBar2)).setProgress(0);
            c.await("speed 1 bright 20 single 1"); // speed is never below 1
            ((CheckBox) app.main.findViewById(R.id.checkBox1)).setChecked(false);
            c.await("speed 1 bright 20 single 0");
            ((EditText) app.main.findViewById(R.id.width)).setText("99999999999"); // too large: the width stays
            // Back saves: the rejected width leaves Width at 32, and the other keys hold the last
            // values sent.
            app.back();
            assertEquals(Arrays.asList("chase", "DAT"), app.tiles());
            assertEquals(32, app.prefs().getInt("Width", 0));
            assertEquals(20, app.prefs().getInt("Bright", 0));
            assertEquals(1, app.prefs().getInt("Speed", 0));
            assertEquals(0, app.prefs().getInt("single", 1));
        }
    }

    String title(App app) {
        return ((TextView) app.main.findViewById(R.id.tv_title)).getText().toString();
    }

    /** Job 7: Chinese is saved on the settings page and in force after a restart. */
    @Test
    public void languageTakesEffectAfterRestart() throws Exception {
        app = new App();
        // With the default test locale, a first start shows the English title.
        assertEquals("LED Controller", title(app));
        app.menu(2);
        ((Spinner) app.main.findViewById(R.id.sp_language)).setSelection(0, false);
        // Spinner position 0 selects Chinese, which is saved as Language 1; idling the looper lets
        // the listener raise the restart toast.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(app.main.getString(R.string.restart), ShadowToast.getTextOfLatestToast());
        app.back();
        assertEquals(1, app.prefs().getInt("Language", 0));
        // A new App after end() plays the restart, and its title must now be Chinese.
        app.end();
        app = new App();
        assertEquals("LED控制器", title(app));
    }

    /** Job 7: the first start follows the system's language and keeps it. */
    @Test
    public void firstStartFollowsTheSystemLanguage() {
        // Setting zh-rCN before the App starts makes the system language Chinese for this first
        // start.
        RuntimeEnvironment.setQualifiers("zh-rCN");
        app = new App();
        assertEquals("LED控制器", title(app));
        assertEquals(1, app.prefs().getInt("Language", 0));
    }

    /** Job 8: back from the Wi-Fi settings, the app asks the controller again. */
    @Test
    public void looksAgainAfterWifiSettings() throws Exception {
        try (Standin c = new Standin("127.0.0.2", "LED-A", "Home", "chase")) {
            app = new App();
            App.until(app::linked);
            c.await("speed 25 bright 31 single 1");
            // Counts the lines printed so far, so since(open) returns only what follows the Wi-Fi
            // visit.
            int open = c.since(0).size();
            app.menu(4);
            Intent wifi = shadowOf(app.main).getNextStartedActivity();
            assertEquals(Settings.ACTION_WIFI_SETTINGS, wifi.getAction());
            App.tick(3000);
            assertEquals(Arrays.asList(), c.since(open)); // found: the poll has stopped
            // Returning from Wi-Fi settings must bring one status request and then the settings,
            // in that order.
            shadowOf(app.main).receiveResult(wifi, Activity.RESULT_OK, null);
            App.until(() -> c.since(open).size() >= 2);
            assertEquals(Arrays.asList("status 1 files", "speed 25 bright 31 single 1"), c.since(open));
            assertEquals(Arrays.asList("chase", "DAT"), app.tiles());
        }
    }

    /** Job 9: one Back warns; a second within 1.5 s ends the receive thread, saves and exits. */
    @Test
    public void secondBackExits() throws Exception {
        try (Standin c = new Standin("127.0.0.2", "LED-A", "Home", "chase")) {
            app = new App();
            App.until(app::linked);
            app.back();
            assertEquals(app.main.getString(R.string.pressAgainToExit), ShadowToast.getTextOfLatestToast());
            // Allows every permission but turns System.exit into a SecurityException, so the
            // second Back can be observed without ending the JVM.
            System.setSecurityManager(new SecurityManager() {
                @Override
                public void checkPermission(Permission perm) {
                }

                @Override
                public void checkExit(int status) {
                    throw new SecurityException("exit " + status);
                }
            });
            try {
                app.back();
                fail("no exit");
            } catch (SecurityException e) {
                assertEquals("exit 0", e.getMessage());
            } finally {
                // Removed in finally, so later tests run with no security manager.
                System.setSecurityManager(null);
            }
            assertEquals(0, app.main.GetDatFileNum()); // the controllers are forgotten
            // A stored Speed shows that the settings were saved before the exit call.
            assertTrue(app.prefs().contains("Speed"));
        }
    }
}
