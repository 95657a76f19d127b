/*
 * Logs a Throwable, then for Retrofit errors also the request URL and any response body bytes.
 */
package au.edu.drarinex.msa.ui;

import android.util.Log;

import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedByteArray;

public class ErrorReporter {

	public static void logError(Throwable error) {
		Log.e("Error", error.getMessage(), error);
		try {
			// Non-Retrofit errors fail this cast and land in the empty catch, after the message is
			// logged.
			Log.e("Error", ((RetrofitError)error).getUrl());
			Response response = ((RetrofitError)error).getResponse();
			if (response != null)
				Log.e("Error", new String(((TypedByteArray)response.getBody()).getBytes()));
		} catch (Exception e) {
			// Not a RetrofitError, or no readable response details.
		}
	}

}
