/*
 * Retrofit GET to UpdateProfileCustomer that fetches one user's profile, by id, as a
 * UserUpdateModel.
 */
package sgc.oilboy.Interfaces;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

import sgc.oilboy.Models.UserUpdateModel;

public interface IUserUpdateApi {
    @GET("UpdateProfileCustomer")
    Call<UserUpdateModel> getUser(@Query("GET_APP_USER_ID") String GET_APP_USER_ID);

}
