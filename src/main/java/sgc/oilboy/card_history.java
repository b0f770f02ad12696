/*
 * Shows the card history for the mobile number stored under "Mobile" in the CustomerDetail
 * preferences. onCreate binds the views and builds a Retrofit client from the saved ip and port,
 * and only then calls getHistoryOfCard. That method posts the number and, when the reply arrives,
 * fills the list and the card-number heading. The received records stay in returncardHistoryList,
 * so a tapped row can open Card_History_Detail with that record's CR_NO.
 */
package sgc.oilboy;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import sgc.oilboy.Adapters.Card_HistoryAdapter;
import sgc.oilboy.Interfaces.ICard_HistoryApi;
import sgc.oilboy.Models.card_historyModel;
import sgc.oilboy.Models.return_Card_HistoryModel;
import sgc.oilboy.util.SharedPreferencesUtil;

public class card_history extends AppCompatActivity {

    ListView lvCards;
    Card_HistoryAdapter adapter;
    Retrofit retrofit;
    String IP_ADDRESS;
    String PORT;
    /**
     * Stays empty until it is read from preferences, and an empty value means no request is made
     * at all.
     */
    String Mobile_Number = "";
    TextView Card_Number;
    String card_number = "";
    /**
     * Only a successful response sets this. The click handler indexes into it by row position, so
     * rows and entries must keep the same order.
     */
    List<return_Card_HistoryModel> returncardHistoryList;

    @Override
    protected void
    onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_card_history);
        Card_Number = (TextView)findViewById(R.id.card_number);
        lvCards = (ListView)findViewById(R.id.list_card_history);
        adapter = new Card_HistoryAdapter(card_history.this,android.R.layout.simple_list_item_single_choice);

        SharedPreferences shared = getSharedPreferences("CustomerDetail",MODE_PRIVATE);
        this.Mobile_Number = (shared.getString("Mobile", ""));


        IP_ADDRESS =
                SharedPreferencesUtil.readPreferences(this, "ip", "");
        PORT =
                SharedPreferencesUtil.readPreferences(this, "port", "");
        // The ip preference must carry its own scheme, because only a colon, the port and /api/
        // are added to it.
        retrofit = new Retrofit.Builder()
                .baseUrl(IP_ADDRESS+":"+PORT+"/api/")
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        // Without a stored number no request is sent, and the list stays empty after the toast.
        if(!Mobile_Number.isEmpty()){getHistoryOfCard();}
        else{
            Toast.makeText(card_history.this, "Your Number is not Registered...", Toast.LENGTH_SHORT).show();
        }

        lvCards.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The position maps straight into returncardHistoryList because the adapter
                // received copies of those records in the same order.
                card_number = returncardHistoryList.get(position).getCR_NO();
                Intent card_history_detail = new Intent(card_history.this ,Card_History_Detail.class);
                card_history_detail.putExtra("get_card" , card_number);

                startActivity(card_history_detail);

            }
        });



    }

    public void getHistoryOfCard(){

        // The request body carries only the mobile number.
        card_historyModel hisCrdModel = new card_historyModel(Mobile_Number);

        ICard_HistoryApi iCard_historyApi = retrofit.create(ICard_HistoryApi.class);
        iCard_historyApi.getCardHistory(hisCrdModel).enqueue(new Callback<List<return_Card_HistoryModel>>() {
            @Override
            public void onResponse(Call<List<return_Card_HistoryModel>> call, Response<List<return_Card_HistoryModel>> response) {


                // A non-2xx reply shows just the HTTP status code and leaves both the list and the
                // heading untouched.
                if (!response.isSuccessful()) {

                    Toast.makeText(card_history.this, String.valueOf(response.code()), Toast.LENGTH_SHORT).show();
                    return;
                }
                returncardHistoryList = response.body();

                // The heading takes the first record's CR_NO, and an empty list leaves the heading
                // as laid out.
                if(returncardHistoryList.size() != 0) {
                    String crdNo = returncardHistoryList.get(0).getCR_NO();
                    char[] crNo = crdNo.toCharArray();
                    // group the card number in blocks of four
                    String formated = "";
                    // A space follows indexes 3, 7 and 11, so 1234567812345678 shows as 1234 5678
                    // 1234 5678. Characters past index 11 get no further spaces.
                    for(int i=0 ;i<crNo.length;i++){
                        if(i==3 || i== 7 || i== 11 ){
                            formated = formated + crNo[i] + " ";
                        }

                        else{
                            formated = formated + crNo[i];
                        }
                    }

                    Card_Number.setText(formated);
                }

                // Each record is copied into a new model that holds only Offer_Desc, Offer_Avail,
                // Offer_Limit and CR_NO before it is added to the adapter.
                for (return_Card_HistoryModel model : returncardHistoryList) {
                    lvCards.setAdapter(adapter);
                    adapter.addAll(new return_Card_HistoryModel(model.getOffer_Desc(),model.getOffer_Avail(),model.getOffer_Limit(),model.getCR_NO()));
                }

            }


            @Override
            public void onFailure(Call<List<return_Card_HistoryModel>> call, Throwable t) {
                // Network and conversion failures show the exception message, and String.valueOf
                // turns a null message into the text null.
                Toast.makeText(card_history.this, String.valueOf(t.getMessage()), Toast.LENGTH_SHORT).show();
            }
        });
    }
}
