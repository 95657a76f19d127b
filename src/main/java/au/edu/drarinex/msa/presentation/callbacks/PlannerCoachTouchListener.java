/*
 * Forwards every touch on the coach overlay to PlannerCoachDialog.onCoachTouch and returns its
 * result, which is false, so this listener does not consume the touch.
 */
package au.edu.drarinex.msa.presentation.callbacks;

import android.view.MotionEvent;
import android.view.View;

final class PlannerCoachTouchListener implements View.OnTouchListener
{
    private final PlannerCoachDialog _dialog;

    private PlannerCoachTouchListener(PlannerCoachDialog dialog)
    {
        _dialog = dialog;
    }

    public static View.OnTouchListener create(PlannerCoachDialog dialog)
    {
        return new PlannerCoachTouchListener(dialog);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event)
    {
        return _dialog.onCoachTouch(v, event);
    }
}
