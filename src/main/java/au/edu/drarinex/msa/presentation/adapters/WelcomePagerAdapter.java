/*
 * Fragment pager whose page list depends on the forSetup flag fixed at construction. The setup
 * path gives three layouts, and the other path gives seven tour pages.
 */
package au.edu.drarinex.msa.presentation.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import au.edu.drarinex.msa.R;
import au.edu.drarinex.msa.presentation.dashboard.OnboardingFragment;

import java.util.ArrayList;

public class WelcomePagerAdapter extends FragmentStatePagerAdapter {
    private ArrayList<Integer> pages;

    public WelcomePagerAdapter(FragmentManager fm, boolean forSetup) {
        super(fm);

        // With forSetup true, getCount returns 3, and position 0 is the splash layout; otherwise
        // it returns 7, starting at the dashboard page.
        if (forSetup) {
            pages = new ArrayList<Integer>() {{
                add(R.layout.onboarding_splash_1_2);
                add(R.layout.onboarding_settings);
                add(R.layout.onboarding_day_night);
            }};
        } else {
            pages = new ArrayList<Integer>() {{
                add(R.layout.onboarding_dashboard);
                add(R.layout.onboarding_planner);
                add(R.layout.onboarding_units);
                add(R.layout.onboarding_contacts);
                add(R.layout.onboarding_settings);
                add(R.layout.onboarding_day_night);
                add(R.layout.onboarding_feedback);
            }};
        }
    }

    @Override
    public Fragment getItem(int position) {
        // Unlike OnboardingPagerAdapter, no sync flag is set on the fragment.
        return OnboardingFragment.newInstance(pages.get(position));
    }

    @Override
    public int getCount() {
        return pages.size();
    }
}
