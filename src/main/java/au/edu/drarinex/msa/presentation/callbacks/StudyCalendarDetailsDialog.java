/*
 * Shows the details of one study calendar entry, passed in as a Parcelable argument, filling in
 * subject, content, date and time, location, activity type, unit and first contact. onCreate reads
 * the entry and the app's repository first. onCreateView then runs setupToolbar, bindViews and
 * refreshDetails in that order, so the toolbar and every view field exist before they are filled.
 * Toolbar menu taps, unit row taps and contact taps go through small listener classes that call
 * back into the package-private methods here, which open the editor, a unit outline or the
 * contacts screen. A dismiss listener set from outside is called after the fragment's own
 * dismissal.
 */
package au.edu.drarinex.msa.presentation.callbacks;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import org.joda.time.DateTime;
import org.joda.time.Interval;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.PeriodFormatter;
import au.edu.drarinex.msa.MSA;
import au.edu.drarinex.msa.R;
import au.edu.drarinex.msa.data.models.Contact;
import au.edu.drarinex.msa.data.models.Location;
import au.edu.drarinex.msa.data.models.StudyCalendarEntry;
import au.edu.drarinex.msa.data.models.UnitOutline;
import au.edu.drarinex.msa.presentation.activities.ContactsActivity;
import au.edu.drarinex.msa.presentation.activities.UnitsActivity;
import au.edu.drarinex.msa.presentation.components.SVGImageView;
import au.edu.drarinex.msa.sync.CalendarRepository;
import au.edu.drarinex.msa.ui.CalendarFormats;
import au.edu.drarinex.msa.ui.TextFormatUtils;
import au.edu.drarinex.msa.ui.ThemeUtils;

import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

public class StudyCalendarDetailsDialog extends ToolbarDialogFragment
{
    private StudyCalendarEntry studyEntry;
    private CalendarRepository dataManager;
    private TextView subjectView;
    private TextView contentView;
    private TextView dateTimeView;
    private TextView locationView;
    private TextView presentationDateView;
    private TextView lecturerView;
    private SVGImageView activityTypeIconView;
    private TextView activityTypeHeadingView;
    private TextView activityTypeView;
    private TextView unitNameView;
    private View lecturerContainer;
    private View detailsContainer;
    private View locationContainer;
    private View unitDetailsContainer;
    private View coloredHeading;

    private MSA app;
    private DialogInterface.OnDismissListener dismissListener;

    /**
     * Stores the entry under the "STUDY_ENTRY" key, so onCreate can read it back from the
     * arguments, including when the fragment is recreated.
     */
    public static StudyCalendarDetailsDialog newInstance(StudyCalendarEntry entry)
    {
        StudyCalendarDetailsDialog dialog = new StudyCalendarDetailsDialog();
        Bundle b = new Bundle();
        b.putParcelable("STUDY_ENTRY", entry);
        dialog.setArguments(b);
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // The host activity's application must be MSA, or this cast throws ClassCastException.
        app = (MSA)getActivity().getApplication();
        Bundle b = getArguments();
        if(b != null)
        {
            // Without arguments studyEntry stays null, and refreshDetails then returns early,
            // leaving the inflated layout unfilled.
            studyEntry = b.getParcelable("STUDY_ENTRY");
        }
        dataManager = app.getCalendarRepository();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.planner_study_calendar_details_dialog, container, false);

        setupToolbar(view);

        bindViews(view);

        // Must follow bindViews, because refreshDetails writes into the view fields and clears the
        // toolbar menu that bindViews inflates.
        refreshDetails();

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

