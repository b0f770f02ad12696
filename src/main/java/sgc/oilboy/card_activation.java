/*
 * Shows the card activation layout and nothing more: it reads no extras and sets no listeners.
 */
package sgc.oilboy;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class card_activation extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card_activation);
    }
}
