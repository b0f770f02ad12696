/*
 * Holds one package item: part category, price, product description and product ID, all strings
 * set in the constructor and exposed only through getters.
 */
package sgc.oilboy;

public class PkgCard_Model {


    private String PART_CAT;
    private String PRICE;
    private String BL_PRODUCT_DESC;
    private String GET_PRODUCT_ID;


    public PkgCard_Model( String PART_CAT,String PRICE, String BL_PRODUCT_DESC,String GET_PRODUCT_ID) {
        this.PART_CAT = PART_CAT;
        this.PRICE = PRICE;
        this.BL_PRODUCT_DESC = BL_PRODUCT_DESC;
        this.GET_PRODUCT_ID = GET_PRODUCT_ID;

    }

    public String getPART_CAT() {
        return PART_CAT;
    }

    public String getPRICE() {
        return PRICE;
    }

    public String getBL_PRODUCT_DESC() {
        return BL_PRODUCT_DESC;
    }

    public String getGET_PRODUCT_ID() { return GET_PRODUCT_ID;}

}
