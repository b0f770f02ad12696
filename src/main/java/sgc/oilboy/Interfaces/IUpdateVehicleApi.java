/*
 * Retrofit POST to updatePartyAsset with an UpdateVehicleModel body, which reads the reply as one
 * Integer.
 */
package sgc.oilboy.Interfaces;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

import sgc.oilboy.Models.UpdateVehicleModel;

public interface IUpdateVehicleApi {

    @POST("updatePartyAsset")
    Call<Integer> update(@Body UpdateVehicleModel updateVehicleModel);
}
