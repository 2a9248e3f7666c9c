/*
 * Base for friend-screen list tests. Subclasses set list; waitFor polls a condition while draining
 * the main looper and laying the list out; find returns the laid-out row whose title matches.
 */
package com.vk.friends;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.vtosters.lite.R;

import java.util.function.BooleanSupplier;

/** Tests of a friends screen's list: it is laid out as it fills, and its rows are found by their titles. */
public abstract class FriendListTestBase {
    protected RecyclerView list;

    protected void waitFor(BooleanSupplier done) throws InterruptedException {
        // Gives up without failing after 200 tries of 20 ms, so callers check the result
        // themselves.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            // Rows exist only after layout, so every poll re-measures; the 4000 px height lets
            // many rows be bound at once.
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 4000);
        }
    }

    protected View find(String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(R.id.title);
            if (title != null && name.contentEquals(title.getText())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }
}
