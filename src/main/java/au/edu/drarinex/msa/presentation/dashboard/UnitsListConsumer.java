package au.edu.drarinex.msa.presentation.dashboard;

import java.util.List;

import rx.functions.Action1;

/**
 * Rx Action1 that hands each emitted List to UnitOverviewFragment.showUnits. It holds the
 * fragment for as long as the subscription lives.
 */
final class UnitsListConsumer implements Action1 {
    // Classwide private variables
    private final UnitOverviewFragment fragment;
    // Constructor
    private UnitsListConsumer(UnitOverviewFragment fragment) {
        this.fragment = fragment;
    }
    // Factory method
    public static Action1 create(UnitOverviewFragment fragment) {
        return new UnitsListConsumer(fragment);
    }

    @Override
    public void call(Object object) {
        // A non-List emission fails the cast with ClassCastException.
        this.fragment.showUnits((List)object);
    }
}
