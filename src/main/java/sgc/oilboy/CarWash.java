/*
 * Shows car wash names from the server in a ListView and opens CarWashTimeActivity when a row is
 * tapped. onCreateView only inflates the layout and keeps it in view. onActivityCreated then reads
 * the stored ip, fetches CarWashes on a fixed port, waits for the result, and fills the list from
 * each item's Name field.
 */
package sgc.oilboy;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.concurrent.ExecutionException;

import org.json.JSONArray;
import org.json.JSONException;
import sgc.oilboy.util.SharedPreferencesUtil;

public class CarWash extends Fragment {
    String IP_ADDRESS;

    ListView list;
    ArrayList<String> carWash_names = new ArrayList<String>();
    View view;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.carwash_layout, container, false);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Only the ip is read from preferences; the port is fixed at 8082 in the URL below.
        IP_ADDRESS = SharedPreferencesUtil.readPreferences(getContext(), "ip", "");
        list = (ListView) view.findViewById(R.id.listViewCarWash);

        ServiceCaller caller = new ServiceCaller();

        // The fragment keeps carWash_names when its view is recreated, so it is emptied first or
        // names would repeat.
        if (carWash_names.isEmpty() == false)
            carWash_names.clear();

        try {
            // get() waits for the call to finish, so the list is filled before this method
            // returns; an interrupt or a failed call goes to the catches below and no adapter is
            // set.
            String carwash = caller.execute(IP_ADDRESS + ":8082/api/CarWashes").get();
            JSONArray carwash_array = new JSONArray(carwash);
            // A malformed entry or a missing Name throws out of the loop, so names read before it
            // stay in the field but setAdapter is never reached.
            for (int i=0; i< carwash_array.length(); i++){
                String carWash_name = carwash_array.getJSONObject(i).getString("Name");
                carWash_names.add(carWash_name);
            }

            list.setAdapter(new ArrayAdapter<String>(view.getContext(),
                    android.R.layout.simple_list_item_1, carWash_names));

            list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // position is the zero-based row index; the Intent carries no extras, so the
                    // next screen does not receive the chosen row.
                    Toast.makeText(getActivity(), "Click ListItem Number "+ position, Toast.LENGTH_LONG).show();
                    Intent i = new Intent(getActivity(), CarWashTimeActivity.class);
                    getActivity().startActivity(i);
            }
            });


        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

}
