/*
 * Shows a coach overlay as a dialog with a transparent window background that closes on a touch,
 * either on the overlay itself through PlannerCoachTouchListener or outside the dialog window.
 */
package au.edu.drarinex.msa.presentation.callbacks;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import au.edu.drarinex.msa.R;

public class PlannerCoachDialog extends android.support.v4.app.DialogFragment{
    private View coachView;

    public static PlannerCoachDialog newInstance()
    {
        final PlannerCoachDialog fragment = new PlannerCoachDialog();

        final Bundle argss = new Bundle();
        fragment.setArguments(argss);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

        getDialog().getWindow().getAttributes().windowAnimations = R.style.FadeDialogAnimation;
        // A transparent window background leaves only the inflated layout visible.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getDialog().setCanceledOnTouchOutside(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        coachView = inflater.inflate(R.layout.planner_coach_dialog_fragment, container, false);
        coachView.setOnTouchListener(PlannerCoachTouchListener.create(this));

        return coachView;
    }

    /**
     * Dismisses on the first touch event, normally the down event; returning false leaves the
     * event unconsumed, so the view's own touch handling still receives it.
     */
    final boolean onCoachTouch(View v, MotionEvent event){
        dismiss();

        return false;
    }
}
