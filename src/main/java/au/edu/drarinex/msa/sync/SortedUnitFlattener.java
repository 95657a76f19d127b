/*
 * Used in studyPeriodsForYear after toSortedList. It re-emits the start-date-sorted list unit by
 * unit, so the following distinct keeps each study period pair at its earliest position.
 */
package au.edu.drarinex.msa.sync;

import au.edu.drarinex.msa.data.models.Unit;

import java.util.List;

import rx.Observable;
import rx.functions.Func1;

final class SortedUnitFlattener implements Func1 {
        private static final SortedUnitFlattener instance = new SortedUnitFlattener();

        private SortedUnitFlattener() { }

        public static Func1 getInstance() {
            return instance;
        }

        @Override
        public Object call(Object p1) {
            return Observable.from((List<Unit>)p1);
        }
    }
