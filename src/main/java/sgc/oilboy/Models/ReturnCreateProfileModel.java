/*
 * Result of ICreateProfileApi.createProfile: the new app user id and an error message, both
 * strings read through getters.
 */
package sgc.oilboy.Models;

/**
 * Result of creating a profile
 */
public class ReturnCreateProfileModel {

    private String PARM_APP_USER_ID;
    private String PARM_ERROR_MESSAGE;

    public ReturnCreateProfileModel(String PARM_APP_USER_ID, String PARM_ERROR_MESSAGE) {
        this.PARM_APP_USER_ID = PARM_APP_USER_ID;
        this.PARM_ERROR_MESSAGE = PARM_ERROR_MESSAGE;
    }

    public String getPARM_APP_USER_ID() {
        return PARM_APP_USER_ID;
    }

    public String getPARM_ERROR_MESSAGE() {
        return PARM_ERROR_MESSAGE;
    }
}
