/*
 * Retrofit GET of Cities that takes no parameters and returns the city list.
 */
package sgc.oilboy.Interfaces;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;

import sgc.oilboy.Models.CitiesModel;

public interface ICitiesApi {
    @GET("Cities")
    Call<List<CitiesModel> > getCities();
}
