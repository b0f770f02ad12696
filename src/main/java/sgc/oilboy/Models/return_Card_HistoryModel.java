/*
 * Holds four string values passed to the constructor and returned unchanged by matching getters;
 * nothing can change them afterwards.
 */
package sgc.oilboy.Models;

public class return_Card_HistoryModel {


    private String Offer_Desc;
    private String Offer_Avail;
    private String Offer_Limit;

    public String getCR_NO() {
        return CR_NO;
    }

    private String CR_NO;


    public String getOffer_Desc() {
        return Offer_Desc;
    }

    public String getOffer_Avail() {
        return Offer_Avail;
    }

    public String getOffer_Limit() {
        return Offer_Limit;
    }

    /**
     * The last argument fills the field declared after the getters, so argument order follows the
     * constructor, not the field layout.
     */
    public return_Card_HistoryModel(String Offer_Desc, String Offer_Avail, String Offer_Limit, String CR_NO){
        this.Offer_Desc = Offer_Desc;
        this.Offer_Avail = Offer_Avail;
        this.Offer_Limit = Offer_Limit;
        this.CR_NO = CR_NO;
    }
}
