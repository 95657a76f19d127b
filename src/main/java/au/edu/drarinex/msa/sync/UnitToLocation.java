/*
 * Map step in locationsForYear that builds a UnitStudyPeriodLocation from each unit's study period
 * code and location code. The following distinct then compares these objects.
 */
package au.edu.drarinex.msa.sync;

import au.edu.drarinex.msa.data.models.Unit;

import rx.functions.Func1;

final class UnitToLocation implements Func1 {
        private static final UnitToLocation instance = new UnitToLocation();

        private UnitToLocation() { }

        public static Func1 getInstance() {
            return instance;
        }

        @Override
        public Object call(Object p1) {
            return UserDataSource.toStudyPeriodLocation((Unit)p1);
        }
    }
