/*
 * Loads each binding class named after a source file in the databinding folder, calls its static
 * inflate(LayoutInflater) reflectively with the Robolectric application's inflater, and asserts
 * that the root is not null.
 */
package com.dorneto.h807sb;

import static org.junit.Assert.assertNotNull;

import android.view.LayoutInflater;
import androidx.viewbinding.ViewBinding;
import java.io.File;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 14: every binding inflates its layout from the app's own resources. */
@RunWith(RobolectricTestRunner.class)
public class BindingsTest {
    @Test
    public void everyBindingInflatesItsLayout() throws Exception {
        LayoutInflater inflater = LayoutInflater.from(RuntimeEnvironment.getApplication());
        // The path is resolved against the working directory; a missing folder makes listFiles
        // return null, so the loop throws.
        File[] sources = new File("src/main/java/com/dorneto/h807sb/databinding").listFiles();
        for (File f : sources) {
            String name = "com.dorneto.h807sb.databinding." + f.getName().replace(".java", "");
            ViewBinding b = (ViewBinding) Class.forName(name)
                    .getMethod("inflate", LayoutInflater.class).invoke(null, inflater);
            assertNotNull(name, b.getRoot());
        }
    }
}
