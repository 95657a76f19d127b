/*
 * Edits one study calendar entry in a dialog: either a new entry starting at a token hour, or an
 * existing one looked up by id in the CalendarRepository. onCreate fixes entryId and tokenDate
 * from the arguments, and onCreateView then binds the views before loading the entry. The date and
 * time handlers and the text watchers write straight into the shared entry field, and
 * populateFields redraws the views from it. After each date or time change, adjustEndAfterStart or
 * adjustStartAfterEnd keeps start and end in order. Add, save and delete each call the repository
 * and delay its result by 500 ms before a further chained step, while setLoading and showMessage
 * post their UI work to the main thread.
 */
package au.edu.drarinex.msa.presentation.callbacks;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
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
import au.edu.drarinex.msa.data.models.Location;
import au.edu.drarinex.msa.data.models.StudyCalendarEntry;
import au.edu.drarinex.msa.presentation.components.LoadingSpinnerDrawable;
import au.edu.drarinex.msa.ui.SvgUtils;
import au.edu.drarinex.msa.ui.TextFormatUtils;
import au.edu.drarinex.msa.ui.ThemeUtils;
import au.edu.drarinex.msa.ui.ViewUtils;
import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import au.edu.drarinex.msa.sync.CalendarRepository;
import au.edu.drarinex.msa.sync.SyncManager;

import java.util.concurrent.TimeUnit;

import rx.Observable;

public class StudyEntryDialogFragment extends ToolbarDialogFragment implements com.codetroopers.betterpickers.timepicker.TimePickerDialogFragment.TimePickerDialogHandler {

    /**
     * Each factory method stores only one of these keys, so onCreate reads the other back as the
     * Bundle default (null for the string, 0 for the long).
     */
    private static final String STUDY_ENTRY_ID = "STUDY_ENTRY_ID";
    private static final String TOKEN_DATE = "TOKEN_DATE";

    /**
     * Null or empty means a new entry is being created; isEditing and loadEntry both test it this
     * way.
     */
    private String entryId;
    private DateTime tokenDate;
    /**
     * The working copy that the watchers and handlers mutate. For an existing entry it stays null
     * until a loaded entry is handed in through setEntry.
     */
    private StudyCalendarEntry entry;
    private MSA app;
    private CalendarRepository service;

    private View editorView;

    private TextView fromDateView;
    private TextView toDateView;
    private TextView fromTimeView;
    private TextView toTimeView;
    private EditText subjectField;
    private EditText locationField;
    private EditText notesField;
    private View deleteButton;
    private View loaderView;
    private View endDateTimeFields;

    /**
     * With a non-empty id, loadEntry fetches the entry, and the tokenDate that onCreate derives
     * from the missing TOKEN_DATE is never used.
     */
    public static StudyEntryDialogFragment newInstanceForEntry(String entryId) {

        StudyEntryDialogFragment fragment = new StudyEntryDialogFragment();

        Bundle b = new Bundle();
        b.putString(STUDY_ENTRY_ID, entryId);

        fragment.setArguments(b);

        return fragment;
    }

    /**
     * Only the date's long value is stored. onCreate rebuilds a DateTime from it.
     */
    public static StudyEntryDialogFragment newInstanceForDate(DateTime date) {

        StudyEntryDialogFragment fragment = new StudyEntryDialogFragment();

        Bundle b = new Bundle();
        b.putLong(TOKEN_DATE, date.getMillis());

        fragment.setArguments(b);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        app = (MSA) getActivity().getApplication();

        // The default when there are no arguments: the current time is truncated to the hour and
        // moved one hour on, so 14:37:12 becomes 15:00:00.
        tokenDate = DateTime.now()
                .withMinuteOfHour(0)
                .withSecondOfMinute(0)
                .withMillisOfSecond(0)
                .plusHours(1);

        if (getArguments() != null) {

            entryId = getArguments().getString(STUDY_ENTRY_ID);

            // The passed millis are rounded the same way, so a date at 09:20 gives a new entry
            // starting at 10:00. When no TOKEN_DATE was stored, the Bundle returns 0 here.
            tokenDate = new DateTime(getArguments().getLong(TOKEN_DATE))
                    .withMinuteOfHour(0)
                    .withSecondOfMinute(0)
                    .withMillisOfSecond(0)
                    .plusHours(1);

        }

        // Must be set before onCreateView, because loadEntry uses it there to fetch an existing
        // entry.
        service = app.getCalendarRepository();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View dialogView = inflater.inflate(R.layout.planner_study_calendar_entry_dialog, container, false);

        setupToolbar(dialogView);

        bindViews(dialogView);

        // This must follow bindViews, because populateFields writes into the views found
        // there.
        loadEntry();

        return dialogView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Use the fade animation for the dialog
        getDialog().getWindow().getAttributes().windowAnimations = R.style.FadeDialogAnimation;
    }

