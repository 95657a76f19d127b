package au.edu.drarinex.msa.sync;

import android.util.Pair;

import rx.functions.Func1;

/**
 * Used with map, not filter: turns the saved study period pair into true.
 */
final class StudyPeriodValidFilter implements Func1 {
        private static final StudyPeriodValidFilter instance = new StudyPeriodValidFilter();

        private StudyPeriodValidFilter() { }

        public static Func1 getInstance() {
            return instance;
        }

        @Override
        public Object call(Object p1) {
            return UserDataSource.isStudyPeriodPresent((Pair<String,String>) p1);
        }
    }
