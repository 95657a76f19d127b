/*
 * ClickableSpan that styles its text from the activity's theme and passes clicks on to the hosting
 * view's own click handling.
 */
package au.edu.drarinex.msa.presentation.components;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import au.edu.drarinex.msa.R;
import au.edu.drarinex.msa.presentation.activities.PlannerActivity;
import au.edu.drarinex.msa.ui.ThemeUtils;

/**
 * Marks the week number of the planner's week label: drawn in the theme's accent colour without
 * an underline. A click on it counts as a click on the label, which opens the week browser.
 */
public class WeekClickableSpan extends ClickableSpan
{
    private final PlannerActivity activity;

    public WeekClickableSpan(final PlannerActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(final View widget)
    {
        // performClick runs the text view's OnClickListener, so the label's own listener handles
        // span clicks too.
        widget.performClick();
    }

    @Override
    public void updateDrawState(final TextPaint paint)
    {
        // The colour is looked up on every draw-state update, so it follows the activity's current
        // theme.
        paint.setColor(ThemeUtils.getThemeColor(activity, R.attr.colorAccent));
        paint.setUnderlineText(false);
    }
}
