/*
 * Keeps a single static tab value that any code can read or set.
 */
package sgc.oilboy;

public class TabValue{


    public static int tab_Value;

    public static int getTab_Value() {
        return tab_Value;
    }

    public static void setTab_Value(int tab_Value) {
        TabValue.tab_Value = tab_Value;
    }
}
