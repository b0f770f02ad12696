/*
 * Retrofit GET to Number_of_Counts for one user id, which returns a list of count records.
 */
package sgc.oilboy.Interfaces;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

import sgc.oilboy.Models.Number_Of_Counts_Model;

public interface INumberOfCountsApi {
    @GET("Number_of_Counts")
    Call<List<Number_Of_Counts_Model> > getNumberOfCounts(@Query("GET_APP_USER_ID") String GET_APP_USER_ID);
}
