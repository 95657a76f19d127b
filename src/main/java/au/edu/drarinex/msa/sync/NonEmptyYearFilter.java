/*
 * Filter predicate in sortedYearsList that passes only non-empty year text, so YearStringToInt
 * never has to parse an empty string. A null string would throw.
 */
package au.edu.drarinex.msa.sync;

import rx.functions.Func1;

final class NonEmptyYearFilter implements Func1 {
        private static final NonEmptyYearFilter instance = new NonEmptyYearFilter();

        private NonEmptyYearFilter() { }

        public static Func1 getInstance() {
            return instance;
        }

        @Override
        public Object call(Object p1) {
            return UserDataSource.isNonEmpty((String)p1);
        }
    }
