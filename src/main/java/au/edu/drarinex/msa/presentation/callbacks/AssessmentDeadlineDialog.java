/*
 * Lets the user turn one assessment of a unit into a deadline entry. onCreate reads the unit and
 * assessment from the arguments, and onCreateView binds the views before prefillEntry builds a
 * fresh StudyCalendarEntry and shows it through populateViews. The date and time pickers write
 * into the entry's start, keep its end equal to the start and redraw the views. On save the entry
 * is checked, reduced to a user-created record and passed to CalendarRepository.addStudyEntry and
 * then to a sync request. The small callback classes in this package route each result back into
 * package-private methods here, all sharing the entry field.
 */
package au.edu.drarinex.msa.presentation.callbacks;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import au.edu.drarinex.msa.MSA;
import au.edu.drarinex.msa.R;
import au.edu.drarinex.msa.data.models.Assessment;
import au.edu.drarinex.msa.data.models.Location;
import au.edu.drarinex.msa.data.models.StudyCalendarEntry;
import au.edu.drarinex.msa.data.models.Unit;
import au.edu.drarinex.msa.presentation.components.LoadingSpinnerDrawable;
import au.edu.drarinex.msa.sync.CalendarRepository;
import au.edu.drarinex.msa.sync.SyncManager;
import au.edu.drarinex.msa.ui.SvgUtils;
import au.edu.drarinex.msa.ui.TextFormatUtils;
import au.edu.drarinex.msa.ui.ThemeUtils;
import au.edu.drarinex.msa.ui.ViewUtils;

import org.joda.time.DateTime;

import java.util.concurrent.TimeUnit;

import rx.Observable;

/**
 * Dialog that turns a unit's assessment into a user-created study calendar entry of type "DD". The
 * deadline must be set and must lie after DateTime.now() before it is saved.
 */
