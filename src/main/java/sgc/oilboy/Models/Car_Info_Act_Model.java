/*
 * One vehicle record from the list that ICar_Info_ActApi returns: six strings fixed at
 * construction and exposed only through getters. Some field declarations follow the getters, which
 * changes nothing at run time.
 */
package sgc.oilboy.Models;

public class Car_Info_Act_Model {
    private String VEHICLE_CAT_ID ;

    /**
     * Takes six parameters of the same type in the order category id, asset list id, party asset
     * id, registration, make, model. Swapping two of them compiles without any error.
     */
    public Car_Info_Act_Model(String VEHICLE_CAT_ID, String PARTY_ASSET_LIST_ID, String GET_PARTY_ASSET_ID, String REG_NO, String MAKE_DESC, String MODLE_DESC) {
        this.VEHICLE_CAT_ID = VEHICLE_CAT_ID;
        this.PARTY_ASSET_LIST_ID = PARTY_ASSET_LIST_ID;
        this.GET_PARTY_ASSET_ID = GET_PARTY_ASSET_ID;
        this.REG_NO = REG_NO;
        this.MAKE_DESC = MAKE_DESC;
        this.MODLE_DESC = MODLE_DESC;
    }

    public String getVEHICLE_CAT_ID() {
        return VEHICLE_CAT_ID;
    }

    public String getPARTY_ASSET_LIST_ID() {
        return PARTY_ASSET_LIST_ID;
    }

    public String getGET_PARTY_ASSET_ID() {
        return GET_PARTY_ASSET_ID;
    }

    public String getREG_NO() {
        return REG_NO;
    }

    public String getMAKE_DESC() {
        return MAKE_DESC;
    }

    public String getMODLE_DESC() {
        return MODLE_DESC;
    }

    private String PARTY_ASSET_LIST_ID ;
    private String GET_PARTY_ASSET_ID;
    private String REG_NO;
    private String MAKE_DESC;
    private String MODLE_DESC;


}
