package com.dorneto.h807sb;

import android.widget.TextView;
import java.io.File;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's start (README: mvn -B test -Dtest=StartApp), not a test: two controller stand-ins with
 * the sample folders, then the app as its launcher starts it, until it finds a controller.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        // Both processes use port 4626 on separate loopback addresses; their files come from the
        // sample folders, not temp copies.
        try (Standin a = new Standin("127.0.0.2", new File("stubs/controller/sample-a"), "LED-A", "Home");
             Standin b = new Standin("127.0.0.3", new File("stubs/controller/sample-b"), "LED-B", "Office")) {
            App app = new App();
            App.until(app::linked);
            TextView title = app.main.findViewById(R.id.tv_title);
            System.out.println("title: " + title.getText() + " ("
                    + (app.linked() ? "green" : String.format("#%08x", title.getCurrentTextColor())) + ")");
            for (String tile : app.tiles())
                System.out.println("tile: " + tile);
            app.end();
        }
    }
}
