/*
 * Holds one assessment task parsed from JSON and stored as a SugarRecord row for the signed-in
 * user, also passed around as a Parcel. Its learning-outcome ids arrive from JSON as a list, which
 * is not a database column; save() encodes that list into a JSON string column and
 * getUnitLearningOutcomes() decodes it back. Parcel write and read must keep the same field order.
 */
package au.edu.drarinex.msa.data.models;

import android.os.Parcel;
import android.os.Parcelable;

import au.edu.drarinex.msa.MSA;

import com.orm.dsl.Ignore;
import com.orm.SugarRecord;
import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class Assessment extends SugarRecord implements Parcelable {
    /**
     * The JSON "id" maps here, apart from the row id SugarRecord keeps.
     */
    @Expose
    @SerializedName("id")
    private Integer remoteId;

    @Expose
    private String time;

    @Expose
    private String week;

    @Expose
    private String task;

    @Expose
    private Integer weighting;


    @Expose
    private String day;

    @Expose
    private String information;

    private User user;

    /**
     * Filled by Gson from JSON but skipped by the ORM; the string field below is its stored form.
     */
    @Ignore
    @Expose
    @SerializedName("unitLearningOutcomes")
    private List<Integer> unitLearningOutcomesList;
    /**
     * JSON text of the outcome list, written by save(); a list of 1 and 3 is stored as "[1,3]".
     */
    private String unitLearningOutcomes;

    public Assessment() {}

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public Integer getRemoteId() {
        return remoteId;
    }

    public void setRemoteId(Integer remoteId) {
        this.remoteId = remoteId;
    }

    public String getInformation() {
        return information;
    }

    public void setInformation(String information) {
        this.information = information;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getTask() {
        return task;
    }

    public void setTask(String task) {
        this.task = task;
    }

    public Integer getWeighting() {
        return weighting;
    }

    public void setWeighting(Integer weighting) {
        this.weighting = weighting;
    }

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public String getWeek() {
        return week;
    }

    public void setWeek(String week) {
        this.week = week;
    }

    /**
     * A non-empty stored string wins and replaces the in-memory list with a freshly parsed one;
     * otherwise the list as set by Gson or the parcel is returned, possibly null.
     */
    public List<Integer> getUnitLearningOutcomes() {

        if (unitLearningOutcomes != null && !unitLearningOutcomes.isEmpty()) {
            final Type type = new TypeToken<List<Integer>>() { }.getType();

            unitLearningOutcomesList = new Gson().fromJson(unitLearningOutcomes, type);
        }

        return unitLearningOutcomesList;
    }

    @Override
    public long save() {
        // Every save takes the signed-in user as owner.
        user = MSA.getInstance().getAccountManager().getCurrentUser();

        // Encoding here keeps the column in step with the list; a null list is stored as the text
        // "null", which parses back to null.
        unitLearningOutcomes = new Gson().toJson(unitLearningOutcomesList);

        return super.save();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Field order must match the Parcel constructor.
        dest.writeParcelable(this.user, 0);
        dest.writeValue(this.remoteId);
        dest.writeString(this.information);
        dest.writeString(this.time);
        dest.writeString(this.task);
        dest.writeValue(this.weighting);
        dest.writeString(this.day);
        dest.writeString(this.week);
        // Both the list and its JSON string are carried, so getUnitLearningOutcomes() gives the
        // same answer on the receiving side.
        dest.writeList(this.unitLearningOutcomesList);
        dest.writeString(this.unitLearningOutcomes);
    }

    protected Assessment(Parcel in) {
        this.user = in.readParcelable(User.class.getClassLoader());
        this.remoteId = (Integer) in.readValue(Integer.class.getClassLoader());
        this.information = in.readString();
        this.time = in.readString();
        this.task = in.readString();
        this.weighting = (Integer) in.readValue(Integer.class.getClassLoader());
        this.day = in.readString();
        this.week = in.readString();
        // readList fills an existing list, so an empty one is created first; a list written as
        // null therefore reads back as empty.
        this.unitLearningOutcomesList = new ArrayList<Integer>();
        in.readList(this.unitLearningOutcomesList, List.class.getClassLoader());
        this.unitLearningOutcomes = in.readString();
    }

    public static final Parcelable.Creator<Assessment> CREATOR = new Parcelable.Creator<Assessment>() {
        public Assessment createFromParcel(Parcel source) {
            return new Assessment(source);
        }

        public Assessment[] newArray(int size) {
            return new Assessment[size];
        }
    };
}
