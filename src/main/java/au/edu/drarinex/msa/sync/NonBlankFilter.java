/*
 * Stateless Func1 predicate keeping only strings that ContactRepository.isNotBlank accepts,
 * meaning non-null and non-empty.
 */
package au.edu.drarinex.msa.sync;

import rx.functions.Func1;

final class NonBlankFilter implements Func1<String, Boolean> {

    // Static singleton instance
    private static final NonBlankFilter INSTANCE = new NonBlankFilter();

    // Private constructor prevents instantiation
    private NonBlankFilter() {
    }

    public static Func1<String, Boolean> getInstance() {
        return INSTANCE;
    }

    @Override
    public Boolean call(String f) {
        // A whitespace-only string such as " " still passes, since only emptiness is tested.
        return ContactRepository.isNotBlank(f);
    }
}
