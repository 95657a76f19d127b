/*
 * Stateless Func1 that turns a list of unit study period locations into an Observable emitting
 * each location in list order, so later steps can handle one location at a time.
 */
package au.edu.drarinex.msa.sync;

import au.edu.drarinex.msa.data.models.UnitStudyPeriodLocation;

import java.util.List;

import rx.Observable;
import rx.functions.Func1;

final class AsObservableLocations implements Func1<List<UnitStudyPeriodLocation>, Observable<UnitStudyPeriodLocation>> {

    // Static singleton instance
    private static final AsObservableLocations INSTANCE = new AsObservableLocations();

    // Private constructor prevents instantiation
    private AsObservableLocations() {
    }

    public static Func1<List<UnitStudyPeriodLocation>, Observable<UnitStudyPeriodLocation>> getInstance() {
        return INSTANCE;
    }

    @Override
    public Observable<UnitStudyPeriodLocation> call(List<UnitStudyPeriodLocation> locations) {
        // Each location is emitted once, then the Observable completes; an empty list completes at
        // once with no emissions, so nothing downstream runs per location.
        return Observable.from(locations);
    }
}
