/*
 * Checks the onboarding flow for a signed-in student. Started with FIRST_RUN, the last page shows
 * a still-syncing notice until the first sync ends and then a setup-complete notice; next then
 * opens MainActivity and onboarding finishes. Opened from the main screen's button instead, setup
 * already shows as complete and skip closes onboarding without starting anything. The helpers
 * start the activity, drain the main looper, and page forward by pressing next as a user does.
 */
package au.edu.drarinex.msa.presentation.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import au.edu.drarinex.msa.AppTestSupport;
import au.edu.drarinex.msa.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OnboardingActivityTest {

    @Before
    public void setUp() {
        // Each test signs in without syncing, so a first run starts with no finished sync.
        AppTestSupport.signIn(AppTestSupport.STUDENT, AppTestSupport.PASSWORD);
    }

    @Test
    public void firstRunLastPageShowsSetupCompleteOnFirstSyncThenMain() {
        OnboardingActivity activity = start(new Intent().putExtra(OnboardingActivity.FIRST_RUN, true));
        View last = toLastPage(activity);
        // Before any sync, the last page shows the still-syncing notice.
        assertEquals(View.VISIBLE, last.findViewById(R.id.onboarding_still_syncing).getVisibility());

        assertTrue(AppTestSupport.runSync());

        // The same page view changes in place once the sync ends, without being left or reopened.
        assertEquals(View.GONE, last.findViewById(R.id.onboarding_still_syncing).getVisibility());
        assertEquals(View.VISIBLE, last.findViewById(R.id.onboarding_setup_complete).getVisibility());
        activity.findViewById(R.id.onboarding_next_button).performClick();
        // Next on a finished first run starts MainActivity and finishes onboarding.
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void firstSyncEndedBeforeLastPageShowsSetupCompleteThere() {
        OnboardingActivity activity = start(new Intent().putExtra(OnboardingActivity.FIRST_RUN, true));
        // The sync ends while the first page is still showing; the last page must still show setup
        // as complete when it is reached later.
        AppTestSupport.runSync();

        View last = toLastPage(activity);

        assertEquals(View.VISIBLE, last.findViewById(R.id.onboarding_setup_complete).getVisibility());
    }

    @Test
    public void openedFromDrawerShowsSetupCompleteAndSkipOnlyCloses() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppTestSupport.idleMain();
        // The test starts onboarding from the exact intent MainActivity sends, so the extras are
        // the ones MainActivity sets and not FIRST_RUN.
        main.findViewById(R.id.internal_onboarding_button).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(OnboardingActivity.class.getName(), intent.getComponent().getClassName());

        OnboardingActivity activity = start(intent);
        assertEquals(View.VISIBLE, toLastPage(activity).findViewById(R.id.onboarding_setup_complete).getVisibility());
        activity.findViewById(R.id.onboarding_skip_button).performClick();

        // Unlike next on a first run, skip here starts no activity.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(activity.isFinishing());
    }

    private static OnboardingActivity start(Intent intent) {
        OnboardingActivity activity = Robolectric.buildActivity(OnboardingActivity.class, intent).setup().get();
        AppTestSupport.idleMain();
        return activity;
    }

    /** Presses next up to the last page, as a user does, and returns that page's view. */
    private static View toLastPage(OnboardingActivity activity) {
        ViewPager pager = (ViewPager) activity.findViewById(R.id.onboarding_pager);
        // The last index is count minus one; with four pages the loop presses next until item 3 is
        // current.
        int last = pager.getAdapter().getCount() - 1;
        while(pager.getCurrentItem() < last) {
            activity.findViewById(R.id.onboarding_next_button).performClick();
            // idleMain after each click lets the page change run before getCurrentItem is read
            // again.
            AppTestSupport.idleMain();
        }
        // The parent of the setup-complete view is taken as the last page, so both notices are
        // looked up within it.
        return (View) pager.findViewById(R.id.onboarding_setup_complete).getParent();
    }
}
