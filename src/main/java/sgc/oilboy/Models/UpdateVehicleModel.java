/*
 * Carries six string values set once through the constructor and read back through getters; there
 * are no setters, so changing a value needs a new instance.
 */
package sgc.oilboy.Models;

public class UpdateVehicleModel {

    private String pARM_REG_NO;
    private String pARM_APP_USER_ID;
    private String pARM_ASSET_TYPE_ID;
    private String pARM_PARTY_ASSET_ID;
    private String pARM_ASSET_FROM_LIST_ID;
    private String pARM_ASSET_TO_LIST_ID;

    /**
     * Each argument is stored into the field of the same name, in declared order. Because all six
     * are strings, swapping two arguments at a call site still compiles and goes unnoticed.
     */
    public UpdateVehicleModel(String pARM_REG_NO,
    String pARM_APP_USER_ID,
    String pARM_ASSET_TYPE_ID,
    String pARM_PARTY_ASSET_ID,
    String pARM_ASSET_FROM_LIST_ID,
    String pARM_ASSET_TO_LIST_ID)
    {
        this.pARM_REG_NO = pARM_REG_NO;
        this.pARM_APP_USER_ID = pARM_APP_USER_ID;
        this.pARM_ASSET_TYPE_ID = pARM_ASSET_TYPE_ID;
        this.pARM_PARTY_ASSET_ID = pARM_PARTY_ASSET_ID;
        this.pARM_ASSET_FROM_LIST_ID = pARM_ASSET_FROM_LIST_ID;
        this.pARM_ASSET_TO_LIST_ID = pARM_ASSET_TO_LIST_ID;
    }

    public String getpARM_REG_NO() {
        return pARM_REG_NO;
    }

    public String getpARM_APP_USER_ID() {
        return pARM_APP_USER_ID;
    }

    public String getpARM_ASSET_TYPE_ID() {
        return pARM_ASSET_TYPE_ID;
    }

    public String getpARM_PARTY_ASSET_ID() {
        return pARM_PARTY_ASSET_ID;
    }

    public String getpARM_ASSET_FROM_LIST_ID() {
        return pARM_ASSET_FROM_LIST_ID;
    }

    public String getpARM_ASSET_TO_LIST_ID() {
        return pARM_ASSET_TO_LIST_ID;
    }
}
