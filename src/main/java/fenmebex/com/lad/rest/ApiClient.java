package fenmebex.com.lad.rest;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit client for the assessment server. The server's address is the one setting
 * every request reads: the system property lad.server, or the production address.
 */
public class ApiClient {

    public static String getBaseUrl() {
        return System.getProperty("lad.server", "https://assessment.example/");
    }

    public static Retrofit getClient() {
        return new Retrofit.Builder()
                .baseUrl(getBaseUrl())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }
}
