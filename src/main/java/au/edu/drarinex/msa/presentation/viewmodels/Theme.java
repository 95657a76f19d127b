/*
 * Describes a selectable theme by name, title resource, optional icon and the destination it
 * applies to, with an enabled flag that starts false in both public constructors. It implements
 * Parcelable so it can travel in an Intent or Bundle, and writeToParcel and the Parcel constructor
 * must handle the same fields in the same order.
 */
package au.edu.drarinex.msa.presentation.viewmodels;

import android.os.Parcel;
import android.os.Parcelable;

public class Theme implements Parcelable {
    public enum Destination {Dashboard, Unit};
    public boolean enabled;

    public String name;
    public int iconId;
    public int titleId;
    public Destination destination;

    /**
     * A theme built with an icon targets the Dashboard.
     */
    public Theme(final int iconId, final int titleId, final String name) {
        this.iconId = iconId;
        this.name = name;
        this.enabled = false;
        this.titleId = titleId;
        this.destination = Destination.Dashboard;
    }

    /**
     * Without an icon, the id is 0 and the destination is Unit.
     */
    public Theme(final int titleId, final String name) {
        this.iconId = 0;
        this.name = name;
        this.enabled = false;
        this.titleId = titleId;
        this.destination = Destination.Unit;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.iconId);
        dest.writeInt(this.titleId);
        dest.writeString(this.name);
        dest.writeByte(this.enabled ? (byte) 1 : (byte) 0);
        // A null destination is written as -1, otherwise its ordinal, so Unit is written as 1 and
        // read back through Destination.values()[1]; reordering the enum constants therefore
        // changes what written ordinals mean.
        dest.writeInt(this.destination == null ? -1 : this.destination.ordinal());
    }

    protected Theme(Parcel in) {
        this.iconId = in.readInt();
        this.titleId = in.readInt();
        this.name = in.readString();
        this.enabled = in.readByte() != 0;
        int tmpDestination = in.readInt();
        this.destination = tmpDestination == -1 ? null : Destination.values()[tmpDestination];
    }

    /**
     * Android looks up this static CREATOR field to rebuild Themes from a Parcel.
     */
    public static final Parcelable.Creator<Theme> CREATOR = new Parcelable.Creator<Theme>() {
        public Theme createFromParcel(Parcel source) {
            return new Theme(source);
        }

        public Theme[] newArray(int size) {
            return new Theme[size];
        }
    };
}
