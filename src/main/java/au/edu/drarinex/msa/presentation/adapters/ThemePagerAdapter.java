/*
 * Supplies a ViewPager with one ThemePreviewFragment per Theme in the given list, and the page
 * count follows that list's size.
 */
package au.edu.drarinex.msa.presentation.adapters;

import android.support.v4.app.Fragment;

import au.edu.drarinex.msa.presentation.dashboard.ThemePreviewFragment;
import au.edu.drarinex.msa.presentation.viewmodels.Theme;

import java.util.ArrayList;

public class ThemePagerAdapter extends android.support.v4.app.FragmentStatePagerAdapter {

    private ArrayList<Theme> themes;

    public ThemePagerAdapter(android.support.v4.app.FragmentManager fm, ArrayList<Theme> themes) {
        super(fm);
        this.themes = themes;
    }

    @Override
    public Fragment getItem(int position) {
        // A new preview fragment is built on each call; FragmentStatePagerAdapter calls this when
        // it holds no live fragment for the position.
        return ThemePreviewFragment.newInstance(this.themes.get(position));
    }

    @Override
    public int getCount() {
        return this.themes.size();
    }
}
