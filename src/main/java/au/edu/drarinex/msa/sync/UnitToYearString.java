/*
 * Map step in sortedYearsList that keeps the raw year text. This lets distinct and the non-empty
 * filter run before any parsing, unlike UnitToYear.
 */
package au.edu.drarinex.msa.sync;

import au.edu.drarinex.msa.data.models.Unit;

import rx.functions.Func1;

final class UnitToYearString implements Func1 {
        private static final UnitToYearString instance = new UnitToYearString();

        private UnitToYearString() { }

        public static Func1 getInstance() {
            return instance;
        }

        @Override
        public Object call(Object p1) {
            return ((Unit)p1).getAvailableYear();
        }
    }
