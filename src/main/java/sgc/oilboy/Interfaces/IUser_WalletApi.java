/*
 * Retrofit GET to user_Wallet that returns one User_Wallet_Model for the user id sent as a query
 * parameter.
 */
package sgc.oilboy.Interfaces;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

import sgc.oilboy.Models.User_Wallet_Model;

public interface IUser_WalletApi {
    @GET("user_Wallet")
    Call<User_Wallet_Model> getWallet(@Query("PARM_APP_USER_ID") String PARM_APP_USER_ID);
}
