package sgc.oilboy.Interfaces;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import sgc.oilboy.Models.LoginModel;

public interface ILoginApi {
    // The credentials travel in the request body, out of the URL that servers and proxies log.
    @FormUrlEncoded
    @POST("Login")
    Call<LoginModel> getLogin(@Field("PARM_USER_NAME") String PARM_USER_NAME,@Field("PARM_PASSWORD") String PARM_PASSWORD);
}
