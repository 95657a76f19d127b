/*
 * A rel/href pair read from a response's links by Gson that can also travel between Android
 * components as a Parcelable. writeToParcel writes the two strings, the Parcel constructor reads
 * them back, and CREATOR rebuilds single items or arrays from a Parcel.
 */
package au.edu.drarinex.msa.data.services.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;

public class ResponseLink implements Parcelable
{
    @Expose
    private String rel;
    @Expose
    private String href;

    public String getRel() {
        return rel;
    }

    public String getHref() {
        return href;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes rel before href; the Parcel constructor must read them in this same order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.rel);
        dest.writeString(this.href);
    }

    public ResponseLink() {
    }

    /**
     * Reads rel then href, matching the write order, so both fields come back with their own
     * values.
     */
    protected ResponseLink(Parcel in) {
        this.rel = in.readString();
        this.href = in.readString();
    }

    public static final Parcelable.Creator<ResponseLink> CREATOR = new Parcelable.Creator<ResponseLink>() {
        @Override
        public ResponseLink createFromParcel(Parcel source) {
            return new ResponseLink(source);
        }

        @Override
        public ResponseLink[] newArray(int size) {
            return new ResponseLink[size];
        }
    };
}
