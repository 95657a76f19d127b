/*
 * Rx function that casts each emitted value to a List and returns
 * UnitOverviewFragment.loadUnitsForStudyPeriod's result for it, holding the fragment while the
 * subscription lives.
 */
package au.edu.drarinex.msa.presentation.dashboard;

import java.util.List;

import rx.functions.Func1;

final class UnitsListMapper implements Func1 {
    // Classwide private variables
    private final UnitOverviewFragment fragment;
    // Constructor
    private UnitsListMapper(UnitOverviewFragment fragment) {
        this.fragment = fragment;
    }
    // Factory method
    public static Func1 create(UnitOverviewFragment fragment) {
        return new UnitsListMapper(fragment);
    }

    @Override
    public Object call(Object object) {
        return this.fragment.loadUnitsForStudyPeriod((List)object);
    }
}
