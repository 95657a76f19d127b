/*
 * Fragment pager for the onboarding tour. It builds one OnboardingFragment per layout id in a
 * fixed ten-entry list and marks each with the sync flag taken from firstRun.
 */
package au.edu.drarinex.msa.presentation.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import au.edu.drarinex.msa.R;
import au.edu.drarinex.msa.presentation.dashboard.OnboardingFragment;

import java.util.ArrayList;

public class OnboardingPagerAdapter extends FragmentStatePagerAdapter
{
    /**
     * False by default, so pages report sync complete unless setFirstRun(true) is called first.
     */
    private boolean firstRun = false;
    /**
     * List order is page order; index 0 and the last page are the two please-wait layouts.
     */
    private final ArrayList<Integer> pages = new ArrayList<Integer>() {{
        add(R.layout.onboarding_please_wait);
        add(R.layout.onboarding_hello_elsie);
        add(R.layout.onboarding_dashboard);
        add(R.layout.onboarding_planner);
        add(R.layout.onboarding_units);
        add(R.layout.onboarding_contacts);
        add(R.layout.onboarding_settings);
        add(R.layout.onboarding_day_night);
        add(R.layout.onboarding_feedback);
        add(R.layout.onboarding_please_wait_2);
    }};

    public OnboardingPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        OnboardingFragment fragment = OnboardingFragment.newInstance(pages.get(position));
        // Reads firstRun at creation time, so setFirstRun only affects fragments built after the
        // call, not ones the pager already holds.
        fragment.setSyncComplete(!firstRun);
        return fragment;
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    public void setFirstRun(boolean firstRun) {
        this.firstRun = firstRun;
    }
}
