/*
 * Shows a help screen made of collapsible sections, each opened and closed by its own arrow
 * button. initComponent hides every section and wires each button to a toggle method. The toggle
 * asks toggleArrow whether the section should now open, judging from the arrow's rotation, then
 * either expands the section with ViewAnimation and scrolls it into view, or collapses it. The
 * arrow's rotation is the only record of whether a section is open, so sections must start hidden
 * while their arrows sit at zero. The toolbar's back arrow finishes the activity.
 */
package sgc.oilboy;

import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.Toast;

public class Faqs extends AppCompatActivity {

    private View parent_view;

    /**
     * Each button drives the layout of the matching name in the next line, e.g. bt_toggle_text_PM
     * opens and closes lyt_expand_text_PM.
     */
    private ImageButton bt_toggle_text, bt_toggle_input, bt_toggle_text_vehicle, bt_toggle_text_PM, bt_toggle_text_CW, bt_toggle_text_WC;
    private View lyt_expand_text, lyt_expand_input, lyt_expand_text_vehicle, lyt_expand_text_PM, lyt_expand_text_CW, lyt_expand_text_WC;
    private Button bt_save_input;
    private Button bt_hide_input;
    /**
     * The container that toggle methods scroll so that a newly expanded section comes into view;
     * it is only read from animation callbacks, after initComponent has assigned it.
     */
    private NestedScrollView nested_scroll_view;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initToolbar and initComponent run, because both look up
        // views in it.
        setContentView(R.layout.activity_faqs);
        parent_view = findViewById(android.R.id.content);

