/*
 * Holds a shared Retrofit slot and the backend base URL.
 */
package app.core;

import retrofit2.Retrofit;

public class ApiConfig {
    public static Retrofit retrofit;
    public static String baseUrl = "http://localhost:8080/";
}
