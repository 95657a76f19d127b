/*
 * Checks that a reused presenter row loses the click behaviour it had for its earlier presenter
 * when the new presenter has no contact.
 */
package au.edu.drarinex.msa.presentation.adapters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import au.edu.drarinex.msa.R;
import au.edu.drarinex.msa.data.models.Contact;
import au.edu.drarinex.msa.presentation.viewmodels.NamedContact;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** A lecture's presenter rows, as a list that recycles its rows binds them. */
@RunWith(RobolectricTestRunner.class)
public class LecturePresenterAdapterTest {

    @Test
    public void aRecycledRowOfAPresenterWithoutContactOpensNothing() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        FrameLayout list = new FrameLayout(activity);
        // The first presenter has an empty Contact and the second a null one.
        LecturePresenterAdapter adapter = new LecturePresenterAdapter(activity, Arrays.asList(
                new NamedContact("Maria Lopez", new Contact()), new NamedContact("Guest Speaker", null)));

        // Row 0's view becomes convertView for row 1, the way a list recycles rows.
        View row = adapter.getView(1, adapter.getView(0, null, list), list);
        TextView name = row.findViewById(R.id.presenter_name);
        assertEquals("Guest Speaker", name.getText().toString());
        name.performClick();
        // No started activity after the click means the listener bound for the first presenter did
        // not carry over into the reused row.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
