/*
 * Map step in studyPeriodsForYear that turns each sorted unit into a study period code-and-name
 * pair. The following distinct then drops repeated pairs.
 */
package au.edu.drarinex.msa.sync;

import au.edu.drarinex.msa.data.models.Unit;

import rx.functions.Func1;

final class UnitToPair implements Func1 {
        private static final UnitToPair instance = new UnitToPair();

        private UnitToPair() { }

        public static Func1 getInstance() {
            return instance;
        }

        @Override
        public Object call(Object p1) {
            return UserDataSource.toStudyPeriodPair((Unit)p1);
        }
    }
