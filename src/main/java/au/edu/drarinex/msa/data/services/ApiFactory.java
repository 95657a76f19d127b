/*
 * Builds Retrofit service proxies that share one request setup. JSON goes through a Gson that maps
 * only Expose-marked fields and parses dates with the Joda ISO parser. Requests run on the app
 * executor with callbacks on the Android main thread. Every request gets correlation and client
 * headers, plus Basic auth when the session holds credentials. apiEndpoint can swap the server
 * root through a system property.
 */
package au.edu.drarinex.msa.data.services;

import android.util.Base64;

import au.edu.drarinex.msa.MSA;
import au.edu.drarinex.msa.sync.AccountSession;

import com.squareup.okhttp.OkHttpClient;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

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

    public static <T> T createService(final Class<T> serviceClass, String endpoint) {
        com.google.gson.Gson gson = new GsonBuilder()
                .setDateFormat("yyyy-MM-dd'T'HH:mm:ssZ")
                .registerTypeAdapter(Date.class, new DateDeserializer())
                .excludeFieldsWithoutExposeAnnotation()
                .create();

        RestAdapter.Builder adapterBuilder = new RestAdapter.Builder()
                .setExecutors(MSA.getInstance().getExecutor(), new MainThreadExecutor())
                .setConverter(new GsonConverter(gson))
                .setEndpoint(apiEndpoint(endpoint))
                .setClient(createClient());

        adapterBuilder.setRequestInterceptor(new RequestInterceptor() {
            @Override
            public void intercept(RequestFacade request) {
                request.addHeader("X-Correlation-ID", UUID.randomUUID().toString());
                request.addHeader("X-Consumer-ID", "elsie-android-1.3.0-2-PRD");
                request.addHeader("X-Caller-ID", "elsie-android-1.3.0-2-PRD");
                AccountSession session = MSA.getInstance().getAccountManager();
                if(session.hasCredentials()) {
                    String credentials = session.getAccountName() + ":" + session.getPassword();
                    String auth = "Basic " + Base64.encodeToString(credentials.getBytes(), Base64.NO_WRAP);
                    request.addHeader("Authorization", auth);
                }
            }
        });

        RestAdapter adapter = adapterBuilder.build();
        return adapter.create(serviceClass);
    }

    /**
     * With the system property msa.api set (e.g. http://127.0.0.1:8089), the endpoint's scheme and
     * host are replaced by it and the path stays; unset, the endpoint is used as written.
     */
    static String apiEndpoint(String endpoint) {
        String api = System.getProperty("msa.api");
        if(api == null || api.isEmpty()) {
            return endpoint;
        }
        // The pattern strips a lowercase scheme and the host, with any port, up to the first
        // slash, so an endpoint ending in /v2 keeps /v2 after the new root. An endpoint whose
        // scheme has capitals does not match, and it is appended whole.
        return api + endpoint.replaceFirst("^[a-z]+://[^/]+", "");
    }

    private static OkClient createClient() {
        OkHttpClient client = new OkHttpClient();

        // Connect and read each wait up to 90 seconds before the call fails.
        client.setConnectTimeout(90, TimeUnit.SECONDS);
        client.setReadTimeout(90, TimeUnit.SECONDS);

        return new OkClient(client);
    }

    private static class DateDeserializer implements JsonDeserializer {

        @Override
        public Object deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            return parseDate(json, typeOfT, context);
        }

        /**
         * Accepts ISO 8601 dates with or without a time or an offset. Joda signals a bad string
         * with IllegalArgumentException, which becomes a JsonParseException so that Gson reports a
         * parse failure.
         */
        public Date parseDate(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            try {
                return org.joda.time.format.ISODateTimeFormat.dateTimeParser().parseDateTime(json.getAsString()).toDate();
            } catch(IllegalArgumentException e) {
                throw new JsonParseException("Unparseable date: \"" + json.getAsString());
            }
        }
    }
}
