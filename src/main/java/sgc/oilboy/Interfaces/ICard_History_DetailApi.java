/*
 * Retrofit POST to CardHistory that sends a card_history_detailModel as the body and returns the
 * dated entries shown by Card_History_Detail_Adapter.
 */
package sgc.oilboy.Interfaces;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

import sgc.oilboy.Models.card_history_detailModel;
import sgc.oilboy.Models.return_Card_History_DetailModel;

public interface ICard_History_DetailApi {

    @POST("CardHistory")
    Call<List<return_Card_History_DetailModel> > getCardHistoryDetail(@Body card_history_detailModel card_history_detailModel);
}
