/*
 * Shows the history entries of one card. onCreate reads the card number from the launching intent
 * and the server host and port from shared preferences, builds a Retrofit client on them, then
 * calls getDetailHistoryOfCard. That method posts the card number and handles the reply
 * asynchronously: an error status or a failed call shows a toast, and a successful list fills the
 * ListView adapter with entries whose date is cut to ten characters. getDetailHistoryOfCard relies
 * on retrofit and card_number, so it must run after that setup.
 */
package sgc.oilboy;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ListView;
import android.widget.Toast;

import java.util.List;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import sgc.oilboy.Adapters.Card_History_Detail_Adapter;
import sgc.oilboy.Interfaces.ICard_History_DetailApi;
import sgc.oilboy.Models.card_history_detailModel;
import sgc.oilboy.Models.return_Card_History_DetailModel;
import sgc.oilboy.util.SharedPreferencesUtil;

public class Card_History_Detail extends AppCompatActivity {
    String card_number = "";
    Card_History_Detail_Adapter adapter;
    ListView lvCards;
    /**
     * Shared by every entry in the response loop; after it finishes, it holds the trimmed date of
     * the last entry.
     */
    public String Date = "";
    List<return_Card_History_DetailModel> returncardHistoryDetailList;
    Retrofit retrofit;
    String IP_ADDRESS, PORT;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card__history__detail);
        lvCards = (ListView) findViewById(R.id.list_card_history_detail);
        adapter = new Card_History_Detail_Adapter(this, android.R.layout.simple_list_item_single_choice);

        Bundle b = getIntent().getExtras();

        if(b != null)
        {
            // With no extras, card_number stays "" and the request is sent with an empty card
            // number; an intent lacking only this key sets it to null.
            card_number = (String) b.get("get_card");
        }


        IP_ADDRESS = SharedPreferencesUtil.readPreferences(this, "ip", "");
        PORT = SharedPreferencesUtil.readPreferences(this, "port", "");

        retrofit = new Retrofit.Builder()
                .baseUrl(IP_ADDRESS + ":" + PORT + "/api/")
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        getDetailHistoryOfCard();
    }
    public void getDetailHistoryOfCard()
    {
        card_history_detailModel card_history_detailList = new card_history_detailModel(card_number);

        retrofit.create(ICard_History_DetailApi.class).getCardHistoryDetail(card_history_detailList).enqueue(new retrofit2.Callback<List<return_Card_History_DetailModel>>() {

            @Override
            public void onResponse(Call<List<return_Card_History_DetailModel>> call, Response<List<return_Card_History_DetailModel>> response) {
                if (!response.isSuccessful()) {
                    // Shows only the numeric HTTP status, for example "404".
                    Toast.makeText(Card_History_Detail.this, String.valueOf(response.code()), Toast.LENGTH_SHORT).show();
                    return;
                }
                Card_History_Detail.this.returncardHistoryDetailList = response.body();
                // An empty list never enters the loop, so the ListView gets no adapter and stays
                // blank.
                for (return_Card_History_DetailModel returncardHistoryDetailList : Card_History_Detail.this.returncardHistoryDetailList) {
                    Card_History_Detail.this.lvCards.setAdapter(Card_History_Detail.this.adapter);
                    // Keeps the first ten characters, the date part of a date-time string; a value
                    // shorter than ten characters throws StringIndexOutOfBoundsException.
                    Date = returncardHistoryDetailList.getDate().substring(0,10);
                    // A new model is built with the trimmed date, and addAll with one argument
                    // appends that single entry.
                    Card_History_Detail.this.adapter.addAll(new return_Card_History_DetailModel(Date, returncardHistoryDetailList.getAvail(), returncardHistoryDetailList.getOffer_Desc()));
                }

            }

            @Override
            public void onFailure(Call<List<return_Card_History_DetailModel>> call, Throwable t) {
                // String.valueOf turns a null message into the text "null".
                Toast.makeText(Card_History_Detail.this, String.valueOf(t.getMessage()), Toast.LENGTH_SHORT).show();
            }
        });
    }
}
