package unp.com.codezync.unp.unpandroid.retrofitpost.data.remote;

public class ApiUtils {

    private ApiUtils() {
    }

    /**
     * Base URL for Retrofit; it ends in a slash so relative endpoint paths append to it. The
     * system property unp.api.base points it at another server, such as the stand-in one.
     */
    public static final String BASE_URL = System.getProperty("unp.api.base", "https://api.party-portal.example/");

    public static APIService getAPIService() {
        // A fresh APIService proxy is created on every call from the client RetrofitClient
        // returns.
        return RetrofitClient.getClient(BASE_URL).create(APIService.class);
    }

}
