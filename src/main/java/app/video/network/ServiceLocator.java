/*
 * Builds the Retrofit lazily on first use and keeps it in a static field.
 */
package app.video.network;

import android.os.Handler;
import android.os.Looper;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Gives the Retrofit of the app's server, one shared by every call, so its HTTP client and
 * connections are reused. The base URL is the system property galrovio.api, by default the
 * stand-in server on this machine; a new client is built when it changes.
 */
public class ServiceLocator {

    private static Retrofit retrofit;

    public static Retrofit getClient() {
        // The property is read on every call, so tests can point the client at their own server
        // with System.setProperty before a screen starts.
        String baseUrl = System.getProperty("galrovio.api", "http://localhost:8080/");
        if (retrofit == null || !retrofit.baseUrl().toString().equals(baseUrl))
            retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .addConverterFactory(GsonConverterFactory.create())
                    .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                    .build();
        return retrofit;
    }
}
