package au.edu.drarinex.msa.presentation.viewmodels;

import android.content.Context;
import android.graphics.RectF;
import android.util.Log;

import au.edu.drarinex.msa.R;
import au.edu.drarinex.msa.data.models.Contact;
import au.edu.drarinex.msa.data.models.StudyCalendarEntry;

import java.util.List;

/**
 * Display tile for one calendar entry. It copies every field of the source entry into the
 * superclass and adds layout state (column count, column, column span, bounds) and preformatted
 * text for drawing.
 */
public class StudyCalendarEntryTile extends StudyCalendarEntry {
    private String timeRange;
    private String locationText;
    private org.joda.time.DateTime startTime;
    private org.joda.time.DateTime endTime;
    private String contactName;
    private RectF bounds;
    private int columnCount;
    private int column;
    private int columnSpan;
    private Context context;
    private StudyCalendarEntry entry;

    public StudyCalendarEntryTile(Context context, StudyCalendarEntry studyCalendarEntry) {
        // Only entries with activity type code "DD" pass a start built through minusMinutes(30) instead
        // of the original. The null check keeps a missing code from throwing.
        super (studyCalendarEntry.getUser(), studyCalendarEntry.getGuid(), studyCalendarEntry.getActivityTypeCode() != null && studyCalendarEntry.getActivityTypeCode().equals("DD") ?
                new org.joda.time.DateTime(studyCalendarEntry.getDateTimeStart()).minusMinutes(30).toDate() :
                studyCalendarEntry.getDateTimeStart(), studyCalendarEntry.getDateTimeEnd(),
                studyCalendarEntry.getTimeHasChanged(), studyCalendarEntry.getSubject(), studyCalendarEntry.getActivityType(),
                studyCalendarEntry.getActivityTypeCode(), studyCalendarEntry.getLocation(), studyCalendarEntry.getLocationHasChanged(),
                studyCalendarEntry.getHasAttachments(), studyCalendarEntry.getDateTimeCreated(), studyCalendarEntry.getDateTimeLastModified(), studyCalendarEntry.getContent(),
                studyCalendarEntry.getIsUserCreated(), studyCalendarEntry.getIsDeleted(), studyCalendarEntry.getHasChanged(), studyCalendarEntry.getUnit());
        this.context = context;
        this.entry = studyCalendarEntry;
        setId(studyCalendarEntry.getId());
        // The defaults are column count 1, column 0 and column span 1. The span has no setter,
        // so it stays 1.
        columnCount = 1;
        column = 0;
        columnSpan = 1;
        bounds = new RectF();

        // locationText stays null when the entry has no location.
        if (getLocation() != null)
            locationText = getLocation().getSingleLocationDisplay(context.getString(R.string.not_specified));

        // This uses this tile's getDateTimeStart(), not the source entry's.
        timeRange = String.format("%1$s-%2$s", new org.joda.time.DateTime(getDateTimeStart()).toString("HH:mm"),
                new org.joda.time.DateTime(getDateTimeEnd()).toString("HH:mm"));

        startTime = new org.joda.time.DateTime(getDateTimeStart());
        endTime = new org.joda.time.DateTime(getDateTimeEnd());

        // Contacts come from the source entry because the superclass constructor is not given
        // them. Only the first contact's name is kept, and it stays null when the list is empty.
        List<Contact> contacts = studyCalendarEntry.getContacts();

        if (!contacts.isEmpty())
            contactName = contacts.get(0).getDisplayName();
    }

    public int getColumnCount() {
        return columnCount;
    }

    public void setColumnCount(int columnCount) {
        this.columnCount = columnCount;
    }

    public int getColumnSpan() {
        return columnSpan;
    }

    public int getColumn() {
        return column;
    }

    public void setColumn(int column) {
        this.column = column;
    }

    public RectF getBounds() {
        return bounds;
    }

    public String getLocationText() {
        return locationText;
    }

    public String getTimeRange() {
        return timeRange;
    }

    public org.joda.time.DateTime getStart() {
        return startTime;
    }

    public org.joda.time.DateTime getEnd() {
        return endTime;
    }

    public String getContactName() {
        return contactName;
    }

    /**
     * The entry this tile was made from, which its details dialog saves through.
     */
    public StudyCalendarEntry getEntry() {
        return entry;
    }

    /**
     * A tile only logs here, so it is never saved or deleted through this object.
     */
    @Override
    public long save() {
        Log.e("Viewmodel", "Cannot save a viewmodel");
        return -1;
    }

    @Override
    public boolean delete() {
        Log.e("Viewmodel", "Cannot delete a viewmodel");
        return false;
    }
}
