package au.edu.drarinex.msa.presentation.callbacks;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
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
import au.edu.drarinex.msa.ui.TextUtils2;
import au.edu.drarinex.msa.ui.ThemeUtils;
import au.edu.drarinex.msa.ui.ViewUtils;
import a.b.a.b_2;
import a.b.a.e.a_2;
import au.edu.drarinex.msa.sync.CalendarRepository;
import au.edu.drarinex.msa.sync.SyncManager;

import java.util.concurrent.TimeUnit;

import rx.Observable;

/**
 * Dialog that adds or edits one study entry. It edits when an entry id is present; otherwise it
 * builds a new entry at the token date. It also receives both time pickers' results in a(int, int,
 * int).
 */
public class StudyEntryDialogFragment extends ToolbarDialogFragment implements com.codetroopers.betterpickers.timepicker.b_2.a_2 {

    private static final String STUDY_ENTRY_ID = "STUDY_ENTRY_ID";
    private static final String TOKEN_DATE = "TOKEN_DATE";

    /**
     * Null or empty means a new entry. isEditing and loadEntry both apply this same test.
     */
    private String entryId;
    private b_2 tokenDate;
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

    public static StudyEntryDialogFragment newInstanceForEntry(String entryId) {

        StudyEntryDialogFragment fragment = new StudyEntryDialogFragment();

        Bundle b = new Bundle();
        b.putString(STUDY_ENTRY_ID, entryId);

        fragment.g(b);

        return fragment;
    }

    /**
     * Only the date's long value is stored. a(Bundle) rebuilds a b_2 from it.
     */
    public static StudyEntryDialogFragment newInstanceForDate(b_2 date) {

        StudyEntryDialogFragment fragment = new StudyEntryDialogFragment();

        Bundle b = new Bundle();
        b.putLong(TOKEN_DATE, date.c());

        fragment.g(b);

        return fragment;
    }

    @Override
    public void a(Bundle savedInstanceState) {

        super.a(savedInstanceState);

        app = (MSA) l().getApplication();

        // This default applies when no bundle is present. The same chain is applied to the
        // bundle's date below, so both paths shape the date alike.
        tokenDate = b_2.a()
                .o(0)
                .p(0)
                .q(0)
                .d(1);

        if (i() != null) {

            entryId = i().getString(STUDY_ENTRY_ID);

            // For a bundle from newInstanceForEntry, TOKEN_DATE is absent and getLong returns 0.
            // The date built from 0 goes unused, because loadEntry then loads by id.
            tokenDate = new b_2(i().getLong(TOKEN_DATE))
                    .o(0)
                    .p(0)
                    .q(0)
                    .d(1);

        }

        service = app.getSettings();
    }

    @Override
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View dialogView = inflater.inflate(R.layout.planner_study_calendar_entry_dialog, container, false);

        setupToolbar(dialogView);

        onNavigationClick(dialogView);

        // This must follow onNavigationClick, because populateFields writes into the views found
        // there.
        loadEntry();

