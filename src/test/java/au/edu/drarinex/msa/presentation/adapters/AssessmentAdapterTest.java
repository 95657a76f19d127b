/*
 * Checks that AssessmentAdapter clears the information text of a reused row when the assessment
 * now bound to it has none; a bare activity gives the context and a FrameLayout is the parent
 * passed to getView.
 */
package au.edu.drarinex.msa.presentation.adapters;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import au.edu.drarinex.msa.R;
import au.edu.drarinex.msa.data.models.Assessment;
import au.edu.drarinex.msa.data.models.Unit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** A unit's assessment rows, as a list that recycles its rows binds them. */
@RunWith(RobolectricTestRunner.class)
public class AssessmentAdapterTest {

    /**
     * Only task and information are set, and the Unit given to the adapter is empty.
     */
    private static Assessment assessment(String task, String information) {
        Assessment assessment = new Assessment();
        assessment.setTask(task);
        assessment.setInformation(information);
        return assessment;
    }

    @Test
    public void aRecycledRowShowsNoInformationForAnAssessmentWithout() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        FrameLayout list = new FrameLayout(activity);
        AssessmentAdapter adapter = new AssessmentAdapter(activity, Arrays.asList(
                assessment("Essay", "Two thousand words."), assessment("Quiz", null)), new Unit());

        // Row 0 is built fresh and then passed back as convertView for row 1, the way a ListView
        // recycles rows; if information were set only when non-null, the essay's text would still
        // show.
        View row = adapter.getView(1, adapter.getView(0, null, list), list);
        assertEquals("Quiz", ((TextView) row.findViewById(R.id.title)).getText().toString());
        assertEquals("", ((TextView) row.findViewById(R.id.information)).getText().toString());
    }
}
