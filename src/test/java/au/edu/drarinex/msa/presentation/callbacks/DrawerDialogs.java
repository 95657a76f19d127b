/*
 * Helper for the feedback and support dialog tests: it starts ContactsActivity, taps one drawer
 * row by position, and runs the main looper until the dialog that row opens is in place.
 */
package au.edu.drarinex.msa.presentation.callbacks;

import android.content.Intent;
import android.widget.ListView;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;


import au.edu.drarinex.msa.AppTestSupport;
import au.edu.drarinex.msa.R;
import au.edu.drarinex.msa.presentation.activities.ContactsActivity;

/** Opens a drawer row of a screen with the drawer (contacts), as a user taps it. */
final class DrawerDialogs {

    /**
     * Zero-based positions in the drawer list: Support is the sixth row and Feedback the seventh.
     */
    static final int SUPPORT = 5;
    static final int FEEDBACK = 6;

    private DrawerDialogs() {}

    static ContactsActivity tapDrawerRow(int row) {
        ContactsActivity activity = Robolectric.buildActivity(ContactsActivity.class,
                new Intent(AppTestSupport.app(), ContactsActivity.class)).setup().get();
        ListView drawer = (ListView) activity.findViewById(R.id.drawer_list);
        drawer.performItemClick(drawer.getChildAt(row), row, row);
        // The drawer navigates 300 ms after the tap.
        ShadowLooper.idleMainLooper(300, java.util.concurrent.TimeUnit.MILLISECONDS);
        // Then runs any further work the navigation posted, such as adding the dialog's fragment.
        AppTestSupport.idleMain();
        return activity;
    }
}
