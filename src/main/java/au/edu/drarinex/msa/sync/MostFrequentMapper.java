/*
 * Stateless step applied after toList in facultyList. It passes the collected faculty names to
 * UserDataSource.mostFrequent, which returns an empty string when no units exist.
 */
package au.edu.drarinex.msa.sync;

import java.util.List;

import rx.functions.Func1;

final class MostFrequentMapper implements Func1 {
        private static final MostFrequentMapper instance = new MostFrequentMapper();

        private MostFrequentMapper() { }

        public static Func1 getInstance() {
            return instance;
        }

        @Override
        public Object call(Object p1) {
            return UserDataSource.mostFrequent((List<String>)p1);
        }
    }
