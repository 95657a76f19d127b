/*
 * Stateless map step in facultyList that takes each unit's faculty. The resulting list is then
 * reduced to its most frequent value.
 */
package au.edu.drarinex.msa.sync;

import au.edu.drarinex.msa.data.models.Unit;

import rx.functions.Func1;

final class UnitToFaculty implements Func1 {
        private static final UnitToFaculty instance = new UnitToFaculty();

        private UnitToFaculty() { }

        public static Func1 getInstance() {
            return instance;
        }

        @Override
        public Object call(Object p1) {
            return ((Unit)p1).getFaculty();
        }
    }