        Dialog dialog = getDialog();
        WindowManager.LayoutParams windowParams = dialog.getWindow().getAttributes();
        // Changes the window's attributes object itself, so the fade animation style is used when
        // the dialog shows and hides.
        windowParams.windowAnimations = R.style.FadeDialogAnimation;
    }

    private void bindViews(View view)
    {
        // Resolves colorPrimary against the dialog's context, so the dialog's theme decides the
        // toolbar colour.
        toolbar.setBackgroundColor(ThemeUtils.getThemeColor(getDialog().getContext(), R.attr.colorPrimary));

        subjectView = view.findViewById(R.id.subject);
        contentView = view.findViewById(R.id.content);
        dateTimeView = view.findViewById(R.id.datetime);
        locationView = view.findViewById(R.id.location);
        presentationDateView = view.findViewById(R.id.presentation_date);
        lecturerView = view.findViewById(R.id.lecturer);
        activityTypeHeadingView = view.findViewById(R.id.activity_type_details_heading);
        activityTypeView = view.findViewById(R.id.activity_type);
        unitNameView = view.findViewById(R.id.unit_name);
        activityTypeIconView = view.findViewById(R.id.activity_type_icon);
        lecturerContainer = view.findViewById(R.id.lecturer_container);
        locationContainer = view.findViewById(R.id.location_container);
        detailsContainer = view.findViewById(R.id.details_container);
        unitDetailsContainer = view.findViewById(R.id.unit_details_container);
        coloredHeading = view.findViewById(R.id.colored_heading);

        // The edit menu is inflated for every entry; refreshDetails clears it again for entries
        // that are not user-created.
        toolbar.inflateMenu(R.menu.menu_planner_study_calendar_entry_edit);
        // Menu taps go to onEditMenuItemSelected; the next statement makes the whole parent row of
        // the unit name start the unit outline lookup on tap.
        toolbar.setOnMenuItemClickListener(ToolbarMenuListener.of(this));

        ((View)unitNameView.getParent()).setOnClickListener(UnitDetailsClickListener.of(this));
    }

    /**
     * Returns true for every item, so any tap counts as handled even when its id is not
     * action_edit.
     */
    boolean onEditMenuItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            case R.id.action_edit:
                // Opens the editor for the entry's GUID on the activity's fragment manager; style
                // 2 is DialogFragment.STYLE_NO_FRAME, combined with the app's generic theme.
                android.support.v4.app.DialogFragment dialog = StudyEntryDialogFragment.newInstanceForEntry(studyEntry.getGuid());
                dialog.setStyle(2, ThemeUtils.getGenericThemeStyle(getActivity()));
                dialog.show(getActivity().getSupportFragmentManager(), null);
                // Emits a single null item after a 500 ms delay to the subscriber that
                // ResultAction builds for this dialog.
                Observable.just(null).delay(500, TimeUnit.MILLISECONDS).subscribe(ResultAction.create(this));
                break;
        }

        return true;
    }

    /**
     * Closes this dialog; the argument carries nothing and is ignored.
     */
    void onEditDelayed(Object nothing)
    {
        dismiss();
    }

    /**
     * Looks up the outline by the unit's availability id and attendance mode code, subscribing on
     * the Android main thread and passing the result to UnitOutlineAction.
     */
    void loadUnitAvailability(View view)
    {
        app.getUserDataSource().findOutline(studyEntry.getUnit().getAvailabilityId(), studyEntry.getUnit().getAttendanceModeCode())
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(UnitOutlineAction.create(this));
    }

    /**
     * A null outline only shows a long toast; otherwise UnitsActivity opens with the outline under
     * "targetUnitOutline".
     */
    void openUnitOutline(UnitOutline unit)
    {
        if(unit == null)
            Toast.makeText(getActivity(), R.string.unit_outline_not_available, Toast.LENGTH_LONG).show();
        else
        {
            Intent i = new Intent(getActivity(), UnitsActivity.class);
            i.putExtra("targetUnitOutline", unit);
            startActivity(i);
        }
    }

    private void refreshDetails()
    {
        if(studyEntry == null)
            return;

        // The flags are read before clearChangedFlags is called, so the red highlighting further
        // down uses the values from before that call.
        boolean timeHasChanged = studyEntry.getTimeHasChanged(), locationHasChanged = studyEntry.getLocationHasChanged();
        if(studyEntry.clearChangedFlags())
        {
            app.getCalendarRepository().clearCaches();
        }

        // Entries not created by the user lose the whole toolbar menu, edit action included.
        if(!studyEntry.getIsUserCreated())
            toolbar.getMenu().clear();

        // The title is uppercased, then letter-spaced by applyScaleSpacing with a factor of 0.5.
        setToolbarTitle(TextFormatUtils.applyScaleSpacing(getString(R.string.event_details_title).toUpperCase(), 0.5f));

        // Heading colour order: the unit's own colour; for a user-created entry with no unit, the
        // theme's unit colour; otherwise the dashboard colour.
        if(studyEntry.getUnit() != null)
        {
            coloredHeading.setBackgroundColor(studyEntry.getUnit().getColor(getActivity()));
        }
        else if(studyEntry.getIsUserCreated())
            coloredHeading.setBackgroundColor(ThemeUtils.getUnitColor(getActivity()));
        else
            coloredHeading.setBackgroundColor(ThemeUtils.getDashboardColor(getActivity()));


        subjectView.setText(studyEntry.getSubject());
        contentView.setText(studyEntry.getContent());

        // With a unit, the unit code goes into presentationDateView and the full title into
        // unitNameView; without one, both the code view and the whole unit section are hidden.
        if(studyEntry.getUnit() != null)
        {
            presentationDateView.setVisibility(View.VISIBLE);
            presentationDateView.setText(studyEntry.getUnit().getUnitCode());
            unitNameView.setText(studyEntry.getUnit().getFullTitle());
        }
        else
        {
            presentationDateView.setVisibility(View.GONE);
            unitDetailsContainer.setVisibility(View.GONE);
        }

        // Checked after setText, so content that is null or empty hides the view.
        if(contentView.getText().length() == 0)
        {
            contentView.setVisibility(View.GONE);
        }

        // User-created entries always use the USER icon; others build the path from the activity
        // type code, so code TUT gives "vectors/activity_type_TUT.svg".
        if(studyEntry.getIsUserCreated())
        {
            activityTypeView.setText(getString(R.string.user_created_event_type));
            activityTypeIconView.loadAsset("vectors/activity_type_USER.svg");
        }
        else
        {
            activityTypeView.setText(studyEntry.getActivityType());
            String activityTypeIconPath = "vectors/activity_type_" + studyEntry.getActivityTypeCode() + ".svg";

            // Falls back to the generic icon when this activity type has none
            if (!activityTypeIconView.loadAsset(activityTypeIconPath))
            {
                activityTypeIconView.loadAsset("vectors/activity_type_GENERIC.svg");
            }
        }

        // Both times become Joda DateTimes in the default zone; a start on today's local date
        // shows the "today" string, any other day uses the locale's long date format.
        DateTime startDate = new DateTime(studyEntry.getDateTimeStart());
        DateTime endDate = new DateTime(studyEntry.getDateTimeEnd());

        String dayString = startDate.toLocalDate().equals(DateTime.now().toLocalDate()) ? getString(R.string.today) : startDate.toString(DateTimeFormat.longDate());
        String startTimeString = startDate.toString("HH:mm");
        String endTimeString = endDate.toString("HH:mm");

        PeriodFormatter durationFormat = CalendarFormats.durationFormat(getActivity().getApplicationContext());
        // Formats the period from start to end with the app's duration formatter; an end before
        // the start makes Interval throw IllegalArgumentException.
        String durationString = new Interval(startDate, endDate).toPeriod().toString(durationFormat);

        // A start of 09:00 and an end of 10:30 on another day give something like "<long date>,
        // 09:00 - 10:30 (<duration>)".
        dateTimeView.setText(String.format("%1$s, %2$s - %3$s (%4$s)",
                dayString, startTimeString, endTimeString, durationString));

        // Changed times turn the whole date line red_a200.
        if(timeHasChanged)
        {
            dateTimeView.setTextColor(getResources().getColor(R.color.red_a200));
        }

        // Joins the trimmed name and the building display with a newline, so "Room 2" and "B1"
        // give "Room 2\nB1"; a blank name is skipped, and the building text is not trimmed.
        Location location = studyEntry.getLocation();
        String locationString = "";

        if(location != null)
        {
            if(location.getName() != null && !location.getName().trim().isEmpty())
                locationString += location.getName().trim();

            if(location.getBuildingLocationDisplay() != null && !location.getBuildingLocationDisplay().isEmpty())
            {
                if(!locationString.isEmpty())
                    locationString += "\n";

                locationString += location.getBuildingLocationDisplay();
            }
        }


        // With no location text, the container is taken out of its parent rather than hidden, so
        // it no longer counts as a child of that parent.
        if(locationString.isEmpty())
        {
            ViewGroup parent = (ViewGroup)locationContainer.getParent();
            parent.removeView(locationContainer);
        }
        else
        {
            locationView.setText(locationString);
        }

        if(locationHasChanged)
        {
            locationView.setTextColor(Color.RED);
        }

        // A non-null activity type is put into the activity_type_details_heading format string; a
        // null type uses a separate heading; both are uppercased.
        if(studyEntry.getActivityType() != null)
        {
            activityTypeHeadingView.setText(String.format(getActivity().getString(R.string.activity_type_details_heading), studyEntry.getActivityType()).toUpperCase());
        }
        else
        {
            activityTypeHeadingView.setText(getActivity().getString(R.string.activity_type_null_details_heading).toUpperCase());
        }

        // Only the first contact is shown, and tapping its row opens it; getContacts must not
        // return null, because size() is called on it directly.
        List<Contact> contacts = studyEntry.getContacts();

        if(contacts.size() >= 1)
        {
            Contact contact = contacts.get(0);
            lecturerView.setText(contact.getDisplayName());
            lecturerContainer.setOnClickListener(ContactClickListener.create(this, contact));
        }
        else
        {
            // Without contacts, the lecturer row is removed from detailsContainer, which must be a
            // ViewGroup for this cast.
            ViewGroup parent = (ViewGroup)detailsContainer;
            parent.removeView(lecturerContainer);
        }

        // When nothing is left in detailsContainer, both it and its heading are hidden.
        if(((ViewGroup)detailsContainer).getChildCount() == 0)
        {
            detailsContainer.setVisibility(View.GONE);
            activityTypeHeadingView.setVisibility(View.GONE);
        }
    }

    /**
     * Opens ContactsActivity with the contact under "targetDisplayContact".
     */
    void openContact(Contact contact, View view)
    {
        Intent intent = new Intent(getActivity(), ContactsActivity.class);
        intent.putExtra("targetDisplayContact", contact);
        startActivity(intent);
    }

    /**
     * Holds one listener; a later call replaces it, and null removes it.
     */
    public void setOnDismissListener(DialogInterface.OnDismissListener listener)
    {
        dismissListener = listener;
    }

    @Override
    public void onDismiss(DialogInterface dialog)
    {
        // The fragment's own dismissal runs first; then any stored listener gets the same
        // DialogInterface.
        super.onDismiss(dialog);

        if(dismissListener != null)
            dismissListener.onDismiss(dialog);
    }
}
