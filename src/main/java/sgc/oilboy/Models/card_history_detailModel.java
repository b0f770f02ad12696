/*
 * Holds one string value passed to the constructor and returned unchanged by its getter.
 */
package sgc.oilboy.Models;

public class card_history_detailModel {

    private String cardNo;

    public String getCardNo() {
        return cardNo;
    }


    public card_history_detailModel(String cardNo) {
        this.cardNo = cardNo;

    }
}
