/*
 * Single shared, stateless Func1. Each Header is cast and passed to
 * CalendarRepository.isEtagHeaderValue, whose return value becomes the mapped item.
 */
package au.edu.drarinex.msa.sync;

import retrofit.client.Header;

import rx.functions.Func1;

final class HeaderDateMapper implements Func1
{
    private static final HeaderDateMapper instance = new HeaderDateMapper();

    private HeaderDateMapper() {
    }

    public static Func1 getInstance() {
        return instance;
    }

    @Override
    public Object call(Object header) {
        return CalendarRepository.isEtagHeaderValue((Header) header);
    }
}
