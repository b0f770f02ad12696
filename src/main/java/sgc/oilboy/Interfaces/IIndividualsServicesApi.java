/*
 * Retrofit GET to PeriodicMaintenanceIndividuals, which sends both ids as query parameters and
 * returns a list of CustomPackageModel entries.
 */
package sgc.oilboy.Interfaces;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

import sgc.oilboy.Models.CustomPackageModel;

public interface IIndividualsServicesApi {
    @GET("PeriodicMaintenanceIndividuals")
    Call<List<CustomPackageModel> > getIndividuals(@Query("SERVICE_TYPE_ID") String SERVICE_TYPE_ID, @Query("VEHICLE_CAT_ID") String VEHICLE_CAT_ID);
}
