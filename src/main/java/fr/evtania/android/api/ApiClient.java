/*
 * Static helpers shared by the API tasks: they build the Retrofit adapter with a Gson converter,
 * turn the stored token into an Authorization header, and map a numeric role to a URL path
 * segment.
 */
package fr.evtania.android.api;

import android.content.Context;

import fr.evtania.android.UserPrefs;

import retrofit.RestAdapter;
import retrofit.converter.GsonConverter;

public class ApiClient {
    /**
     * Returns "Bearer " plus the token only when UserPrefs reports a connection and a token is
     * stored; otherwise returns null.
     */
    public static String getAuthorizationHeader(Context context) {
        String authToken = null;
        if (UserPrefs.isConnected(context)) {
            String userToken = UserPrefs.getToken(context);
            if (userToken != null) {
                authToken = "Bearer " + userToken;
            }
        }
        return authToken;
    }

    /**
     * Role 2 maps to serviceproviders; 1 and every other value, including 0, fall back to
     * servicerequesters.
     */
    public static String getRolePath(short role) {
        switch (role) {
            case 2:
                return "serviceproviders";
            case 1:
            default:
                return "servicerequesters";
        }
    }

    private static final String API_URL = "https://ws.example/api";

    /**
     * When the system property evtania.api.url is set, it replaces the built-in endpoint.
     */
    public static RestAdapter createRestAdapter() {
        return new RestAdapter.Builder()
                .setEndpoint(System.getProperty("evtania.api.url", API_URL))
                .setConverter(
                        new GsonConverter(createGson())
                )
                .build();
    }

    /**
     * This date pattern applies both when responses are decoded and when UpdateUserTask serializes
     * the returned user.
     */
    public static com.google.gson.Gson createGson() {
        return new com.google.gson.GsonBuilder()
                .setDateFormat("yyyy-MM-dd'T'HH:mm:ssZ")
                .create();
    }
}
