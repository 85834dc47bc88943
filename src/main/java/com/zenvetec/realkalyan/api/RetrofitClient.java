package com.zenvetec.realkalyan.api;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * One Retrofit for the server named by the system property "realkalyan.server"
 * (default http://127.0.0.1:8080/). It is rebuilt when the property changes.
 */
public class RetrofitClient {

    public static final String SERVER_PROPERTY = "realkalyan.server";
    private static final String DEFAULT_SERVER = "http://127.0.0.1:8080/";

    /**
     * Guarded by the class lock in getRetrofit(). builtFor holds the address the current instance
     * was built for.
     */
    private static Retrofit retrofit;
    private static String builtFor;

    /** The server's base address, ending in "/". */
    public static String server() {
        // The value is used as given. Retrofit's baseUrl throws if the address's path does not end
        // in "/".
        return System.getProperty(SERVER_PROPERTY, DEFAULT_SERVER);
    }

    public static synchronized Retrofit getRetrofit() {
        String url = server();
        // Rebuilt on first use, or when the property has changed since the last build. Services
        // created from an earlier instance keep the old address.
        if (retrofit == null || !url.equals(builtFor)) {
            final Handler main = new Handler(Looper.getMainLooper());
            retrofit = new Retrofit.Builder()
                    .baseUrl(url)
                    .addConverterFactory(GsonConverterFactory.create())
                    .callbackExecutor(new Executor() {
                        @Override
                        public void execute(Runnable command) {
                            main.post(command); // callbacks on the main thread, where the screens update views
                        }
                    })
                    .build();
            builtFor = url;
        }
        return retrofit;
    }
}
