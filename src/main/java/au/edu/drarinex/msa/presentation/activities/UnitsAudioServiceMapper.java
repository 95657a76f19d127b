/*
 * Stateless raw RxJava Func1 that maps each AudioService to the result of
 * UnitsActivity.isServiceReady, and because it has no fields one shared instance serves every
 * caller.
 */
package au.edu.drarinex.msa.presentation.activities;

import au.edu.drarinex.msa.services.AudioService;

import rx.functions.Func1;

final class UnitsAudioServiceMapper implements Func1 {
    private static final UnitsAudioServiceMapper INSTANCE = new UnitsAudioServiceMapper();


    private UnitsAudioServiceMapper() {}


    public static Func1 get() {
        return INSTANCE;
    }


    @Override public Object call(Object service) {
        return UnitsActivity.isServiceReady((AudioService) service);
    }
}