    private void bindViews(View view) {

        // The title, menu and delete button depend on isEditing, so entryId must already be set by
        // onCreate.
        String title = isEditing() ? getString(R.string.update_planner_event) : getString(R.string.add_planner_event);
        setToolbarTitle(TextFormatUtils.applyScaleSpacing(title.toUpperCase(), .5f));

        fromDateView = (TextView) view.findViewById(R.id.from_date);
        fromDateView.setOnClickListener(StartDateClickListener.create(StudyEntryDialogFragment.this));

        toDateView = (TextView) view.findViewById(R.id.to_date);
        toDateView.setOnClickListener(StudyEntryEndDateClickListener.create(StudyEntryDialogFragment.this));

        fromTimeView = (TextView) view.findViewById(R.id.from_time);
        fromTimeView.setOnClickListener(StudyEntryStartTimeClickListener.create(StudyEntryDialogFragment.this));

        toTimeView = (TextView) view.findViewById(R.id.to_time);
        toTimeView.setOnClickListener(StudyEntryEndTimeClickListener.create(StudyEntryDialogFragment.this));

        subjectField = (EditText) view.findViewById(R.id.subject);
        // Each watcher copies the whole field text into entry on every change, including the
        // setText calls in populateFields. So entry must be non-null whenever these fields change.
        subjectField.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void afterTextChanged(Editable s) {
                entry.setSubject(subjectField.getText().toString());
            }
        });

        locationField = (EditText) view.findViewById(R.id.free_location);
        locationField.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void afterTextChanged(Editable s) {
                // Relies on loadEntry or setEntry having given the entry a Location, because
                // getLocation is dereferenced directly.
                entry.getLocation().setName(locationField.getText().toString());
            }
        });

        notesField = (EditText) view.findViewById(R.id.notes);

        notesField.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void afterTextChanged(Editable s) {
                entry.setContent(notesField.getText().toString());
            }
        });

        deleteButton = view.findViewById(R.id.delete_button);
        deleteButton.setOnClickListener(StudyEntryDeleteClickListener.create(StudyEntryDialogFragment.this));
        // The delete button appears only for existing entries. The toolbar menu below differs the
        // same way, offering either the action_save id or the action_add id that onMenuItemClick
        // handles.
        deleteButton.setVisibility(isEditing() ? View.VISIBLE : View.GONE);

        toolbar.inflateMenu(isEditing() ? R.menu.menu_planner_study_calendar_entry_save : R.menu.menu_planner_study_calendar_entry_add);
        toolbar.setOnMenuItemClickListener(StudyEntryMenuItemListener.create(StudyEntryDialogFragment.this));

        editorView = view.findViewById(R.id.editor);

        loaderView = view.findViewById(R.id.loader);
        // setControlsEnabled later casts this background back to LoadingSpinnerDrawable to start
        // or stop it. The 5 dp size is converted to pixels for the drawable.
        loaderView.setBackground(new LoadingSpinnerDrawable(ThemeUtils.getThemeColor(getActivity(), R.attr.colorAccent), SvgUtils.dpToPx(getActivity().getApplicationContext(), 5)));

        endDateTimeFields = view.findViewById(R.id.end_date_time_fields);
    }

    void showStartDatePicker(View view) {

        // The listener gets this same DateTime, and onStartDateSet changes it in place.
        DateTime dateTimeStart = new DateTime(entry.getDateTimeStart());

        // The picker opens on the current start date. onStartDateSet takes a DateTime as its first
        // argument and keeps that value's time of day.
        DatePickerDialog picker = new DatePickerDialog(
                getActivity(),
                StudyEntryStartDateListener.create(StudyEntryDialogFragment.this, dateTimeStart),
                dateTimeStart.getYear(), // Year
                dateTimeStart.getMonthOfYear() - 1, // Month, 0 based for the picker
                dateTimeStart.getDayOfMonth()); // Day

        picker.show();
    }

    /**
     * Only the calendar date changes; the hour and minute come from dateTimeStart. The end is then
     * pulled onto the new day. For example, a 10:00 to 11:00 entry moved to another day stays
     * 10:00 to 11:00 on that day.
     */
    final void onStartDateSet(DateTime dateTimeStart, DatePicker view, int year, int monthOfYear, int dayOfMonth) {

        entry.setDateTimeStart(
                dateTimeStart
                        .withYear(year)
                        .withMonthOfYear(monthOfYear + 1) // Picker month is 0 based, date month 1 based
                        .withDayOfMonth(dayOfMonth)
                        .toDate());

        adjustEndAfterStart();

        populateFields();
    }

    void showEndDatePicker(View view) {

        DateTime dateTimeEnd = new DateTime(entry.getDateTimeEnd());

        DatePickerDialog picker = new DatePickerDialog(
                getActivity(),
                StudyEntryEndDateListener.create(StudyEntryDialogFragment.this, dateTimeEnd),
                dateTimeEnd.getYear(), // Year
                dateTimeEnd.getMonthOfYear() - 1, // Month, 0 based for the picker
                dateTimeEnd.getDayOfMonth()); // Day

        picker.show();
    }

    /**
     * Mirrors onStartDateSet: the end keeps its time of day and gets the picked date.
     * adjustStartAfterEnd then moves the start onto the same day.
     */
    final void onEndDateSet(DateTime dateTimeEnd, DatePicker view, int year, int monthOfYear, int dayOfMonth) {

        entry.setDateTimeEnd(
                dateTimeEnd
                        .withYear(year)
                        .withMonthOfYear(monthOfYear + 1) // Picker month is 0 based, date month 1 based
                        .withDayOfMonth(dayOfMonth)
                        .toDate());

        adjustStartAfterEnd();

        populateFields();
    }

    /**
     * Reference 1 tags this picker, so onDialogTimeSet applies the chosen time to the start; this
     * fragment is the handler that receives it.
     */
    void showStartTimePicker(View view) {

        new com.codetroopers.betterpickers.timepicker.TimePickerBuilder()
                .setFragmentManager(getActivity().getSupportFragmentManager())
                .setReference(1)
                .addTimePickerDialogHandler(StudyEntryDialogFragment.this)
                .setStyleResId(R.style.ElsieBetterPickersDialogFragment)
                .show();
    }

    /**
     * Reference 2 routes the chosen time to the end branch of onDialogTimeSet.
     */
    void showEndTimePicker(View view) {

        new com.codetroopers.betterpickers.timepicker.TimePickerBuilder()
                .setFragmentManager(getActivity().getSupportFragmentManager())
                .setReference(2)
                .addTimePickerDialogHandler(StudyEntryDialogFragment.this)
                .setStyleResId(R.style.ElsieBetterPickersDialogFragment)
                .show();
    }

    /**
     * This only asks for confirmation. The positive button's listener continues from here, and the
     * cancel button, having no listener, just closes the alert.
     */
    void confirmDelete(View view) {

        AlertDialog ad = new AlertDialog.Builder(getActivity())
                .setPositiveButton(R.string.entry_delete_confirm_action, StudyEntryDialogClickListener.create(StudyEntryDialogFragment.this))
                .setNegativeButton(R.string.cancel, null)
                .setMessage(R.string.entry_delete_confirm_text)
                .setTitle(R.string.entry_delete_confirm_title)
                .create();

        ad.show();
    }

    /**
     * The dialog and which arguments are not read. setLoading is called before the request is
     * sent, and the repository result is delayed 500 ms before being flat-mapped to the next step.
     */
    void deleteEntry(DialogInterface dialog, int which) {

        setLoading(false);

        service
                .deleteStudyEntry(entry)
                .delay(500, TimeUnit.MILLISECONDS)
                .flatMap(StudyEntryBooleanFunc.getInstance())
                .subscribe(StudyEntryBooleanProgressAction.create(StudyEntryDialogFragment.this), StudyEntryThrowableDisplayAction.create(StudyEntryDialogFragment.this));
    }

    /**
     * The Boolean is ignored, so a false result from the repository still leads to the same
     * SyncManager.requestSync(true) call.
     */
    static Observable syncObservable(Boolean result) {
        return SyncManager.requestSync(true);
    }

    /**
     * Calls setLoading with the opposite value from deleteEntry to restore the controls, then
     * shows the delete failure message.
     */
    void onDeleteError(Throwable throwable) {
        setLoading(true);
        showMessage(R.string.entry_delete_fail);
    }

    void onUpdateSuccess(Boolean b) {
        dismiss();
    }

    /**
     * A null or empty subject only shows a message and sends nothing. In every case true is
     * returned, so the click counts as handled.
     */
    boolean onMenuItemClick(MenuItem item) {

        if (entry.getSubject() == null || entry.getSubject().isEmpty()) {

            showMessage(R.string.entry_require_subject);

        } else {

            setLoading(false);

            switch (item.getItemId()) {
                case R.id.action_add:
                    // A new entry is sent as activity type O and marked user-created. Its created,
                    // modified and attachment fields are nulled before sending.
                    entry.setActivityTypeCode("O");
                    entry.setIsUserCreated(true);
                    entry.setDateTimeCreated(null);
                    entry.setDateTimeLastModified(null);
                    entry.setHasAttachments(null);

                    // BooleanToObservableFunc turns the add result into syncObservableForUpdate.
                    // An error anywhere in the chain reaches onUpdateError through ErrorAction.
                    service
                            .addStudyEntry(entry)
                            .delay(500, TimeUnit.MILLISECONDS)
                            .flatMap(BooleanToObservableFunc.instance())
                            .subscribe(StudyEntryBooleanAction.create(StudyEntryDialogFragment.this), ErrorAction.create(StudyEntryDialogFragment.this));

                    break;

                case R.id.action_save:
                    // Saving clears the same three fields and also nulls isUserCreated instead of
                    // setting it.
                    entry.setDateTimeCreated(null);
                    entry.setDateTimeLastModified(null);
                    entry.setHasAttachments(null);
                    entry.setIsUserCreated(null);

                    service
                            .updateStudyEntry(entry)
                            .delay(500, TimeUnit.MILLISECONDS)
                            .flatMap(StudyEntryStringFunc.getInstance())
                            .subscribe(StudyEntryBooleanSaveAction.create(StudyEntryDialogFragment.this), StudyEntryThrowableAction.create(StudyEntryDialogFragment.this));

                    break;
            }
        }

        return true;
    }

    /**
     * Like syncObservable, the Boolean is ignored; this is the method BooleanToObservableFunc
     * calls for the add chain.
     */
    static Observable syncObservableForUpdate(Boolean result) {
        return SyncManager.requestSync(true);
    }

    /**
     * Restores the controls with setLoading(true) and reports a save failure. ErrorAction calls
     * this when the add chain fails.
     */
    void onUpdateError(Throwable throwable) {
        setLoading(true);
        showMessage(R.string.entry_save_fail);
    }

    void onDeleteSuccess(Boolean result) {
        dismiss();
    }

    /**
     * The String argument is ignored; only the sync request is returned.
     */
    static Observable syncObservableForId(String idResult) {
        return SyncManager.requestSync(true);
    }

    /**
     * Shows the same message as onUpdateError after restoring the controls.
     */
    void onSaveError(Throwable throwable) {
        setLoading(true);
        showMessage(R.string.entry_save_fail);
    }

    void onSaveSuccess(Boolean result) {

        dismiss();
    }

    private void loadEntry() {
        // A new entry starts at the token date, an existing one is loaded by id
        if (entryId == null || entryId.isEmpty()) {

            entry = new StudyCalendarEntry();
            // With a tokenDate of 15:00, the new entry runs from 15:00 to 16:00.
            entry.setDateTimeStart(tokenDate.toDate());
            // Start and end are taken from separate DateTime instances, so changing one leaves the
            // other as it is.
            entry.setDateTimeEnd(new DateTime(entry.getDateTimeStart()).plusHours(1).toDate());

            // The location watcher and populateFields both call getLocation(), so an entry without
            // a Location gets an empty one first.
            if (entry.getLocation() == null) {
                entry.setLocation(new Location());
            }

            populateFields();

        } else {

            // Nothing is drawn here for an existing entry. The views stay unfilled and entry stays
            // null until a loaded entry arrives through setEntry.
            service
                    .findStudyCalendarEntry(entryId)
                    .subscribe(StudyEntryCalendarEntryAction.create(StudyEntryDialogFragment.this));
        }
    }

    /**
     * Takes a loaded entry, gives it an empty Location if it has none, then redraws every field. A
     * null result throws at getLocation.
     */
    void setEntry(StudyCalendarEntry result) {

        entry = result;

        if (entry.getLocation() == null) {
            entry.setLocation(new Location());
        }

        populateFields();
    }

    /**
     * Posts to the UI thread so it can be called from Rx callbacks that follow delay, which by
     * default runs on RxJava's computation scheduler.
     */
    private void setLoading(boolean loading) {

         getActivity().runOnUiThread(StudyEntryBooleanRunnable.create(StudyEntryDialogFragment.this, loading));
    }

    /**
     * Passing false hides the keyboard, menu group 0 and the editor, disables delete, and shows
     * the loader with its spinner running; passing true reverses each of these steps.
     */
    void setControlsEnabled(boolean enabled) {

        if (!enabled) {
            hideKeyboard();
        }

        toolbar.getMenu().setGroupVisible(0, enabled);
        deleteButton.setEnabled(enabled);
        loaderView.setVisibility(enabled ? View.GONE : View.VISIBLE);

        // The cast assumes the background is still the LoadingSpinnerDrawable set in
        // bindViews.
        if (enabled) {
            ((LoadingSpinnerDrawable) loaderView.getBackground()).stop();
        } else {
            ((LoadingSpinnerDrawable) loaderView.getBackground()).start();
        }

        editorView.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    private void hideKeyboard() {

        // Does nothing when no view in the dialog has focus.
        View view = getDialog().getCurrentFocus();

        if (view != null) {
            ViewUtils.hideSoftKeyboardFrom(getActivity(), view);
        }
    }

    private void showMessage(int messageId) {

        // Posted to the UI thread for the same reason as setLoading; the runnable is created with
        // this fragment and the message id.
        getActivity().runOnUiThread(StudyEntryIntRunnable.create(StudyEntryDialogFragment.this, messageId));
    }

    void showToast(int messageId) {

        Toast.makeText(getActivity(), getString(messageId), Toast.LENGTH_LONG).show();
    }

    /**
     * For type DD the end is set equal to the start. Otherwise the end keeps its time of day but
     * moves to the start's date, and if it is then not strictly after the start it becomes start
     * plus 30 minutes. For example, start 10:00 with end 09:15 gives end 10:30, and start 10:00
     * with end 10:00 also gives 10:30.
     */
    private void adjustEndAfterStart() {

        if ("DD".equals(entry.getActivityTypeCode())) {

            entry.setDateTimeEnd(entry.getDateTimeStart());

        } else {

            DateTime dateTimeStart = new DateTime(entry.getDateTimeStart());
            DateTime dateTimeEnd = new DateTime(entry.getDateTimeEnd())
                    .withDate(
                            dateTimeStart.getYear(), // Year
                            dateTimeStart.getMonthOfYear(), // Month
                            dateTimeStart.getDayOfMonth()); // Day of month

            entry.setDateTimeEnd(dateTimeEnd.toDate());

            if (!entry.getDateTimeEnd().after(entry.getDateTimeStart())) {

                entry.setDateTimeEnd(dateTimeStart
                        .plusMinutes(30)
                        .toDate());
            }
        }
    }

    /**
     * The start moves onto the end's date, keeping its time. If it is then not strictly before the
     * end, it becomes end minus 30 minutes; for example, end 09:00 with start 10:00 gives start
     * 08:30.
     */
    private void adjustStartAfterEnd() {

        DateTime dateTimeEnd = new DateTime(entry.getDateTimeEnd());
        DateTime dateTimeStart = new DateTime(entry.getDateTimeStart())
                .withDate(
                        dateTimeEnd.getYear(), // Year
                        dateTimeEnd.getMonthOfYear(), // Month
                        dateTimeEnd.getDayOfMonth()); // Day of month

        entry.setDateTimeStart(dateTimeStart.toDate());

        if (!entry.getDateTimeStart().before(entry.getDateTimeEnd())) {

            entry.setDateTimeStart(dateTimeEnd
                    .minusMinutes(30)
                    .toDate());
        }
    }

    /**
     * Does nothing while entry is null. Dates use Joda's long date style and times the 24-hour
     * HH:mm pattern, such as 15:00. The setText calls fire the text watchers, which write the same
     * text back into entry.
     */
    private void populateFields() {

        if (entry != null) {

            DateTime dateTimeStart = new DateTime(entry.getDateTimeStart());
            DateTime dateTimeEnd = new DateTime(entry.getDateTimeEnd());

            subjectField.setText(entry.getSubject());
            locationField.setText(entry.getLocation().getName());

            fromDateView.setText(dateTimeStart.toString(DateTimeFormat.longDate()));
            toDateView.setText(dateTimeEnd.toString(DateTimeFormat.longDate()));
            fromTimeView.setText(dateTimeStart.toString("HH:mm"));
            toTimeView.setText(dateTimeEnd.toString("HH:mm"));

            notesField.setText(entry.getContent());

            // adjustEndAfterStart keeps a DD entry's end equal to its start, so the end date and
            // time views are hidden for that type and shown for every other.
            if ("DD".equals(entry.getActivityTypeCode())) {
                endDateTimeFields.setVisibility(View.GONE);
            } else {
                endDateTimeFields.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * True only for a non-null, non-empty entryId, the same test loadEntry uses to choose between
     * a new and a loaded entry.
     */
    private boolean isEditing() {

        return !(entryId == null || entryId.isEmpty());
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.setCancelable(false);
        // The key listener hands back presses to onBackKey with this fragment as the one to
        // dismiss.
        dialog.setOnKeyListener(DialogKeyListener.create(StudyEntryDialogFragment.this, StudyEntryDialogFragment.this));

        return dialog;
    }

    /**
     * Only the release of the back key is handled, so one press shows one prompt, and true
     * consumes it; every other event returns false and goes on to the dialog. Yes dismisses the
     * fragment passed in as activity, and No just closes the alert.
     */
    final boolean onBackKey(android.support.v4.app.DialogFragment activity, DialogInterface dialog, int keyCode, KeyEvent event) {

        boolean handled = false;

        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            new android.app.AlertDialog.Builder(getActivity())
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .setMessage(R.string.cancel_entry_dialog_confirmation)
                    .setPositiveButton(R.string.yes, DismissClickListener.create(activity))
                    .setNegativeButton(R.string.no, null)
                    .show();

            handled = true;
        }

        return handled;
    }

    /**
     * The dialog and which arguments are unused; this dismisses the whole fragment, not only the
     * alert.
     */
    static void dismissFragment(android.support.v4.app.DialogFragment activity, DialogInterface dialog, int which) {
        activity.dismiss();
    }

    /**
     * Only the hour and minute change, keeping the date and the seconds and millis as they were,
     * and then the other end is adjusted; any other reference is ignored. For example, with start
     * 10:00 and end 11:00, picking 11:30 as the start gives an end of 12:00.
     */
    @Override
    public void onDialogTimeSet(int reference, int hourOfDay, int minute) {

        // Reference 1 is the start time picker, 2 the end time picker
        switch (reference) {

            case 1:

                DateTime dateTimeStart = new DateTime(entry.getDateTimeStart());

                entry.setDateTimeStart(
                        dateTimeStart
                                .withHourOfDay(hourOfDay)
                                .withMinuteOfHour(minute)
                                .toDate());

                adjustEndAfterStart();

                populateFields();

                break;
            case 2:

                DateTime dateTimeEnd = new DateTime(entry.getDateTimeEnd());

                entry.setDateTimeEnd(
                        dateTimeEnd
                                .withHourOfDay(hourOfDay)
                                .withMinuteOfHour(minute)
                                .toDate());

                // For example, picking an end of 09:00 while the start is 10:00 moves the start to
                // 08:30.
                adjustStartAfterEnd();

                populateFields();

                break;
        }
    }
}
