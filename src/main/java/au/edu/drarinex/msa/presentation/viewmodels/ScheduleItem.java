/*
 * Holds one schedule row. The start time, note and changed flag are fixed at construction, while
 * the subject and location are set afterwards and stay null until their setters run.
 */
package au.edu.drarinex.msa.presentation.viewmodels;

public class ScheduleItem {
    private org.joda.time.DateTime start;
    private String subject;
    private String location;
    private String note;
    private boolean changed;

    public ScheduleItem(org.joda.time.DateTime start, String note, boolean changed) {
        this.start = start;
        this.changed = changed;
        this.note = note;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public org.joda.time.DateTime getStart() {
        return start;
    }

    public boolean isChanged() {
        return changed;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getNote() {
        return note;
    }
}
