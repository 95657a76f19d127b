/*
 * Adapts a list of study calendar entries into rows of R.layout.dashboard_assessment_item for a
 * list view. getView fills a recycled or freshly inflated row with a title, optional information,
 * the due day and the due time. It then attaches click listeners to the parents of the day and
 * time texts. Those listeners call back into onDayClick and onTimeClick, and both of those go to
 * showToast. The single toast field is the only state the rows share.
 */
package au.edu.drarinex.msa.presentation.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;
import android.widget.Toast;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import au.edu.drarinex.msa.R;
import au.edu.drarinex.msa.data.models.StudyCalendarEntry;

import java.util.List;

/**
 * Lists assessments with due day and time. Tapping either one shows its text in a toast.
 */
public class AssessmentEntryAdapter extends ArrayAdapter<StudyCalendarEntry> {

    /**
     * Last toast shown by any row of this adapter, or null before the first tap.
     */
    private Toast toast;

    public AssessmentEntryAdapter(Context context, List<StudyCalendarEntry> assessments) {
        super(context, R.layout.dashboard_assessment_item, assessments);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only a null convertView is inflated, and inflate receives the parent for layout params
        // but does not attach the row to it (false).
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            convertView = inflater.inflate(R.layout.dashboard_assessment_item, parent, false);
        }

        // A null item leaves the row as inflated, or as it was last filled.
        StudyCalendarEntry studyEntry = getItem(position);
        if (studyEntry != null) {
            TextView titleText = (TextView) convertView.findViewById(R.id.title);
            if (studyEntry.getSubject() != null) {
                titleText.setText(studyEntry.getSubject());
            } else {
                // An entry with no subject gets the placeholder string formatted with its
                // zero-based row position, so the third row passes 2.
                titleText.setText(String.format(
                        getContext().getString(R.string.assessment_placeholder_title), position));
            }

            TextView informationText = (TextView) convertView.findViewById(R.id.information);
            // Information is hidden when the content is null. Both visibility states are set
            // because rows are recycled.
            if (informationText != null && studyEntry.getContent() != null) {
                informationText.setText(studyEntry.getContent());
                informationText.setVisibility(View.VISIBLE);
            } else {
                informationText.setVisibility(View.GONE);
            }

            TextView dueDayText = (TextView) convertView.findViewById(R.id.due_day);
            // The start of the entry is shown as the due moment, converted in the default time
            // zone and formatted with longDate for the default locale.
            dueDayText.setText(new DateTime(studyEntry.getDateTimeStart())
                    .toString(DateTimeFormat.longDate()));
            ((View) dueDayText.getParent()).setOnClickListener(DayClickListener.create(this, dueDayText));

            TextView dueTimeText = (TextView) convertView.findViewById(R.id.due_time);
            // H:mm is a 24-hour clock with no leading zero on the hour, for example 9:05 or 17:30.
            dueTimeText.setText(new DateTime(studyEntry.getDateTimeStart()).toString("H:mm"));
            ((View) dueTimeText.getParent()).setOnClickListener(TimeClickListener.create(this, dueTimeText));
        }

        return convertView;
    }

    /**
     * The parent argument is unused, and the toast shows whatever text the due day view holds at
     * tap time.
     */
    final void onDayClick(TextView dueDay, View parent) {
        showToast(dueDay.getText());
    }

    final void onTimeClick(TextView dueTime, View parent) {
        showToast(dueTime.getText());
    }

    /**
     * Only one toast shows at a time. The previous one is cancelled so that repeated taps don't
     * queue long toasts.
     */
    private void showToast(CharSequence contents) {
        if (toast != null) {
            toast.cancel();
        }
        toast = Toast.makeText(getContext(), contents, Toast.LENGTH_LONG);
        toast.show();
    }
}
