/*
 * Subscribed to a page's CalendarScrollView scrolled observable in createDayHolder. Each emitted
 * position goes to onScrollChanged together with that scroller, so the adapter records the offset
 * and moves every other registered scroller to it.
 */
package au.edu.drarinex.msa.presentation.adapters;

import au.edu.drarinex.msa.presentation.components.CalendarScrollView;

import rx.functions.Action1;

final class ScrollPositionAction implements Action1 {
    private final PlannerDayAdapter adapter;
    private final CalendarScrollView scrollView;

    private ScrollPositionAction(PlannerDayAdapter adapter, CalendarScrollView scrollView) {
        this.adapter = adapter;
        this.scrollView = scrollView;
    }

    public static Action1 create(PlannerDayAdapter adapter, CalendarScrollView scrollView) {
        return new ScrollPositionAction(adapter, scrollView);
    }

    @Override
    public void call(Object i) {
        adapter.onScrollChanged(scrollView, (Integer)i);
    }
}
