/*
 * flatMap step in syncStudentUnits. It uses UserDataSource.unitsOf to emit each unit of the
 * response separately, so the year filter and the per-unit database sync handle units one at a
 * time.
 */
package au.edu.drarinex.msa.sync;

import au.edu.drarinex.msa.data.services.dto.GetStudentUnitsResponse;

import rx.functions.Func1;

final class UnitsResponseToList implements Func1 {
        private static final UnitsResponseToList instance = new UnitsResponseToList();

        private UnitsResponseToList() { }

        public static Func1 getInstance() {
            return instance;
        }

        @Override
        public Object call(Object p1) {
            return UserDataSource.unitsOf((GetStudentUnitsResponse) p1);
        }
    }
