package uz.asdgroup.uzdigitaltv.api;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Path;

import uz.asdgroup.uzdigitaltv.helpers.AppPreferences;
import uz.asdgroup.uzdigitaltv.model.Mobile;

/**
 * Retrofit client of the operator's service. Every method is a POST of a Mobile to
 * {server URL}/{method}; callers parse the reply body with their own deserializers.
 */
public class ApiClient {

    public static <S> S createService(Class<S> serviceClass) {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(AppPreferences.getServerUrl() + "/")
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        return retrofit.create(serviceClass);
    }

    public interface ApiHelper {
        // No leading "/", so the method is resolved under the service path of the base URL.
        @POST("{method}")
        Call<ResponseBody> getData(@Path("method") String method, @Body Mobile body);
    }
}
