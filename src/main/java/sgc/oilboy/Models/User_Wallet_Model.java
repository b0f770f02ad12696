/*
 * Wraps one amount held as a string, fixed at construction and read through its getter.
 */
package sgc.oilboy.Models;

public class User_Wallet_Model {

    private String Total_Amount;

    public String getTotal_Amount() {
        return Total_Amount;
    }


    public User_Wallet_Model(String Total_Amount) {
        this.Total_Amount = Total_Amount;

    }
}
