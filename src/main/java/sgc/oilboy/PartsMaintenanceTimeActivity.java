package sgc.oilboy;

/**
 * The wheel-care (parts) form of the time-slot screen: the free slots of category 3.
 */
public class PartsMaintenanceTimeActivity extends PeriodicMaitenanceTimeActivity {

    public PartsMaintenanceTimeActivity() {
        CatId = "3";
    }
}
