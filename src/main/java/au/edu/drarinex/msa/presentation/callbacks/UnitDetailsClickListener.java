/*
 * Forwards taps on the view it is attached to into the details dialog's loadUnitAvailability,
 * passing the tapped view along, which starts the unit outline lookup.
 */
package au.edu.drarinex.msa.presentation.callbacks;

import android.view.View;

final class UnitDetailsClickListener implements View.OnClickListener
{
    private final StudyCalendarDetailsDialog outer;

    private UnitDetailsClickListener(StudyCalendarDetailsDialog outer)
    {
        this.outer = outer;
    }

    public static View.OnClickListener of(StudyCalendarDetailsDialog outer)
    {
        return new UnitDetailsClickListener(outer);
    }

    @Override
    public void onClick(View view)
    {
        outer.loadUnitAvailability(view);
    }
}
