package au.edu.drarinex.msa.presentation.dashboard;

import android.view.View;

/**
 * Click listener that forwards the clicked view to CalendarFragment.access$1000 for the fragment
 * captured at construction.
 */
final class ClickDelegateB implements View.OnClickListener {

    private final CalendarFragment owner;

    private ClickDelegateB(CalendarFragment fragment) {
        owner = fragment;
    }

    public static View.OnClickListener of(CalendarFragment fragment) {
        return new ClickDelegateB(fragment);
    }

    @Override
    public void onClick(View view) {
        CalendarFragment.access$1000(owner, view);
    }
}
