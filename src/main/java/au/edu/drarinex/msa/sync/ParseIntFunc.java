/*
 * Stateless Func1 that parses a decimal string into an Integer with Integer.parseInt.
 */
package au.edu.drarinex.msa.sync;

import rx.functions.Func1;

final class ParseIntFunc implements Func1<String, Integer> {

    // Static singleton instance
    private static final ParseIntFunc INSTANCE = new ParseIntFunc();

    // Private constructor prevents instantiation
    private ParseIntFunc() {
    }

    public static Func1<String, Integer> getInstance() {
        return INSTANCE;
    }

    @Override
    public Integer call(String s) {
        // "42" gives 42, but empty, non-numeric or null input throws NumberFormatException, which
        // in a map step becomes onError.
        return Integer.parseInt(s);
    }
}
