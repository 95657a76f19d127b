/*
 * Shared stateless flatMap step in facultyList. It casts the emitted List<Unit> and re-emits its
 * units one by one in list order, so UnitToFaculty can map each unit separately.
 */
package au.edu.drarinex.msa.sync;

import au.edu.drarinex.msa.data.models.Unit;

import java.util.List;

import rx.Observable;
import rx.functions.Func1;

final class FacultyListFlattener implements Func1 {
        private static final FacultyListFlattener instance = new FacultyListFlattener();

        private FacultyListFlattener() { }

        public static Func1 getInstance() {
            return instance;
        }

        @Override
        public Object call(Object p1) {
            return Observable.from((List<Unit>)p1);
        }
    }
