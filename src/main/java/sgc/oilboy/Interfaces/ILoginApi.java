package sgc.oilboy.Interfaces;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

import sgc.oilboy.Models.LoginModel;

public interface ILoginApi {
    @GET("Login")
    Call<LoginModel> getLogin(@Query("PARM_USER_NAME") String PARM_USER_NAME,@Query("PARM_PASSWORD") String PARM_PASSWORD);
}
