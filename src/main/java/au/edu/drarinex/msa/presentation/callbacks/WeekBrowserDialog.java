/*
 * Shows the academic calendar weeks around a given date as a list and reports the chosen week to
 * the host activity. onCreate resolves the date from the arguments, and onCreateView binds the
 * list and asks CalendarRepository for the academic entries of that date's group.
 * WeeksLoadedAction brings the result back to showWeeks, where buildWeekItems folds entries that
 * share a start into one ScheduleItem. A tap passes the item's start to the activity's
 * WeekSelectionListener, which is captured in onAttach and cleared in onDetach, and then closes
 * the dialog.
 */
package au.edu.drarinex.msa.presentation.callbacks;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

import au.edu.drarinex.msa.MSA;
import au.edu.drarinex.msa.R;
import au.edu.drarinex.msa.data.models.AcademicCalendarEntry;
import au.edu.drarinex.msa.presentation.adapters.PlannerWeekAdapter;
import au.edu.drarinex.msa.presentation.viewmodels.ScheduleItem;
import au.edu.drarinex.msa.sync.CalendarRepository;
import au.edu.drarinex.msa.ui.TextFormatUtils;

import org.joda.time.DateTime;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

public class WeekBrowserDialog extends ToolbarDialogFragment {

    private WeekSelectionListener listener;
    private MSA app;
    private DateTime selectedDate;
    private List<AcademicCalendarEntry> weeks;
    private ListView listView;

    /**
     * A null date leaves TOKEN_DATE out of the arguments, and onCreate then falls back to DateTime.now().
     */
    public static WeekBrowserDialog newInstance(Long tokenDate) {

        WeekBrowserDialog fragment = new WeekBrowserDialog();

        Bundle parameters = new Bundle();

        if (tokenDate != null) {
            parameters.putLong("TOKEN_DATE", tokenDate);
        }

        fragment.setArguments(parameters);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedState) {

        View root = inflater.inflate(R.layout.planner_week_browser_dialog, container, false);

        setupToolbar(root);
        bindViews(root);
        loadWeeks();

        return root;
    }

    @Override
    public void onCreate(Bundle savedState) {

        super.onCreate(savedState);

        app = (MSA) getActivity().getApplication();
        Bundle args = getArguments();

        if (args != null) {

            // A missing key reads as 0, so a stored value of exactly 0 is treated like no date and
            // the current time is used. With no arguments at all, selectedDate stays null, but
            // newInstance always sets them.
            long tokenDateTicks = args.getLong("TOKEN_DATE", 0);

            this.selectedDate = tokenDateTicks != 0
                    ? new DateTime(tokenDateTicks)
                    : DateTime.now();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedState) {

        super.onActivityCreated(savedState);
        getDialog().getWindow().getAttributes().windowAnimations = R.style.FadeDialogAnimation;
    }

    public void notifyWeekSelected(DateTime date) {

        if (listener != null) {
            listener.onWeekSelected(date);
        }
    }

    @Override
    public void onAttach(Activity activity) {

        super.onAttach(activity);

        // The host activity must implement WeekSelectionListener; otherwise attaching throws a
        // ClassCastException that carries the activity's string form.
        try {
            listener = (WeekSelectionListener) activity;
        }
        catch (ClassCastException error) {
            throw new ClassCastException(activity.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {

        super.onDetach();
        // With the listener cleared, notifyWeekSelected does nothing after detach.
        listener = null;
    }

    private void bindViews(View view) {

        setToolbarTitle(TextFormatUtils.applyScaleSpacing(getString(R.string.jump_to_week).toUpperCase(), 0.5f));
        listView = (ListView) view.findViewById(R.id.week_browser_list);
        listView.setOnItemClickListener(WeekItemClickListener.create(this));
    }

    void onWeekItemClick(AdapterView<?> parent, View view, int position, long id) {

        // The adapter built in showWeeks is filled from ScheduleItems, and the host receives the
        // week's start before the dialog is dismissed.
        ScheduleItem item = (ScheduleItem) listView.getItemAtPosition(position);
        notifyWeekSelected(item.getStart());
        dismiss();
    }

    private void loadWeeks() {

        final CalendarRepository repository = app.getCalendarRepository();
        // The toolbar title and the list are filled only when this observable emits, in showWeeks.
        Observable<List<AcademicCalendarEntry>> weeks = repository.findAcademicEntriesForGroup(selectedDate);
        weeks.subscribe(WeeksLoadedAction.create(this, repository));
    }

    void showWeeks(CalendarRepository repository, List<AcademicCalendarEntry> weeks) {

        // The title becomes the repository's academic year for the selected date, followed by "
        // CALENDAR".
        setToolbarTitle(
                TextFormatUtils.applyScaleSpacing(String.format("%1$s CALENDAR", repository.academicYearFor(selectedDate)), 0.5f));

        this.weeks = weeks;

        ListAdapter adapter = new PlannerWeekAdapter(getActivity(),
                buildWeekItems(this.weeks));
        listView.setAdapter(adapter);
    }

    /**
     * Only neighbouring entries with equal starts merge, since each start is compared with the
     * previous item's, so equal starts separated by another start give separate items. Example: a
     * WK entry and a holiday entry that both start the same Monday give one item with the WK date
     * type as location and the holiday's subject, in either order. A later non-WK entry overwrites
     * the week-number subject, and a later WK entry keeps a subject that is not empty.
     */
    private List<ScheduleItem> buildWeekItems(List<AcademicCalendarEntry> weeks) {

        List<ScheduleItem> items = new ArrayList<>();
        DateTime prev = null;

        for (AcademicCalendarEntry week : weeks) {

            DateTime weekStart = new DateTime(week.getDateTimeStart());
            ScheduleItem item;

            if (weekStart.equals(prev)) {

                item = items.get(items.size() - 1);
            }
            else {

                // The current-week flag compares only the week-of-weekyear number with today's, so
                // the year plays no part.
                item = new ScheduleItem(weekStart, week.getStudyPeriod(),
                        weekStart.getWeekOfWeekyear() == DateTime.now().getWeekOfWeekyear());
                items.add(item);
                prev = weekStart;
            }

            if ("WK".equals(week.getDateTypeCode())) {

                item.setLocation(week.getDateType());

                if (item.getSubject() == null || item.getSubject().trim().isEmpty()) {

                    // week_number_template is filled with the WK entry's date type.
                    item.setSubject(String.format(getResources().
                            getString(R.string.week_number_template), week.getDateType()));
                }
            }
            else {

                item.setSubject(week.getDateType());
            }
        }

        return items;
    }

    public interface WeekSelectionListener {

        void onWeekSelected(DateTime tokenDate);
    }
}
