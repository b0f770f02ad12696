/*
 * Holds an integer ID paired with a mileage value kept as text.
 */
package sgc.oilboy;

class BasicCareMileage {

    Integer ID;
    String Mileage;
}
