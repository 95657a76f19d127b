/*
 * Single shared, stateless Func1 that maps a Retrofit Header to the string from getValue, with no
 * lookup or change beyond the cast.
 */
package au.edu.drarinex.msa.sync;

import retrofit.client.Header;

import rx.functions.Func1;

final class HeaderValueExtractor implements Func1
{
    private static final HeaderValueExtractor instance = new HeaderValueExtractor();

    private HeaderValueExtractor() {
    }

    public static Func1 getInstance() {
        return instance;
    }

    @Override
    public Object call(Object header) {
        return ((Header) header).getValue();
    }
}
