/*
 * Map step at the end of latestStudyPeriod. The input is the first unit, or null from
 * firstOrDefault when there are none; null becomes the pair ("1", "Semester 1").
 */
package au.edu.drarinex.msa.sync;

import au.edu.drarinex.msa.data.models.Unit;

import rx.functions.Func1;

final class UnitToStudyPeriodPair implements Func1 {
        private static final UnitToStudyPeriodPair instance = new UnitToStudyPeriodPair();

        private UnitToStudyPeriodPair() { }

        public static Func1 getInstance() {
            return instance;
        }

        @Override
        public Object call(Object p1) {
            return UserDataSource.studyPeriodOf((Unit)p1);
        }
    }