        return dialogView;
    }

    @Override
    public void d(Bundle savedInstanceState) {
        super.d(savedInstanceState);

        // Use the fade animation for the dialog
        b().getWindow().getAttributes().windowAnimations = R.style.FadeDialogAnimation;
    }

    private void onNavigationClick(View view) {

        // The title, menu and delete button depend on isEditing, so entryId must already be set by
        // a(Bundle).
        String title = isEditing() ? a(R.string.update_planner_event) : a(R.string.add_planner_event);
        setTitle2(TextUtils2.applyScaleSpacing(title.toUpperCase(), .5f));

        fromDateView = (TextView) view.findViewById(R.id.from_date);
        fromDateView.setOnClickListener(StartDateClickListener.create(StudyEntryDialogFragment.this));

        toDateView = (TextView) view.findViewById(R.id.to_date);
        toDateView.setOnClickListener(AdViewClickListener.create(StudyEntryDialogFragment.this));

        fromTimeView = (TextView) view.findViewById(R.id.from_time);
        fromTimeView.setOnClickListener(AdRetryClickListener.create(StudyEntryDialogFragment.this));

        toTimeView = (TextView) view.findViewById(R.id.to_time);
        toTimeView.setOnClickListener(AdFilterClickListener.create(StudyEntryDialogFragment.this));

        subjectField = (EditText) view.findViewById(R.id.subject);
        // These watchers copy each edit into entry. They also fire when populateFields calls
        // setText, writing the same values back.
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
                // This relies on loadEntry or setEntry having given the entry a non-null Location.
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
        deleteButton.setOnClickListener(AdSyncClickListener.create(StudyEntryDialogFragment.this));
        deleteButton.setVisibility(isEditing() ? View.VISIBLE : View.GONE);

        // The menu chosen here supplies the action_add or action_save item that onMenuItemClick
        // switches on.
        toolbar.a(isEditing() ? R.menu.menu_planner_study_calendar_entry_save : R.menu.menu_planner_study_calendar_entry_add);
        toolbar.setOnMenuItemClickListener(AdMenuItemListener.create(StudyEntryDialogFragment.this));

        editorView = view.findViewById(R.id.editor);

        loaderView = view.findViewById(R.id.loader);
        // The spinner stroke is 5 dp converted to pixels for this device.
        loaderView.setBackground(new LoadingSpinnerDrawable(ThemeUtils.getThemeColor((Context) l(), R.attr.colorAccent), SvgUtils.dpToPx(l().getApplicationContext(), 5)));

        endDateTimeFields = view.findViewById(R.id.end_date_time_fields);
    }

    void showStartDatePicker(View view) {

        // The listener gets this same b_2, and onStartDateSet changes it in place.
        b_2 dateTimeStart = new b_2(entry.getDateTimeStart());

        DatePickerDialog picker = new DatePickerDialog(
                l(),
                AdEndDateListener.create(StudyEntryDialogFragment.this, dateTimeStart),
                dateTimeStart.f(), // Year
                dateTimeStart.h() - 1, // Month, 0 based for the picker
                dateTimeStart.j()); // Day

        picker.show();
    }

    final void onStartDateSet(b_2 dateTimeStart, DatePicker view, int year, int monthOfYear, int dayOfMonth) {

        entry.setDateTimeStart(
                dateTimeStart
                        .k(year)
                        .l(monthOfYear + 1) // Picker month is 0 based, date month 1 based
                        .m(dayOfMonth)
                        .o());

        // The end must be adjusted before populateFields, so the shown end matches the new start.
        adjustEndAfterStart();

        populateFields();
    }

    void showEndDatePicker(View view) {

        b_2 dateTimeEnd = new b_2(entry.getDateTimeEnd());

        DatePickerDialog picker = new DatePickerDialog(
                l(),
                AdStartDateListener.create(StudyEntryDialogFragment.this, dateTimeEnd),
                dateTimeEnd.f(), // Year
                dateTimeEnd.h() - 1, // Month, 0 based for the picker
                dateTimeEnd.j()); // Day

        picker.show();
    }

    final void onEndDateSet(b_2 dateTimeEnd, DatePicker view, int year, int monthOfYear, int dayOfMonth) {

        entry.setDateTimeEnd(
                dateTimeEnd
                        .k(year)
                        .l(monthOfYear + 1) // Picker month is 0 based, date month 1 based
                        .m(dayOfMonth)
                        .o());

        // Same order as for the start: the start is adjusted before the fields are redrawn.
        adjustStartAfterEnd();

        populateFields();
    }

    /**
     * This differs from showEndTimePicker only in passing 1 instead of 2. The switch in a(int,
     * int, int) tells start from end by these values.
     */
    void showStartTimePicker(View view) {

        new com.codetroopers.betterpickers.timepicker.a_2()
                .a(l().f())
                .b(1)
                .a(StudyEntryDialogFragment.this)
                .a(R.style.ElsieBetterPickersDialogFragment)
                .a();
    }

    void showEndTimePicker(View view) {

        new com.codetroopers.betterpickers.timepicker.a_2()
                .a(l().f())
                .b(2)
                .a(StudyEntryDialogFragment.this)
                .a(R.style.ElsieBetterPickersDialogFragment)
                .a();
    }

    void confirmDelete(View view) {

        // Deletion runs only from the positive button. The negative button just closes the alert.
        AlertDialog ad = new AlertDialog.Builder(l())
                .setPositiveButton(R.string.entry_delete_confirm_action, AdDialogClickListener.create(StudyEntryDialogFragment.this))
                .setNegativeButton(R.string.cancel, null)
                .setMessage(R.string.entry_delete_confirm_text)
                .setTitle(R.string.entry_delete_confirm_title)
                .create();

        ad.show();
    }

    void deleteEntry(DialogInterface dialog, int which) {

        setLoading(false);

        // The delete result is held 500 ms before the next step, and the subscriber receives what
        // the flatMap emits rather than the delete result itself.
        service
                .deleteStudyEntry(entry)
                .delay(500, TimeUnit.MILLISECONDS)
                .flatMap(AdBooleanFunc.getInstance())
                .doOnError(AdThrowableDisplayAction.create(StudyEntryDialogFragment.this))
                .subscribe(AdBooleanProgressAction.create(StudyEntryDialogFragment.this));
    }

    /**
     * The boolean is ignored, so any emitted value leads to the same sync request.
     */
    static Observable syncObservable(Boolean result) {
        return SyncManager.requestSync(true);
    }

    /**
     * Reverses the loading state set before the delete and shows the delete failure text.
     */
    void onDeleteError2(Throwable throwable) {
        setLoading(true);
        showMessage(R.string.entry_delete_fail);
    }

    void onLoaded(Boolean b) {
        a();
    }

    /**
     * The subject is required: null or empty shows a message and sends nothing. The method returns
     * true on every path.
     */
    boolean onMenuItemClick(MenuItem item) {

        if (entry.getSubject() == null || entry.getSubject().isEmpty()) {

            showMessage(R.string.entry_require_subject);

        } else {

            setLoading(false);

            switch (item.getItemId()) {
                case R.id.action_add:
                    // Both branches null the timestamps and the attachment flag before sending.
                    // Only this branch sets type "O" and marks the entry user-created; the other
                    // nulls that flag.
                    entry.setActivityTypeCode("O");
                    entry.setIsUserCreated(true);
                    entry.setDateTimeCreated(null);
                    entry.setDateTimeLastModified(null);
                    entry.setHasAttachments(null);

                    service
                            .updateStudyEntry(entry)
                            .delay(500, TimeUnit.MILLISECONDS)
                            .flatMap(BooleanToObservableFunc.instance())
                            .doOnError(ErrorAction.create(StudyEntryDialogFragment.this))
                            .subscribe(AdBooleanAction.create(StudyEntryDialogFragment.this));

                    break;

                case R.id.action_save:
                    entry.setDateTimeCreated(null);
                    entry.setDateTimeLastModified(null);
                    entry.setHasAttachments(null);
                    entry.setIsUserCreated(null);

                    service
                            .addStudyEntry(entry)
                            .delay(500, TimeUnit.MILLISECONDS)
                            .flatMap(AdStringFunc.getInstance())
                            .doOnError(AdThrowableAction.create(StudyEntryDialogFragment.this))
                            .subscribe(AdBooleanSaveAction.create(StudyEntryDialogFragment.this));

                    break;
            }
        }

        return true;
    }

    static Observable syncObservableAlt(Boolean result) {
        return SyncManager.requestSync(true);
    }

    void onDeleteError(Throwable throwable) {
        setLoading(true);
        showMessage(R.string.entry_save_fail);
    }

    void onDeleteSuccess(Boolean result) {
        a();
    }

    /**
     * The id is ignored, so any emitted id leads to the same sync request.
     */
    static Observable syncObservableForId(String idResult) {
        return SyncManager.requestSync(true);
    }

    void onSaveError(Throwable throwable) {
        setLoading(true);
        showMessage(R.string.entry_save_fail);
    }

    void onSaveSuccess(Boolean result) {

        a();
    }

    private void loadEntry() {
        // A new entry starts at the token date, an existing one is loaded by id
        if (entryId == null || entryId.isEmpty()) {

            entry = new StudyCalendarEntry();
            entry.setDateTimeStart(tokenDate.o());
            // Start and end are taken from separate b_2 instances, so changing one leaves the
            // other as it is.
            entry.setDateTimeEnd(new b_2(entry.getDateTimeStart()).d(1).o());

            // The location watcher and populateFields call getLocation() without a null check, so
            // a Location must exist.
            if (entry.getLocation() == null) {
                entry.setLocation(new Location());
            }

            populateFields();

        } else {

            // The fields are filled only when setEntry receives the loaded entry.
            service
                    .getStudyEntry(entryId)
                    .subscribe(AdCalendarEntryAction.create(StudyEntryDialogFragment.this));
        }
    }

    void setEntry(StudyCalendarEntry result) {

        entry = result;

        // Loaded entries get the same non-null Location guarantee as new ones.
        if (entry.getLocation() == null) {
            entry.setLocation(new Location());
        }

        populateFields();
    }

    private void setLoading(boolean loading) {

         // After delay(500 ms), RxJava callbacks run on the computation scheduler, so view changes
         // are posted to the UI thread.
         l().runOnUiThread(AdBooleanRunnable.create(StudyEntryDialogFragment.this, loading));
    }

    /**
     * When disabled, the keyboard is hidden, menu group 0 is hidden, and the spinner is shown and
     * started while the editor is hidden. Enabling reverses each step.
     */
    void setControlsEnabled(boolean enabled) {

        if (!enabled) {
            hideKeyboard();
        }

        toolbar.getMenu().setGroupVisible(0, enabled);
        deleteButton.setEnabled(enabled);
        loaderView.setVisibility(enabled ? View.GONE : View.VISIBLE);

        // The cast assumes the background is still the LoadingSpinnerDrawable set in
        // onNavigationClick.
        if (enabled) {
            ((LoadingSpinnerDrawable) loaderView.getBackground()).stop();
        } else {
            ((LoadingSpinnerDrawable) loaderView.getBackground()).start();
        }

        editorView.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    private void hideKeyboard() {

        View view = b().getCurrentFocus();

        // With no focused view there is no keyboard to hide.
        if (view != null) {
            ViewUtils.hideSoftKeyboardFrom(l(), view);
        }
    }

    private void showMessage(int messageId) {

        // Posted to the UI thread for the same reason as setLoading; showToast does the display.
        l().runOnUiThread(AdIntRunnable.create(StudyEntryDialogFragment.this, messageId));
    }

    void showToast(int messageId) {

        Toast.makeText(l(), a(messageId), Toast.LENGTH_LONG).show();
    }

    /**
     * For type "DD" the end equals the start. Otherwise the end keeps its time but moves to the
     * start's day. For example, start 10:00 and end 09:00 on that day, or an equal end, is not
     * after the start, so the end is rebuilt from the start with e(30).
     */
    private void adjustEndAfterStart() {

        if ("DD".equals(entry.getActivityTypeCode())) {

            entry.setDateTimeEnd(entry.getDateTimeStart());

        } else {

            b_2 dateTimeStart = new b_2(entry.getDateTimeStart());
            b_2 dateTimeEnd = new b_2(entry.getDateTimeEnd())
                    .a(
                            dateTimeStart.f(), // Year
                            dateTimeStart.h(), // Month
                            dateTimeStart.j()); // Day of month

            entry.setDateTimeEnd(dateTimeEnd.o());

            if (!entry.getDateTimeEnd().after(entry.getDateTimeStart())) {

                entry.setDateTimeEnd(dateTimeStart
                        .e(30)
                        .o());
            }
        }
    }

    /**
     * The start keeps its time but moves to the end's day. If it is then not before the end, it is
     * rebuilt from the end with i(30). Unlike adjustEndAfterStart, there is no "DD" case.
     */
    private void adjustStartAfterEnd() {

        b_2 dateTimeEnd = new b_2(entry.getDateTimeEnd());
        b_2 dateTimeStart = new b_2(entry.getDateTimeStart())
                .a(
                        dateTimeEnd.f(), // Year
                        dateTimeEnd.h(), // Month
                        dateTimeEnd.j()); // Day of month

        entry.setDateTimeStart(dateTimeStart.o());

        if (!entry.getDateTimeStart().before(entry.getDateTimeEnd())) {

            entry.setDateTimeStart(dateTimeEnd
                    .i(30)
                    .o());
        }
    }

    private void populateFields() {

        // A null entry, as before an async load finishes, leaves every field untouched.
        if (entry != null) {

            b_2 dateTimeStart = new b_2(entry.getDateTimeStart());
            b_2 dateTimeEnd = new b_2(entry.getDateTimeEnd());

            subjectField.setText(entry.getSubject());
            locationField.setText(entry.getLocation().getName());

            fromDateView.setText(dateTimeStart.a(a_2.c()));
            toDateView.setText(dateTimeEnd.a(a_2.c()));
            fromTimeView.setText(dateTimeStart.a("HH:mm"));
            toTimeView.setText(dateTimeEnd.a("HH:mm"));

            notesField.setText(entry.getContent());

            // The end fields are hidden for "DD" because its end always mirrors the start.
            if ("DD".equals(entry.getActivityTypeCode())) {
                endDateTimeFields.setVisibility(View.GONE);
            } else {
                endDateTimeFields.setVisibility(View.VISIBLE);
            }
        }
    }

    private boolean isEditing() {

        return !(entryId == null || entryId.isEmpty());
    }

    @Override
    public Dialog c(Bundle savedInstanceState) {

        Dialog dialog = super.c(savedInstanceState);
        // The dialog is not cancelable, so Back reaches the key listener, which asks for
        // confirmation before leaving.
        dialog.setCancelable(false);
        dialog.setOnKeyListener(DialogKeyListener.create(StudyEntryDialogFragment.this, StudyEntryDialogFragment.this));

        return dialog;
    }

    final boolean onBackKey(android.support.v4.app.h activity, DialogInterface dialog, int keyCode, KeyEvent event) {

        boolean handled = false;

        // Acting only on ACTION_UP keeps a single key press from opening two alerts.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            new android.app.AlertDialog.Builder(l())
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
     * Called from the "yes" button of the back confirmation; dialog and which are unused.
     */
    static void dismissFragment(android.support.v4.app.h activity, DialogInterface dialog, int which) {
        activity.a();
    }

    @Override
    public void a(int reference, int hourOfDay, int minute) {

        // Reference 1 is the start time picker, 2 the end time picker
        switch (reference) {

            case 1:

                b_2 dateTimeStart = new b_2(entry.getDateTimeStart());

                entry.setDateTimeStart(
                        dateTimeStart
                                .n(hourOfDay)
                                .o(minute)
                                .o());

                // The end is adjusted before the fields are redrawn, the same order as after a
                // date change.
                adjustEndAfterStart();

                populateFields();

                break;
            case 2:

                b_2 dateTimeEnd = new b_2(entry.getDateTimeEnd());

                entry.setDateTimeEnd(
                        dateTimeEnd
                                .n(hourOfDay)
                                .o(minute)
                                .o());

                adjustStartAfterEnd();

                populateFields();

                break;
        }
    }
}
