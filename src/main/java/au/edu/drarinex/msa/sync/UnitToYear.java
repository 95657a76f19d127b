/*
 * Map step in distinctYears that parses each unit's year text with Integer.parseInt. Empty or
 * non-numeric text throws NumberFormatException, and the stream ends with that error.
 */
package au.edu.drarinex.msa.sync;

import au.edu.drarinex.msa.data.models.Unit;

import rx.functions.Func1;

final class UnitToYear implements Func1 {
        private static final UnitToYear instance = new UnitToYear();

        private UnitToYear() { }

        public static Func1 getInstance() {
            return instance;
        }

        @Override
        public Object call(Object p1) {
            return UserDataSource.parseYear((Unit)p1);
        }
    }
