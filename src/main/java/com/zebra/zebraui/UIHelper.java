/*
 * Gives a view a nonzero id when it has none and returns its id either way. Below API 17 ids come
 * from a local thread-safe counter; otherwise they come from the platform generator.
 */
package com.zebra.zebraui;

import android.os.Build;
import android.view.View;

import java.util.concurrent.atomic.AtomicInteger;

class UIHelper {
    private static final AtomicInteger sNextGeneratedId = new AtomicInteger(1);

    private static int generateViewId() {
        int result;
        int newValue;
        do {
            result = sNextGeneratedId.get();
            newValue = result + 1;
            // The counter runs from 1 to 0xffffff and then wraps back to 1, so a result is never 0
            // or View.NO_ID.
            if (newValue > 0xffffff) {
                newValue = 1;
            }
        } while(!sNextGeneratedId.compareAndSet(result, newValue));
        return result;
    }

    static int ensureViewId(View view) {
        int viewId = view.getId();
        if (viewId == View.NO_ID) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
                viewId = generateViewId();
            } else {
                viewId = View.generateViewId();
            }
            view.setId(viewId);
        }
        return viewId;
    }
}
