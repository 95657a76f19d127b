/*
 * Stateless shared function that casts each emitted item to AddStudyEntryResponse and returns
 * CalendarRepository.isAdded for it. An item of any other type fails with ClassCastException.
 */
package au.edu.drarinex.msa.sync;

import au.edu.drarinex.msa.data.services.dto.AddStudyEntryResponse;

import rx.functions.Func1;

final class StudyEntryMapper implements Func1 {
        private static final StudyEntryMapper instance = new StudyEntryMapper();

        private StudyEntryMapper() { }

        public static Func1 getInstance() {
            return instance;
        }

        @Override
        public Object call(Object p1) {
            return CalendarRepository.isAdded((AddStudyEntryResponse)p1);
        }
    }
