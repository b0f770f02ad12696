/*
 * Request body for ICreatePartyAssetApi.addVehicle: four strings set once by the constructor and
 * read back through getters, with no setters.
 */
package sgc.oilboy.Models;

public class AddVehicleModel {

    private String PARM_REG_NO;
    private String PARM_APP_USER_ID ;
    private String PARM_ASSET_TYPE_ID ;

    /**
     * All four parameters are strings, so a wrong order still compiles. The order is registration
     * number, user id, asset type id, then asset list id.
     */
    public AddVehicleModel(String PARM_REG_NO, String PARM_APP_USER_ID, String PARM_ASSET_TYPE_ID, String PARM_ASSET_LIST_ID) {
        this.PARM_REG_NO = PARM_REG_NO;
        this.PARM_APP_USER_ID = PARM_APP_USER_ID;
        this.PARM_ASSET_TYPE_ID = PARM_ASSET_TYPE_ID;
        this.PARM_ASSET_LIST_ID = PARM_ASSET_LIST_ID;
    }

    public String getPARM_REG_NO() {
        return PARM_REG_NO;
    }

    public String getPARM_APP_USER_ID() {
        return PARM_APP_USER_ID;
    }

    public String getPARM_ASSET_TYPE_ID() {
        return PARM_ASSET_TYPE_ID;
    }

    public String getPARM_ASSET_LIST_ID() {
        return PARM_ASSET_LIST_ID;
    }

    private String PARM_ASSET_LIST_ID ;
}
