/*
 * Checks that a recommended study period group saved on the signed-in user makes MainActivity show
 * a CalendarChangeDialog, that the group is cleared at once so the dialog shows only once, and
 * that the dialog's settings button starts settings as a new task.
 */
package au.edu.drarinex.msa.presentation.callbacks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import au.edu.drarinex.msa.AppTestSupport;
import au.edu.drarinex.msa.R;
import au.edu.drarinex.msa.data.models.User;
import au.edu.drarinex.msa.presentation.activities.MainActivity;
import au.edu.drarinex.msa.presentation.activities.SettingsActivity;

@RunWith(RobolectricTestRunner.class)
public class CalendarChangeDialogTest {

    @Test
    public void aRecommendedGroupShowsTheDialogOnceAndItsSettingsButtonOpensSettings() {
        // Signs in and syncs against the test server; the rest of the test uses the user this
        // leaves stored.
        assertTrue(AppTestSupport.signInAndSync());
        User user = AppTestSupport.app().getAccountManager().getCurrentUser();
        user.setRecommendedStudyPeriodGroup("Trimester|MAIN");
        // Saved so that MainActivity finds the group when it starts.
        user.save();

        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent(AppTestSupport.app(), MainActivity.class)).setup().get();
        // Lets posted work run so the dialog is added before the fragments are searched; get()
        // throws if none was found.
        AppTestSupport.idleMain();
        Fragment dialog = main.getFragmentManager().getFragments().stream()
                .filter(f -> f instanceof CalendarChangeDialog).findFirst().get();
        // Cleared as soon as the dialog is shown, which is what keeps it from showing again on a
        // later launch.
        assertNull(AppTestSupport.app().getAccountManager().getCurrentUser().getRecommendedStudyPeriodGroup());

        dialog.getView().findViewById(R.id.settings_button).performClick();
        Intent settings = shadowOf(main).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), settings.getComponent().getClassName());
        // Both flags together mean settings replaces the whole task instead of sitting on top of
        // the dashboard.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, settings.getFlags());
    }
}
