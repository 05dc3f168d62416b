/*
 * Drives FileDialog under Robolectric. open builds the activity from an intent naming open mode,
 * the .dat filter and a start folder. rows reads each list row's "text" entry, and pick clicks the
 * row with a given text. One test walks into a subfolder and confirms a file with OK; the other
 * presses OK with nothing chosen and then Cancel.
 */
package com.dorneto.h807sb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** Job 5, the picker: folders and .dat files only; a picked file comes back as its path. */
@RunWith(RobolectricTestRunner.class)
public class FileDialogTest {
    /**
     * Collects the "text" value of every adapter item in display order. Each item is a Map, so the
     * rows are compared as plain strings.
     */
    static List<String> rows(FileDialog d) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < d.getListAdapter().getCount(); i++)
            texts.add((String) ((Map<?, ?>) d.getListAdapter().getItem(i)).get("text"));
        return texts;
    }

    static void pick(FileDialog d, String text) {
        ListView list = d.getListView();
        // The row index serves as both the position and the id of the click; a text that is not
        // listed gives -1.
        int i = rows(d).indexOf(text);
        list.performItemClick(null, i, i);
    }

    static FileDialog open(File dir) {
        // isOpen 1 and the ".dat" Filter are the same extras that FilesTest's add expects the main
        // screen to send.
        Intent intent = new Intent().putExtra("isOpen", 1).putExtra("Filter", ".dat").putExtra("dir", dir.getPath());
        return Robolectric.buildActivity(FileDialog.class, intent).setup().get();
    }

    @Test
    public void listsFoldersAndDatFilesAndReturnsThePickedPath() throws Exception {
        File dir = Files.createTempDirectory("sdcard").toFile();
        File sub = new File(dir, "effects");
        sub.mkdir();
        for (File f : new File[] {new File(dir, "a.dat"), new File(dir, "notes.txt"), new File(sub, "c.dat")})
            Files.write(f.toPath(), new byte[] {1});
        FileDialog d = open(dir);
        // notes.txt is left out, and the folder comes before the file; ".." is listed first even
        // at the temp folder.
        assertEquals(Arrays.asList("..", "effects", "a.dat"), rows(d));
        pick(d, "effects");
        assertEquals(sub.getPath(), ((TextView) d.findViewById(R.id.path)).getText().toString());
        assertEquals(Arrays.asList("..", "c.dat"), rows(d));
        pick(d, "c.dat");
        assertEquals("c.dat", ((TextView) d.findViewById(R.id.textViewFilename)).getText().toString());
        d.findViewById(R.id.fdButtonOk).performClick();
        ShadowActivity shadow = shadowOf(d);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        // The path is compared in absolute form, since RESULT_PATH carries the file's absolute
        // path.
        assertEquals(new File(sub, "c.dat").getAbsolutePath(), shadow.getResultIntent().getStringExtra("RESULT_PATH"));
    }

    @Test
    public void cancelReturnsNoPath() throws Exception {
        FileDialog d = open(Files.createTempDirectory("sdcard").toFile());
        d.findViewById(R.id.fdButtonOk).performClick();
        // With no file name chosen, OK leaves the activity open.
        assertFalse(d.isFinishing());
        d.findViewById(R.id.fdButtonCancel).performClick();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(d).getResultCode());
        // Cancel still sets a result intent, only without RESULT_PATH.
        assertEquals(null, shadowOf(d).getResultIntent().getStringExtra("RESULT_PATH"));
    }
}
