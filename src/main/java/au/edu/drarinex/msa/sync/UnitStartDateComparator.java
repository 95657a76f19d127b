/*
 * Func2 comparator passed to toSortedList in studyPeriodsForYear. It returns the start dates'
 * compareTo result, which is negative when the first unit starts earlier, so units end up sorted
 * earliest first.
 */
package au.edu.drarinex.msa.sync;

import au.edu.drarinex.msa.data.models.Unit;

import rx.functions.Func2;

final class UnitStartDateComparator implements Func2 {
        private static final UnitStartDateComparator instance = new UnitStartDateComparator();

        private UnitStartDateComparator() { }

        public static Func2 getInstance() {
            return instance;
        }

        @Override
        public Object call(Object p1, Object p2) {
            return UserDataSource.compareStartDates((Unit)p1,(Unit)p2);
        }
    }
