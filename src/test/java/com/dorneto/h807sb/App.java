package com.dorneto.h807sb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.GridView;
import android.widget.TextView;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/** Starts MainActivity as the launcher does and runs its clock along with real time. */
class App {
    /**
     * setup runs create, start and resume, as a launch does.
     */
    final ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
    final MainActivity main = controller.get();
    /** The intent of the activity the app started last. */
    Intent intent;

    /**
     * Robolectric's SystemClock.sleep only moves the clock on; from here on, a sleep off the main
     * thread (the upload thread's waits for the controller) also takes real time, as on a phone.
     */
    static void realSleepOffMainThread() throws Exception {
        // The listener type is not public, so it is reached by reflection.
        Class<?> clock = Class.forName("org.robolectric.shadows.ShadowPausedSystemClock");
        Class<?> listener = Class.forName("org.robolectric.shadows.ShadowPausedSystemClock$Listener");
        Object sleeper = Proxy.newProxyInstance(listener.getClassLoader(), new Class<?>[] {listener}, (proxy, m, args) -> {
            switch (m.getName()) {
                case "equals":
                    // Identity equals and hashCode let the clock's listener set hold this proxy.
                    return proxy == args[0];
                case "hashCode":
                    return System.identityHashCode(proxy);
                case "onClockAdvanced":
                    // Sleeping on the main thread would stall idleFor; only other threads wait in
                    // real time.
                    if (Looper.myLooper() != Looper.getMainLooper())
                        Thread.sleep(((Duration) args[0]).toMillis());
            }
            return null;
        });
        Method add = clock.getDeclaredMethod("addListener", listener);
        add.setAccessible(true);
        add.invoke(null, sleeper);
    }

    /** Lets replies come in, then runs the app's clock on by ms. */
    static void tick(long ms) throws InterruptedException {
        // 100 ms of real time for network threads to deliver replies before the clock moves.
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Ticks one second at a time, up to 30 times, until the condition holds. */
    static void until(BooleanSupplier condition) throws InterruptedException {
        // At most 30 s of app clock, plus 100 ms of real time per try.
        for (int i = 0; i < 30; i++) {
            if (condition.getAsBoolean())
                return;
            tick(1000);
        }
        fail("condition never held");
    }

    SharedPreferences prefs() {
        return main.getSharedPreferences("H807SB", Context.MODE_PRIVATE);
    }

    boolean linked() {
        TextView title = main.findViewById(R.id.tv_title);
        // Opaque green means linked.
        return title.getCurrentTextColor() == 0xff00ff00;
    }

    GridView grid() {
        return main.findViewById(R.id.workspace);
    }

    /** The text of each tile, as the grid shows it. */
    List<String> tiles() {
        GridView grid = grid();
        // Idling first lets the grid lay out pending changes.
        shadowOf(Looper.getMainLooper()).idle();
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++)
            texts.add(((TextView) grid.getChildAt(i).findViewById(R.id.app_name)).getText().toString());
        return texts;
    }

    /** Picks an item of the options menu, as the title bar's setting button offers it. */
    void menu(int id) {
        shadowOf(main).clickMenuItem(id);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The activity the app started last, built and started with the app's intent. */
    <T extends Activity> T started(Class<T> type) {
        // This consumes the started intent; a second call gets the next one.
        intent = shadowOf(main).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Long-presses tile i and picks entry which of its menu (0 select icon, 1 delete). */
    void tileMenu(int i, int which) {
        GridView grid = grid();
        // The position doubles as the row id.
        grid.getOnItemLongClickListener().onItemLongClick(grid, grid.getChildAt(i), i, i);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(which);
        shadowOf(Looper.getMainLooper()).idle();
    }

    void back() {
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Ends the native receive thread, which also forgets the controllers, for the next test. */
    void end() {
        main.SetThreadEnd();
    }
}
