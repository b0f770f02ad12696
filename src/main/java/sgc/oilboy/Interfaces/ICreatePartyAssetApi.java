/*
 * Retrofit POST to addPartyAsset that sends an AddVehicleModel as the body and returns one
 * ReturnPartyAssetModel.
 */
package sgc.oilboy.Interfaces;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

import sgc.oilboy.Models.AddVehicleModel;
import sgc.oilboy.Models.ReturnPartyAssetModel;

public interface ICreatePartyAssetApi {
    @POST("addPartyAsset")
    Call<ReturnPartyAssetModel> addVehicle(@Body AddVehicleModel addVehicleModel);
}