public class AssessmentDeadlineDialog extends ToolbarDialogFragment
        implements com.codetroopers.betterpickers.timepicker.TimePickerDialogFragment.TimePickerDialogHandler {

    /**
     * Rebuilt by prefillEntry on every onCreateView and not put in saved state, so a deadline
     * picked before the fragment is recreated is gone afterwards; the text watcher and both
     * pickers dereference it and rely on it being set.
     */
    private StudyCalendarEntry entry = null;
    private Assessment assessment = null;
    private Unit unit = null;

    private MSA app;
    /**
     * Last toast from showMessage, kept so the next message can cancel it.
     */
    private Toast toast;
    private CalendarRepository repository;
    private TextView informationText;
    private TextView learningOutcomesText;
    private TextView fromDateText;
    private TextView fromTimeText;
    private TextView titleText;
    private EditText subjectEdit;
    private View loaderView;
    private View editorView;
    private TextView dueWeekText;
    private TextView dueDayText;
    private TextView dueTimeText;
    private TextView weightingText;

    /**
     * The two models travel as parcelables under the keys UNIT and ASSESSMENT, which onCreate
     * reads back and onSaveInstanceState writes again.
     */
    public static AssessmentDeadlineDialog newInstance(Unit unit, Assessment assessment) {

        AssessmentDeadlineDialog fragment = new AssessmentDeadlineDialog();

        Bundle parameters = new Bundle();
        parameters.putParcelable("UNIT", unit);
        parameters.putParcelable("ASSESSMENT", assessment);

        fragment.setArguments(parameters);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedState) {

        super.onCreate(savedState);

        // The cast requires the application to be MSA, which also supplies the analytics tracker
        // and the calendar repository.
        app = (MSA) getActivity().getApplication();
        app.getTracker().setScreenName("UnitAssessmentDialog");
        app.getTracker().send(new com.google.android.gms.analytics.HitBuilders.ScreenViewBuilder().build());

        if (getArguments() != null) {
            unit = getArguments().getParcelable("UNIT");
            assessment = getArguments().getParcelable("ASSESSMENT");
        }

        repository = app.getCalendarRepository();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedState) {

        // Saved state, when present, replaces the values onCreate took from the arguments; the
        // entry is then rebuilt from them by prefillEntry.
        if (savedState != null) {

            unit = savedState.getParcelable("UNIT");
            assessment = savedState.getParcelable("ASSESSMENT");
        }

        View root = inflater.inflate(R.layout.units_unit_assessment_dialog, container, false);

        setupToolbar(root);
        // bindViews must run before prefillEntry, because populateViews writes into the view
        // fields it assigns.
        bindViews(root);
        prefillEntry();
        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedState) {

        super.onActivityCreated(savedState);
        // getDialog() is dereferenced here, so the fragment must be shown as a dialog.
        getDialog().getWindow().getAttributes().windowAnimations = R.style.FadeDialogAnimation;
    }

    private void bindViews(View view) {

        setToolbarTitle(TextFormatUtils.applyScaleSpacing(getString(R.string.add_due_date).toUpperCase(), 0.5f));

        titleText = (TextView) view.findViewById(R.id.title);
        informationText = (TextView) view.findViewById(R.id.information);
        learningOutcomesText = (TextView) view.findViewById(R.id.learning_outcomes);
        dueWeekText = (TextView) view.findViewById(R.id.due_week);
        dueDayText = (TextView) view.findViewById(R.id.due_day);
        dueTimeText = (TextView) view.findViewById(R.id.due_time);
        weightingText = (TextView) view.findViewById(R.id.assessment_weight);

        fromDateText = (TextView) view.findViewById(R.id.from_date);
        fromDateText.setOnClickListener(FromDateClickListener.create(this));
        fromTimeText = (TextView) view.findViewById(R.id.from_time);
        fromTimeText.setOnClickListener(FromTimeClickListener.create(this));

        subjectEdit = (EditText) view.findViewById(R.id.subject);
        subjectEdit.addTextChangedListener(new TextWatcher() {

            // Copies every edit into the entry's subject; populateViews also triggers this when it
            // sets the text, which writes the same value back.
            public void afterTextChanged(Editable s) {

                entry.setSubject(subjectEdit.getText().toString());
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
        });

        toolbar.inflateMenu(R.menu.menu_planner_study_calendar_entry_add);
        toolbar.setOnMenuItemClickListener(SaveMenuItemClickListener.create(this));

        editorView = view.findViewById(R.id.editor);
        loaderView = view.findViewById(R.id.loader);

        // Spinner drawn in the theme's accent colour with 5 dp converted to pixels;
        // updateLoadingUi starts and stops it.
        LoadingSpinnerDrawable background = new LoadingSpinnerDrawable(
                ThemeUtils.getThemeColor(getActivity(), R.attr.colorAccent),
                SvgUtils.dpToPx(getActivity().getApplicationContext(), 5));

        loaderView.setBackground(background);
    }

    void showDatePicker(final View clickedView) {

        // Opens on the entry's start date at 08:00; while no deadline is set the start is null,
        // and Joda's DateTime then uses the current time, so the picker opens on today.
        final DateTime now = new DateTime(entry.getDateTimeStart()).withTime(8, 0, 0, 0);

        DatePickerDialog dialog = new DatePickerDialog(getActivity(),
                DeadlineDateSetListener.create(this, now),
                now.getYear(), now.getMonthOfYear() - 1, now.getDayOfMonth());
        // DatePickerDialog months are zero-based (0-11)
        dialog.show();
    }

    /**
     * now is the value captured when the picker opened, so its time is 08:00:00.000 and any time
     * chosen earlier is replaced. When the month changes, Joda clamps the day to fit, e.g. a 31st
     * moved into a 30-day month becomes the 30th, and withDayOfMonth then sets the picked day.
     */
    final void applyDate(DateTime now, DatePicker picker, int year, int month, int day) {

        now = now.withYear(year);
        // The picked month is zero-based, so 1 is added before it reaches withMonthOfYear, e.g. 2 becomes 3.
        now = now.withMonthOfYear(month + 1);
        now = now.withDayOfMonth(day);

        entry.setDateTimeStart(now.toDate());
        // End is copied from start after every change, so the entry spans a single instant.
        syncEndTime();
        populateViews();
    }

    void showTimePicker(final View clickedView) {

        com.codetroopers.betterpickers.timepicker.TimePickerBuilder dialog = new com.codetroopers.betterpickers.timepicker.TimePickerBuilder();

        // The picked time comes back through onDialogTimeSet, because this dialog registers itself
        // as the handler.
        dialog.setFragmentManager(getActivity().getSupportFragmentManager())
                .addTimePickerDialogHandler(this)
                .setStyleResId(R.style.ElsieBetterPickersDialogFragment)
                .show();
    }

    /**
     * Returns true on every path, so the toolbar treats the click as handled even when validation
     * fails. A deadline equal to the current instant is refused, because after() is strict.
     */
    boolean onSaveMenuItemClick(MenuItem item) {

        if (entry.getDateTimeStart() == null) {

            showMessage("Please set a deadline");
        }
        else if (!entry.getDateTimeStart().after(DateTime.now().toDate())) {

            showMessage("Deadline cannot be set in the past. Please set a valid deadline.");
        }
        else {

            // Per updateLoadingUi, false hides the editor and menu and shows the running spinner
            // while the save is in flight.
            setLoading(false);

            switch (item.getItemId()) {

                case R.id.action_add:

                    entry.setActivityTypeCode("DD");
                    entry.setIsUserCreated(true);
                    // Creation time, modification time and attachments are set to null before the
                    // entry is sent as a new user-created record of type DD.
                    entry.setDateTimeCreated(null);
                    entry.setDateTimeLastModified(null);
                    entry.setHasAttachments(null);

                    // The unit from prefillEntry is replaced by a copy that holds only the
                    // availability id and unit code, with id and dates null.
                    Unit copy = new Unit();
                    copy.setId(null);
                    copy.setAvailabilityId(entry.getUnit().getAvailabilityId());
                    copy.setUnitCode(entry.getUnit().getUnitCode());
                    copy.setStartDate(null);
                    copy.setEndDate(null);
                    entry.setUnit(copy);

                    // After the add emits, a 500 ms delay runs, which in RxJava 1 moves the rest
                    // onto the computation scheduler by default. Each result is mapped to a sync
                    // request whose emissions dismiss the dialog, and an error restores the editor
                    // and shows a failure toast.
                    repository.addStudyEntry(entry)
                            .delay(500, TimeUnit.MILLISECONDS)
                            .flatMap(SaveResultMapper.getInstance())
                            .subscribe(SaveSuccessAction.create(this), SaveErrorAction.create(this));

                    break;
            }
        }

        return true;
    }

    /**
     * Static so the stateless SaveResultMapper singleton can call it; the save result is not read,
     * and SyncManager.requestSync(true) is returned for every value.
     */
    static Observable refreshCalendarAfterSave(Boolean success) {
        return SyncManager.requestSync(true);
    }

    /**
     * May arrive off the main thread after the delay, so both steps are posted through
     * runOnUiThread; true brings back the editor and menu.
     */
    void onSaveError(Throwable throwable) {

        setLoading(true);
        showToastOnUiThread(R.string.entry_save_fail);
    }

    /**
     * The value emitted by the sync observable is ignored; every emission calls dismiss().
     */
    void dismissAfterSave(Boolean success) {

        dismiss();
    }

    /**
     * Always replaces the entry, even when unit or assessment is missing; then the entry stays
     * empty and no view is filled. Example: unit code ABC101 and task Essay give the subject
     * "ABC101: Essay".
     */
    public void prefillEntry() {

        entry = new StudyCalendarEntry();

        if (unit != null && assessment != null) {

            entry.setSubject(String.format("%1$s: %2$s", unit.getUnitCode(), assessment.getTask()));
            // Start and end begin null, so saving is refused until a date or time is picked.
            entry.setDateTimeStart(null);
            entry.setDateTimeEnd(entry.getDateTimeStart());

            if (assessment.getInformation() != null) {

                // Html.fromHtml drops the markup, then the text is cut to at most 500 characters:
                // 800 characters keep the first 500, and 120 keep all 120.
                String trimmed = Html.fromHtml(assessment.getInformation()).toString();
                entry.setContent(trimmed.substring(0, Math.min(trimmed.length(), 500)));
            }

            entry.setUnit(unit);

            // Gives the entry a blank Location when it has none.
            if (entry.getLocation() == null) {
                entry.setLocation(new Location());
            }

            populateViews();
        }
    }

    void setLoading(final boolean isLoading) {

        // Posted to the UI thread because the save callbacks can run on a background thread.
        getActivity().runOnUiThread(LoadingStateRunnable.create(this, isLoading));
    }

    /**
     * false hides the keyboard, menu group 0 and the editor, then shows and starts the spinner;
     * true shows the menu and editor and hides and stops the spinner. The casts need loaderView's
     * background to still be the drawable set in bindViews.
     */
    void updateLoadingUi(boolean isLoading)
    {
        if (!isLoading) {
            hideKeyboard();
        }

        toolbar.getMenu().setGroupVisible(0, isLoading);
        loaderView.setVisibility(isLoading ? View.GONE : View.VISIBLE);

        if (isLoading) {
            ((LoadingSpinnerDrawable) loaderView.getBackground()).stop();
        }
        else {
            ((LoadingSpinnerDrawable) loaderView.getBackground()).start();
        }

        editorView.setVisibility(!isLoading ? View.GONE : View.VISIBLE);
    }

    private void hideKeyboard() {

        // Nothing happens when no view in the dialog has focus.
        View view = getDialog().getCurrentFocus();

        if (view != null) {
            ViewUtils.hideSoftKeyboardFrom(getActivity(), view);
        }
    }

    void showToastOnUiThread(final int message) {

        getActivity().runOnUiThread(ToastRunnable.create(this, message));
    }

    void showToast(final int message) {

        Toast.makeText(getActivity(), getString(message), Toast.LENGTH_LONG).show();
    }

    /**
     * Called after each start change so that end stays equal to start.
     */
    private void syncEndTime() {

        DateTime startTime = new DateTime(entry.getDateTimeStart());
        entry.setDateTimeEnd(startTime.toDate());
    }

    /**
     * Does nothing until both entry and assessment exist. Missing assessment fields show "-", a
     * null or empty task shows the untitled string, and a weighting of 40 shows as "40%". Each
     * call sets fresh click listeners on every row's parent view, so a tap anywhere in a row
     * repeats its text.
     */
    public void populateViews() {

        if (entry != null && assessment != null) {

            subjectEdit.setText(entry.getSubject());

            if (entry.getDateTimeStart() != null) {

                DateTime startAt = new DateTime(entry.getDateTimeStart());
                DateTime endAt = new DateTime(entry.getDateTimeEnd());

                fromDateText.setText(startAt.toString(org.joda.time.format.DateTimeFormat.longDate()));
                fromTimeText.setText(startAt.toString("HH:mm"));
            }
            else {

                // Placeholders shown until a deadline is picked.
                fromDateText.setText("Date");
                fromTimeText.setText("Time");
            }

            if (assessment.getTask() != null && !assessment.getTask().isEmpty()) {
                titleText.setText(assessment.getTask());
            }
            else {
                titleText.setText(getString(R.string.untitled_assessment));
            }

            if (informationText != null && assessment.getInformation() != null) {
                informationText.setText(TextFormatUtils.htmlToTrimmedText(assessment.getInformation()));
            }

            // Outcomes are joined with ", ", e.g. 1 and 2 become "1, 2", and the result is placed
            // into the learning_outcomes_list template.
            String unitNames = TextFormatUtils.joinWith(assessment.getUnitLearningOutcomes(), ", ");
            learningOutcomesText.setText(String.format(getString(R.string.learning_outcomes_list), unitNames));

            dueWeekText.setText(assessment.getWeek() != null ? assessment.getWeek() : "-");
            ((View) dueWeekText.getParent()).setOnClickListener(DueWeekClickListener.create(this));
            dueDayText.setText(assessment.getDay() != null ? assessment.getDay() : "-");
            ((View) dueDayText.getParent()).setOnClickListener(DueDayClickListener.create(this));
            dueTimeText.setText(assessment.getTime() != null ? assessment.getTime() : "-");
            ((View) dueTimeText.getParent()).setOnClickListener(DueTimeClickListener.create(this));
            weightingText.setText(assessment.getWeighting() != null ? String.format("%1$s%%", assessment.getWeighting()) : "-");
            ((View) weightingText.getParent()).setOnClickListener(WeightingClickListener.create(this));
        }
    }

    /**
     * Repeats the row's current text in a long toast; the other three row handlers work the same
     * way.
     */
    void onDueWeekClick(View v) {

        showMessage(dueWeekText.getText());
    }

    void onDueDayClick(View v) {

        showMessage(dueDayText.getText());
    }

    void onDueTimeClick(View v) {

        showMessage(dueTimeText.getText());
    }

    void onWeightingClick(View v) {

        showMessage(weightingText.getText());
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

        outState.putParcelable("UNIT", unit);
        outState.putParcelable("ASSESSMENT", assessment);
        super.onSaveInstanceState(outState);
    }

    /**
     * Cancelling the previous toast makes rapid taps replace the message instead of queueing
     * several.
     */
    private void showMessage(final CharSequence message) {

        if (toast != null) {
            toast.cancel();
        }

        toast = Toast.makeText(getActivity(), message, Toast.LENGTH_LONG);
        toast.show();
    }

    /**
     * Resets to 08:00, then sets the hour and minute, so seconds and millis are zero; with no date
     * yet, Joda's null rule puts it on today. Example: 14 and 30 turn a start at 08:00 into
     * 14:30:00.000 on the same day. referenceId is unused.
     */
    @Override
    public void onDialogTimeSet(int referenceId, int hourOfDay, int minute) {

        DateTime now = new DateTime(entry.getDateTimeStart()).withTime(8, 0, 0, 0);
        entry.setDateTimeStart(now.withHourOfDay(hourOfDay).withMinuteOfHour(minute).toDate());
        syncEndTime();
        populateViews();
    }
}
