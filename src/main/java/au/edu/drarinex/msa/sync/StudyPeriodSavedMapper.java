/*
 * Wraps the static UserDataSource.isStudyPeriodPresent as a raw Func1 over pairs of strings.
 */
package au.edu.drarinex.msa.sync;

import android.util.Pair;

import rx.functions.Func1;

/**
 * Turns the saved study period pair into true.
 */
final class StudyPeriodSavedMapper implements Func1 {
        private static final StudyPeriodSavedMapper instance = new StudyPeriodSavedMapper();

        private StudyPeriodSavedMapper() { }

        public static Func1 getInstance() {
            return instance;
        }

        @Override
        public Object call(Object p1) {
            // The result comes from isStudyPeriodPresent; the generic cast is unchecked, so only
            // the Pair type is verified at runtime.
            return UserDataSource.isStudyPeriodPresent((Pair<String,String>) p1);
        }
    }
