/*
 * Last map step of sortedYearsList. It parses the non-empty year text left by the filter;
 * non-numeric text throws NumberFormatException and fails the cached stream.
 */
package au.edu.drarinex.msa.sync;

import rx.functions.Func1;

final class YearStringToInt implements Func1 {
        private static final YearStringToInt instance = new YearStringToInt();

        private YearStringToInt() { }

        public static Func1 getInstance() {
            return instance;
        }

        @Override
        public Object call(Object p1) {
            return Integer.parseInt((String)p1);
        }
    }
