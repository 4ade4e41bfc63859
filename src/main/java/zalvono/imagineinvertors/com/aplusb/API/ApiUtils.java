/*
 * Builds the APIService proxy from the fixed base URL through RetrofitClient; the class cannot be
 * instantiated.
 */
package zalvono.imagineinvertors.com.aplusb.API;

public class ApiUtils {

    private ApiUtils() {
    }

    public static final String BASE_URL = "https://www.backend.example/json/";

    public static APIService getAPIService() {

        return RetrofitClient.getClient(BASE_URL).create(APIService.class);
    }

}
