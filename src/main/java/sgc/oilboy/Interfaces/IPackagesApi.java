/*
 * Retrofit GET to servicePackages, filtered by the service-type and vehicle-category query
 * parameters, which returns a list of packages.
 */
package sgc.oilboy.Interfaces;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

import sgc.oilboy.Models.PackagesModel;

public interface IPackagesApi {
    @GET("servicePackages")
    Call<List<PackagesModel> > getPeriodicPackages(@Query("SERVICE_TYPE_ID") String SERVICE_TYPE_ID,@Query("VEHICLE_CAT_ID") String VEHICLE_CAT_ID);
}
