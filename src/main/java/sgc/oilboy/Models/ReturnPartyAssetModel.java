/*
 * Holds a party asset ID and an error message, both set only by the constructor and read back
 * through getters with no setters.
 */
package sgc.oilboy.Models;

public class ReturnPartyAssetModel {

    public String getPARM_PARTY_ASSET_ID() {
        return PARM_PARTY_ASSET_ID;
    }

    private String PARM_PARTY_ASSET_ID;

    public String getPARM_ERROR_MESSAGE() {
        return PARM_ERROR_MESSAGE;
    }

    private String PARM_ERROR_MESSAGE;

    public ReturnPartyAssetModel(String Party_Asset_ID, String Error_Msg) {
        this.PARM_PARTY_ASSET_ID = Party_Asset_ID;
        this.PARM_ERROR_MESSAGE = Error_Msg;
    }
}
