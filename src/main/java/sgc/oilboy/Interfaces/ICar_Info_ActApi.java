/*
 * Retrofit GET to partyAssetListofVehicles, which sends the user id as a query parameter and
 * returns a list of vehicle records.
 */
package sgc.oilboy.Interfaces;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

import sgc.oilboy.Models.Car_Info_Act_Model;

public interface ICar_Info_ActApi {
    @GET("partyAssetListofVehicles")
    Call<List<Car_Info_Act_Model> > getPartyAssetListofVehicles(@Query("GET_APP_USER_ID") String GET_APP_USER_ID);
}
