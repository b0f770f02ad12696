/*
 * Wraps a single string, fixed at construction and exposed only through its getter.
 */
package sgc.oilboy.Models;

public class card_historyModel {

    private String cellNo;

    public String getCellNo() {
        return cellNo;
    }


    public card_historyModel(String cellNo) {
        this.cellNo = cellNo;

    }

}