        initToolbar();
        initComponent();

    }



    private void initToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_left_arrow);
        // getSupportActionBar only returns this toolbar after setSupportActionBar, so the title
        // and up-button calls must follow it.
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("FAQs");
        // The up button is reported as android.R.id.home, which onOptionsItemSelected turns into
        // finish().
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        Tools.setSystemBarColor(this);
    }

    private void initComponent() {
        bt_toggle_text = (ImageButton) findViewById(R.id.bt_toggle_text);
        lyt_expand_text = findViewById(R.id.lyt_expand_text);
        // Every section starts GONE so that its arrow's initial rotation of 0 means "closed";
        // toggleArrow depends on that pairing.
        lyt_expand_text.setVisibility(View.GONE);

        bt_toggle_text_vehicle = (ImageButton) findViewById(R.id.bt_toggle_text_vehicle);
        lyt_expand_text_vehicle = findViewById(R.id.lyt_expand_text_vehicle);
        lyt_expand_text_vehicle.setVisibility(View.GONE);

        bt_toggle_text_PM = (ImageButton) findViewById(R.id.bt_toggle_PM);
        lyt_expand_text_PM = findViewById(R.id.lyt_expand_PM);
        lyt_expand_text_PM.setVisibility(View.GONE);

        bt_toggle_text_CW = (ImageButton) findViewById(R.id.bt_toggle_CW);
        lyt_expand_text_CW = findViewById(R.id.lyt_expand_CW);
        lyt_expand_text_CW.setVisibility(View.GONE);

        bt_toggle_text_WC = (ImageButton) findViewById(R.id.bt_toggle_WC);
        lyt_expand_text_WC = findViewById(R.id.lyt_expand_WC);
        lyt_expand_text_WC.setVisibility(View.GONE);

        // Each listener passes its own button, because that button's rotation holds the section's
        // open or closed state.
        bt_toggle_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleSectionText(bt_toggle_text);
            }
        });

        bt_toggle_text_vehicle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleSectionTextVehicle(bt_toggle_text_vehicle);
            }
        });

        bt_toggle_text_PM.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleSectionTextPM(bt_toggle_text_PM);
            }
        });

        bt_toggle_text_CW.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleSectionTextCW(bt_toggle_text_CW);
            }
        });

        bt_toggle_text_WC.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleSectionTextWC(bt_toggle_text_WC);
            }
        });

        bt_toggle_input = (ImageButton) findViewById(R.id.bt_toggle_input);
        lyt_expand_input = findViewById(R.id.lyt_expand_input);
        lyt_expand_input.setVisibility(View.GONE);
        bt_toggle_input.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleSectionInput(bt_toggle_input);
            }
        });

        nested_scroll_view = (NestedScrollView) findViewById(R.id.nested_scroll_view);

    }

    /**
     * Opens or closes the first text section; the five methods below repeat this pattern for the
     * vehicle, PM, CW, WC and input sections.
     */
    private void toggleSectionText(View view) {
        boolean show = toggleArrow(view);
        if (show) {
            // The scroll runs in onFinish rather than right away, so it targets the section once
            // it has reached its full expanded height.
            ViewAnimation.expand(lyt_expand_text, new ViewAnimation.AnimListener() {
                @Override
                public void onFinish() {
                    Tools.nestedScrollTo(nested_scroll_view, lyt_expand_text);
                }
            });
        } else {
            ViewAnimation.collapse(lyt_expand_text);
        }
    }

    /**
     * Same open-or-close pattern, applied to lyt_expand_text_vehicle.
     */
    private void toggleSectionTextVehicle(View view) {
        boolean show = toggleArrow(view);
        if (show) {
            ViewAnimation.expand(lyt_expand_text_vehicle, new ViewAnimation.AnimListener() {
                @Override
                public void onFinish() {
                    Tools.nestedScrollTo(nested_scroll_view, lyt_expand_text_vehicle);
                }
            });
        } else {
            ViewAnimation.collapse(lyt_expand_text_vehicle);
        }
    }

    /**
     * Same pattern, applied to lyt_expand_text_PM.
     */
    private void toggleSectionTextPM(View view) {
        boolean show = toggleArrow(view);
        if (show) {
            ViewAnimation.expand(lyt_expand_text_PM, new ViewAnimation.AnimListener() {
                @Override
                public void onFinish() {
                    Tools.nestedScrollTo(nested_scroll_view, lyt_expand_text_PM);
                }
            });
        } else {
            ViewAnimation.collapse(lyt_expand_text_PM);
        }
    }

    /**
     * Same pattern, applied to lyt_expand_text_CW.
     */
    private void toggleSectionTextCW(View view) {
        boolean show = toggleArrow(view);
        if (show) {
            ViewAnimation.expand(lyt_expand_text_CW, new ViewAnimation.AnimListener() {
                @Override
                public void onFinish() {
                    Tools.nestedScrollTo(nested_scroll_view, lyt_expand_text_CW);
                }
            });
        } else {
            ViewAnimation.collapse(lyt_expand_text_CW);
        }
    }
    /**
     * Same pattern, applied to lyt_expand_text_WC.
     */
    private void toggleSectionTextWC(View view) {
        boolean show = toggleArrow(view);
        if (show) {
            ViewAnimation.expand(lyt_expand_text_WC, new ViewAnimation.AnimListener() {
                @Override
                public void onFinish() {
                    Tools.nestedScrollTo(nested_scroll_view, lyt_expand_text_WC);
                }
            });
        } else {
            ViewAnimation.collapse(lyt_expand_text_WC);
        }
    }

    /**
     * Same pattern, applied to lyt_expand_input.
     */
    private void toggleSectionInput(View view) {
        boolean show = toggleArrow(view);
        if (show) {
            ViewAnimation.expand(lyt_expand_input, new ViewAnimation.AnimListener() {
                @Override
                public void onFinish() {
                    Tools.nestedScrollTo(nested_scroll_view, lyt_expand_input);
                }
            });
        } else {
            ViewAnimation.collapse(lyt_expand_input);
        }
    }

    /**
     * Turns the arrow and reports the new state, true for open. Only an exact rotation of 0 counts
     * as closed, so a second tap during the 200 ms turn, say at 90 degrees, returns false and
     * turns the arrow back to 0.
     */
    public boolean toggleArrow(View view) {
        if (view.getRotation() == 0) {
            view.animate().setDuration(200).rotation(180);
            return true;
        } else {
            view.animate().setDuration(200).rotation(0);
            return false;
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Home closes the screen, and any other item shows its title as a short toast; in both
        // cases the result comes from the superclass.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            default:
                Toast.makeText(getApplicationContext(), item.getTitle(), Toast.LENGTH_SHORT).show();
        }
        return super.onOptionsItemSelected(item);

    }

}
