/*
 * Inflates every generated view binding class found next to HeaderBinding in the compiled output.
 * It gathers each failure rather than stopping at the first, then checks the class count and that
 * the failure list is empty.
 */
package com.solvitra.ethiopia.tracking.databinding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;

import androidx.viewbinding.ViewBinding;

import com.solvitra.ethiopia.tracking.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BindingsTest {

    @Test
    public void everyBindingInflatesItsLayoutWithAllItsViews() throws Exception {
        // A context with the app theme lets theme attributes in the layouts resolve during
        // inflation.
        LayoutInflater inflater = LayoutInflater.from(
                new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme));
        // Every *Binding class compiled into this package, so a new one is checked too.
        File dir = new File(HeaderBinding.class.getResource("HeaderBinding.class").toURI()).getParentFile();
        File[] classes = dir.listFiles((d, name) -> name.endsWith("Binding.class"));

        List<String> failures = new ArrayList<>();
        for (File file : classes) {
            String name = file.getName().replace(".class", "");
            // The class name comes from the file name, loaded from this test's own package.
            Class<?> type = Class.forName(BindingsTest.class.getPackage().getName() + "." + name);
            try {
                // Each generated binding has a static inflate(LayoutInflater), invoked
                // reflectively with a null receiver.
                ViewBinding binding = (ViewBinding) type.getMethod("inflate", LayoutInflater.class)
                        .invoke(null, inflater);
                assertTrue(name, binding.getRoot() != null);
            } catch (InvocationTargetException e) {
                // A missing view is a NullPointerException naming its id; a wrong view type a
                // ClassCastException.
                failures.add(name + ": " + e.getCause());
            }
        }
        // The count is pinned at 48, so adding or removing a layout binding means updating this
        // number.
        assertEquals(48, classes.length);
        // Comparing with an empty list prints every failure in one assertion message.
        assertEquals(new ArrayList<String>(), failures);
    }
}
