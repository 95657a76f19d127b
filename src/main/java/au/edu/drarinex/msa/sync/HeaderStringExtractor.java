/*
 * Single shared, stateless Func1 that returns a Header's raw value string, read straight from the
 * Retrofit Header without going through CalendarRepository.
 */
package au.edu.drarinex.msa.sync;

import retrofit.client.Header;

import rx.functions.Func1;

final class HeaderStringExtractor implements Func1
{
    private static final HeaderStringExtractor instance = new HeaderStringExtractor();

    private HeaderStringExtractor() {
    }

    public static Func1 getInstance() {
        return instance;
    }

    @Override
    public Object call(Object header) {
        return ((Header) header).getValue();
    }
}
