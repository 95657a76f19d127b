/*
 * LinearLayoutManager that also records a compact flag chosen at construction and exposes it
 * through isCompact, while orientation and reverseLayout go straight to the parent class.
 */
package au.edu.drarinex.msa.presentation.components;

import android.support.v7.widget.LinearLayoutManager;

import au.edu.drarinex.msa.presentation.activities.PlannerActivity;

/**
 * Linear layout manager of the planner's day pages. In compact (rotated) mode several narrow
 * days share the screen; otherwise each page fills it.
 */
public class CalendarLayoutManager extends LinearLayoutManager
{
    /**
     * Final, so switching between compact and full pages needs a new layout manager.
     */
    private final boolean compact;

    public CalendarLayoutManager(final PlannerActivity activity, final int orientation,
                                 final boolean reverseLayout, final boolean compact)
    {
        super(activity, orientation, reverseLayout);

        this.compact = compact;
    }

    public boolean isCompact()
    {
        return compact;
    }
}
