/*
 * Holds three string values, set only by the constructor and returned by getters. The date is kept
 * as text, so no parsing or format check happens.
 */
package sgc.oilboy.Models;

public class return_Card_History_DetailModel {


    private String Date;
    private String Avail;
    private String Offer_Desc;

    public String getDate() {
        return Date;
    }

    public String getAvail() {
        return Avail;
    }

    public String getOffer_Desc() {
        return Offer_Desc;
    }

    public return_Card_History_DetailModel(String Date, String Avail, String Offer_Desc){
        this.Date = Date;
        this.Avail = Avail;
        this.Offer_Desc = Offer_Desc;
    }
}
