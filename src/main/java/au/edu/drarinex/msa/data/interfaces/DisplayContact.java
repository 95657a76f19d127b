/*
 * Parcelable contract for contacts shown on screen; each getter returns display-ready text, and
 * campus or room details are supplied by the caller.
 */
package au.edu.drarinex.msa.data.interfaces;

import android.os.Parcelable;

public interface DisplayContact extends Parcelable {
    String getDisplayName();
    String getDisplaySubheading(String campus);
    String getDisplayLocation(String building, String floor, String room);
    String getDisplayPhone(String campus);
    String getDisplayEmail();
    String getDisplayNotes();
    String getDisplayFaculty();
}
