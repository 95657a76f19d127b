/*
 * Per-query predicate built by findUnits. It captures statuses, year and study period once, then
 * tests each unit through UserDataSource.matchesFilter, where any null criterion matches every
 * unit.
 */
package au.edu.drarinex.msa.sync;

import au.edu.drarinex.msa.data.models.Unit;

import java.util.List;

import rx.functions.Func1;

final class UnitMatchFilter implements Func1 {
        private final List<String> statuses;
        private final Integer year;
        private final String studyPeriod;

        private UnitMatchFilter(List<String> statuses, Integer year, String studyPeriod) {
            this.statuses = statuses;
            this.year = year;
            this.studyPeriod = studyPeriod;
        }

        public static Func1 create(List<String> statuses, Integer year, String studyPeriod) {
            return new UnitMatchFilter(statuses, year, studyPeriod);
        }

        @Override
        public Object call(Object p1) {
            // Example: with null statuses, year 2015 and period "1", a unit with year text "2015"
            // and period code "1" passes whatever its status.
            return UserDataSource.matchesFilter(statuses, year, studyPeriod, (Unit)p1);
        }
    }
