/*
 * Process-wide static int position, starting at 0, with a getter and setter.
 */
package sgc.oilboy;

public class PositionList {
    public static int pos_Value=0;

    public static int getPos_Value() {
        return pos_Value;
    }

    public static void setPos_Value(int pos_Value) {
        PositionList.pos_Value = pos_Value;
    }
}
