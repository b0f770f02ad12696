/*
 * Retrofit POST to sendSMS that passes the message and the number as URL query parameters.
 */
package sgc.oilboy.Interfaces;

import retrofit2.Call;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface ISMSApi {
    @POST("sendSMS")
    Call<String> send(@Query("sms") String sms, @Query("toNum") String toNum);
}
