package com.dorneto.h807sb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.util.Arrays;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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
        App.tick(3000);
        assertFalse(app.linked());
        assertEquals(0, app.main.GetDatFileNum());
        try (Standin c = new Standin("127.0.0.2", "LED-A", "Home", "chase", "flash", "rainbow")) {
            App.until(app::linked);
            assertEquals(Arrays.asList("chase", "flash", "rainbow", "DAT"), app.tiles());
            c.await("speed 25 bright 31 single 1");
        }
    }
}
