package au.edu.drarinex.msa.presentation.dashboard;

import android.view.View;

/**
 * Click listener that forwards the clicked view to CalendarFragment.access$800 for the fragment
 * captured at construction.
 */
final class ClickDelegate implements View.OnClickListener {

    private final CalendarFragment owner;

    private ClickDelegate(CalendarFragment fragment) {
        owner = fragment;
    }

    public static View.OnClickListener of(CalendarFragment fragment) {
        return new ClickDelegate(fragment);
    }

    @Override
    public void onClick(View view) {
        CalendarFragment.access$800(owner, view);
    }
}
