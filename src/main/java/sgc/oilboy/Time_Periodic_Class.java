/*
 * Wraps one mutable time-period string, set by the constructor and changeable later through its
 * setter.
 */
package sgc.oilboy;

public class Time_Periodic_Class {

    private  String time_Period;

    public Time_Periodic_Class(String time_Period)
    {
        this.time_Period=time_Period;
    }

    public String getTime_Period() {
        return time_Period;
    }

    public void setTime_Period(String time_Period) {
        this.time_Period = time_Period;
    }
}
