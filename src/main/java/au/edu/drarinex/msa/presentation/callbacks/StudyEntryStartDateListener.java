/*
 * Date picker callback that passes the picked year, month and day to the dialog's onStartDateSet
 * along with a DateTime fixed at creation. The month is handed on as the picker reports it,
 * zero-based, without conversion.
 */
package au.edu.drarinex.msa.presentation.callbacks;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import org.joda.time.DateTime;

final class StudyEntryStartDateListener implements DatePickerDialog.OnDateSetListener
{
    private final StudyEntryDialogFragment presenter;
    /**
     * Passed unchanged to onStartDateSet on every pick; this listener never stores the picked date
     * itself.
     */
    private final DateTime target;

    private StudyEntryStartDateListener(StudyEntryDialogFragment presenter, DateTime target)
    {
        this.presenter = presenter;
        this.target = target;
    }

    public static DatePickerDialog.OnDateSetListener create(StudyEntryDialogFragment presenter, DateTime target)
    {
        return new StudyEntryStartDateListener(presenter, target);
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int day)
    {
        presenter.onStartDateSet(target, view, year, month, day);
    }
}
