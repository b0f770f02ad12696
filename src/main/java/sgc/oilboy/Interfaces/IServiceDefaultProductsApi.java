/*
 * Retrofit GET to serviceDefaultProducts for one package and asset-list id, with the long sent as
 * its decimal string.
 */
package sgc.oilboy.Interfaces;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

import sgc.oilboy.PkgCard_Model;

public interface IServiceDefaultProductsApi {
    @GET("serviceDefaultProducts")
    Call<List<PkgCard_Model>> getServiceDefaultProducts(@Query("PACKAGE_ID") String PACKAGE_ID, @Query("PARTY_ASSET_LIST_ID") long PARTY_ASSET_LIST_ID);
}
