/*
 * Robolectric tests of the controller list and the Wi-Fi page of ActivityDevice, reached through
 * menu item 3 of MainActivity driven by App. Each test opens Standin objects on loopback addresses
 * in try-with-resources and waits with App.until until the app shows it is linked. It then clicks
 * views and checks the rows, the toasts and the lines a Standin printed. Results of the page are
 * handed to MainActivity by hand with receiveResult, and end() stops the app's receive thread
 * after each test.
 */
package com.dorneto.h807sb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import java.util.Arrays;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Jobs 10 and 11: the controller list, and a controller's Wi-Fi page. */
@RunWith(RobolectricTestRunner.class)
public class ActivityDeviceTest {
    /**
     * Set inside each test after the first Standin is opened, so the new MainActivity finds it
     * while starting.
     */
    App app;

    @After
    public void end() {
        app.end();
    }

    /**
     * getChildAt sees only rows already laid out, so callers first wait on getChildCount.
     */
    static String text(ListView list, int row, int id) {
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }

    /** Job 10: the device list shows every controller; checking one makes the app use it. */
    @Test
    public void devicesAreListedAndChosen() throws Exception {
        try (Standin a = new Standin("127.0.0.2", "LED-A", "Home", "chase")) {
            app = new App();
            App.until(app::linked); // A is found first, at index 0
            // B is opened only after A is linked, so it is found second and listed at row 1.
            try (Standin b = new Standin("127.0.0.3", "LED-B", "Office", "wave", "flow")) {
                app.menu(3);
                ActivityDevice dev = app.started(ActivityDevice.class);
                ListView list = dev.findViewById(R.id.listView1);
                App.until(() -> list.getChildCount() == 2);
                assertEquals("Office", text(list, 1, R.id.text_ap));
                CheckBox current = list.getChildAt(0).findViewById(R.id.checkBox1);
                // A's box is checked because A is the controller the app uses.
                assertTrue(current.isChecked());
                ((CheckBox) list.getChildAt(1).findViewById(R.id.checkBox1)).performClick();
                // Checking B's box clears A's: one row is checked at a time.
                assertFalse(current.isChecked());

                // A is gone when Search empties the list, so B alone answers and is listed first
                a.close();
                dev.findViewById(R.id.btSeatch).performClick();
                // Search empties the adapter at once, before any reply is let in by a tick.
                assertEquals(0, list.getAdapter().getCount());
                App.until(() -> list.getChildCount() == 1);
                assertEquals("LED-B", text(list, 0, R.id.text_ssid));
                dev.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, null);
                // The list and MainActivity are built apart, so the cancel result is delivered to
                // MainActivity by hand.
                shadowOf(app.main).receiveResult(app.intent, Activity.RESULT_CANCELED, null);

                // A answers again, after B, and takes back its index 0; B stays current
                try (Standin again = new Standin("127.0.0.2", a.folder, "LED-A", "Home")) {
                    app.menu(3);
                    ActivityDevice reopened = app.started(ActivityDevice.class);
                    // Kept so the cancel below is matched to this start of the list.
                    Intent devIntent = app.intent;
                    ListView rows = reopened.findViewById(R.id.listView1);
                    App.until(() -> rows.getChildCount() == 2);
                    assertEquals("LED-A", text(rows, 0, R.id.text_ssid));
                    // Row 1 is B, still the checked, current controller.
                    assertTrue(((CheckBox) rows.getChildAt(1).findViewById(R.id.checkBox1)).isChecked());

                    reopened.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, null);
                    assertTrue(reopened.isFinishing());
                    shadowOf(app.main).receiveResult(devIntent, Activity.RESULT_CANCELED, null);
                    // Waits for the grid to show three tiles after the cancel; they carry B's
                    // names and not A's "chase", so the app kept B.
                    App.until(() -> app.tiles().size() == 3);
                    assertEquals(Arrays.asList("flow", "wave", "DAT"), app.tiles());
                }
            }
        }
    }

    /**
     * Builds a scan entry; level is the signal in dBm, so -40 is stronger than -70.
     */
    static ScanResult network(String ssid, String capabilities, int level) {
        ScanResult r = new ScanResult();
        r.SSID = ssid;
        r.capabilities = capabilities;
        r.level = level;
        return r;
    }

    /** Job 11: OK sends the checked parts and the mode; Restore factory resets the controller. */
    @Test
    public void setsTheControllersWifi() throws Exception {
        try (Standin c = new Standin("127.0.0.2", "LED-A", "Home", "chase")) {
            app = new App();
            App.until(app::linked);
            shadowOf(app.main.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
            app.menu(3);
            ActivityDevice dev = app.started(ActivityDevice.class);
            ListView list = dev.findViewById(R.id.listView1);
            App.until(() -> list.getChildCount() == 1);
            // Opening a row fills the Wi-Fi page with that controller's SSID and version.
            list.performItemClick(list.getChildAt(0), 0, 0);
            assertEquals("LED-A", ((EditText) dev.findViewById(R.id.ssid)).getText().toString());
            assertEquals("Version: 12", ((TextView) dev.findViewById(R.id.tv_version)).getText().toString());

            WifiManager wifi = (WifiManager) app.main.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            // The scan results are set on the shadow WifiManager, then the broadcast and an idle
            // main looper let the page's receiver fill the AP spinner.
            shadowOf(wifi).setScanResults(Arrays.asList(network("Cafe", "[ESS]", -70), network("Home", "[WPA2-PSK]", -40)));
            app.main.sendBroadcast(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
            shadowOf(Looper.getMainLooper()).idle();
            Spinner aps = dev.findViewById(R.id.spinner1);
            assertEquals("Home(WPA2)", aps.getSelectedItem()); // strongest first, the current AP picked
            // Picks Cafe, the weaker network at index 1.
            aps.setSelection(1, false);
            shadowOf(Looper.getMainLooper()).idle();

            ((CheckBox) dev.findViewById(R.id.check_ap)).setChecked(false);
            // With the AP box cleared, OK shows the not_select toast.
            dev.findViewById(R.id.ok).performClick();
            assertEquals(dev.getString(R.string.not_select), ShadowToast.getTextOfLatestToast());
            ((CheckBox) dev.findViewById(R.id.check_ap)).setChecked(true);
            String phrase = "correct horse battery staple on the roof"; // the field holds its first 32 bytes
            ((EditText) dev.findViewById(R.id.appassword)).setText(phrase);
            ((Spinner) dev.findViewById(R.id.wifi_mode)).setSelection(2, false);
            shadowOf(Looper.getMainLooper()).idle();
            dev.findViewById(R.id.ok).performClick();
            // Worked example: the first 32 characters of the phrase are "correct horse battery
            // staple on " with its last space, 32 bytes as all are ASCII, so the AP password sent
            // is cut there.
            c.await("wifi mode 2 ssid LED-A password  ap Cafe ap password " + phrase.substring(0, 32));
            // Checks that the OK refused by the toast left no wifi line with mode 1 at the
            // Standin.
            assertFalse(c.printed("wifi mode 1"));
            // The saved preference keeps the whole phrase, not the 32-byte cut.
            assertEquals(phrase, app.prefs().getString("AP_Password", null));

            ListView relisted = dev.findViewById(R.id.listView1);
            dev.findViewById(R.id.btSeatch).performClick();
            // After Search the row's AP reads Cafe, the network the OK sent.
            App.until(() -> relisted.getChildCount() == 1 && text(relisted, 0, R.id.text_ap).equals("Cafe"));

            relisted.performItemClick(relisted.getChildAt(0), 0, 0);
            // Reopening the row shows mode 2 again on the mode spinner.
            assertEquals(2, ((Spinner) dev.findViewById(R.id.wifi_mode)).getSelectedItemPosition());
            dev.findViewById(R.id.restore_factory).performClick();
            // Restore factory sends command e4; the Standin prints the SSID, AP and mode it holds
            // after the reset.
            c.await("command e4 factory reset: ssid LED-A ap Home mode 1");

            // turning the phone makes a new list; the old one polls no more
            ActivityController<ActivityDevice> turned = Robolectric.buildActivity(ActivityDevice.class, app.intent).setup();
            ActivityDevice old = turned.get();
            // recreate destroys the old activity, which must leave no polling runnable queued on
            // its handler.
            turned.recreate();
            assertFalse(old.handler.hasCallbacks(old.runnable));
        }
    }
}
