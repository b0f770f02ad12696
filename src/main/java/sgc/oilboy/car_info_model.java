/*
 * Holds a vehicle's registration, make and sub-make strings, set once in the constructor and read
 * back through getters.
 */
package sgc.oilboy;

public class car_info_model
{
    private String reg;
    private String make;
    private String imageId;


    public car_info_model(String _reg, String _make, String submake) {
        reg = _reg;
        make = _make;
        this.submake = submake;
    }

    public String get_make(){
        return make;
    }

    public String get_reg() {
        return reg;
    }

    private String submake;
    public String get_sub(){return submake;}

}
