/*
 * Layout-change listener that createDayHolder attaches to each page's scroller. After every layout
 * it asks syncScrollOnLayout to apply the adapter's last shared scrollY, so recycled and newly
 * laid-out pages open at the same vertical offset.
 */
package au.edu.drarinex.msa.presentation.adapters;

import android.view.View;

import au.edu.drarinex.msa.presentation.components.CalendarScrollView;

final class ScrollSyncLayoutListener implements View.OnLayoutChangeListener {
    private final PlannerDayAdapter adapter;
    private final CalendarScrollView scrollView;

    private ScrollSyncLayoutListener(PlannerDayAdapter adapter, CalendarScrollView scrollView) {
        this.adapter = adapter;
        this.scrollView = scrollView;
    }

    public static View.OnLayoutChangeListener create(PlannerDayAdapter adapter, CalendarScrollView scrollView) {
        return new ScrollSyncLayoutListener(adapter, scrollView);
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int leftWas, int topWas, int rightWas, int bottomWas) {
        // All bounds are forwarded unchanged; syncScrollOnLayout uses only the captured scroller
        // and ignores v and the coordinates.
        adapter.syncScrollOnLayout(
            scrollView,
            v,
            left,
            top,
            right,
            bottom,
            leftWas,
            topWas,
            rightWas,
            bottomWas
        );
    }
}
