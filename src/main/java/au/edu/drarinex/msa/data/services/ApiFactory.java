package au.edu.drarinex.msa.data.services;

import android.util.Base64;

import au.edu.drarinex.msa.MSA;
import au.edu.drarinex.msa.sync.AccountSession;

import com.e.a.t;
import com.google.a.g;
import com.google.a.j;
import com.google.a.k;
import com.google.a.l;
import com.google.a.p;

import java.lang.reflect.Type;
import java.util.Date;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import retrofit.RequestInterceptor;
import retrofit.RestAdapter;
import retrofit.android.MainThreadExecutor;
import retrofit.client.OkClient;
import retrofit.converter.GsonConverter;

public class ApiFactory {

    /**
     * Builds a service bound to one endpoint. Headers are added per request, so the correlation ID
     * is new each time. Credentials are read at request time, so a later login change applies
     * without recreating the service.
     */
    public static <T> T createService(final Class<T> serviceClass, String endpoint) {
        com.google.a.f gson = new g()
                .a("yyyy-MM-dd'T'HH:mm:ssZ")
                .a(Date.class, new DateDeserializer())
                .a()
                .b();

        // HTTP calls run on the app executor, and callbacks are delivered on the Android main
        // thread.
        RestAdapter.Builder adapterBuilder = new RestAdapter.Builder()
                .setExecutors(MSA.getInstance().getExecutor(), new MainThreadExecutor())
                .setConverter(new GsonConverter(gson))
                .setEndpoint(endpoint)
                .setClient(createClient());

        adapterBuilder.setRequestInterceptor(new RequestInterceptor() {
            @Override
            public void intercept(RequestFacade request) {
                request.addHeader("X-Correlation-ID", UUID.randomUUID().toString());
                request.addHeader("X-Consumer-ID", "elsie-android-1.3.0-2-PRD");
                request.addHeader("X-Caller-ID", "elsie-android-1.3.0-2-PRD");
                AccountSession session = MSA.getInstance().getAccountManager();
                // With no stored credentials, no Authorization header is sent at all.
                if(session.hasCredentials()) {
                    String credentials = session.getUsername() + ":" + session.getPassword();
                    // NO_WRAP keeps the encoded value on one line; a line break would corrupt the
                    // header.
                    String auth = "Basic " + Base64.encodeToString(credentials.getBytes(), Base64.NO_WRAP);
                    request.addHeader("Authorization", auth);
                }
            }
        });

        RestAdapter adapter = adapterBuilder.build();
        return adapter.create(serviceClass);
    }

    private static OkClient createClient() {
        t client = new t();

        client.a(90, TimeUnit.SECONDS);
        client.b(90, TimeUnit.SECONDS);

        return new OkClient(client);
    }

    private static class DateDeserializer implements k {

        @Override
        public Object b(l json, Type typeOfT, j context) throws p {
            return parseDate(json, typeOfT, context);
        }

        /**
         * A parse failure is rethrown with the raw input text, so the failing value shows up in
         * the error.
         */
        public Date parseDate(l json, Type typeOfT, j context) throws p {
            try {
                return a.b.a.e.j.e().b(json.b()).o();
            } catch(IllegalArgumentException e) {
                throw new p("Unparseable date: \"" + json.b());
            }
        }
    }
}
