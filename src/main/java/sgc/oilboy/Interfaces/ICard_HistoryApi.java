/*
 * Retrofit POST to CardBalance that sends a card_historyModel as the request body and gets back
 * the list of balance entries.
 */
package sgc.oilboy.Interfaces;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

import sgc.oilboy.Models.card_historyModel;
import sgc.oilboy.Models.return_Card_HistoryModel;

public interface ICard_HistoryApi {


    @POST("CardBalance")
    Call<List<return_Card_HistoryModel> > getCardHistory(@Body card_historyModel card_historyModel);
}
