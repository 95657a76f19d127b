/*
 * Per-call predicate built by locationsForYear. It compares each unit's year text with
 * String.valueOf of the captured year, so 2015 matches only the text "2015".
 */
package au.edu.drarinex.msa.sync;

import au.edu.drarinex.msa.data.models.Unit;

import rx.functions.Func1;

final class YearMatchFilter implements Func1 {
        private final Integer year;

        private YearMatchFilter(Integer year) {
            this.year = year;
        }

        public static Func1 create(Integer year) {
            return new YearMatchFilter(year);
        }

        @Override
        public Object call(Object p1) {
            return UserDataSource.isUnitInYear(year,(Unit)p1);
        }
    }
