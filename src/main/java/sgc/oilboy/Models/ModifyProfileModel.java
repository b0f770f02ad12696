/*
 * Body for ICreateProfileApi.updateProfile, which also returns this type. It holds the sign-up
 * fields except the password, plus the app user id that names the profile to change. All values
 * are fixed in the constructor and read back through getters.
 */
package sgc.oilboy.Models;

/**
 * Holds data for user profile
 */
public class ModifyProfileModel {
    /**
     * If the JSON converter maps by field name, these lower-case-p names become the keys, so
     * renaming a field changes what the server receives.
     */
    private String pARM_CUSTOMER_CAT;
    private String pARM_MOBILE;
    private String pARM_EMAIL;
    private String pARM_USER_FULL_NAME;
    private String pARM_CUST_ADDRESS;
    private String pARM_CITY_ID;
    private String pARM_DOB;
    private String pARM_CORD_LNG;
    private String pARM_CORD_LAT;
    private String pARM_APP_USER_ID;


    /**
     * Parameters follow CreateProfileModel's order without the password, and the user id comes
     * last. Longitude still comes before latitude.
     */
    public ModifyProfileModel(String PARM_CUSTOMER_CAT, String PARM_MOBILE, String PARM_EMAIL, String PARM_USER_FULL_NAME, String PARM_CUST_ADDRESS, String PARM_CITY_ID, String PARM_DOB, String PARM_CORD_LNG, String PARM_CORD_LAT, String PARM_APP_USER_ID) {
        this.pARM_CUSTOMER_CAT = PARM_CUSTOMER_CAT;
        this.pARM_MOBILE = PARM_MOBILE;
        this.pARM_EMAIL = PARM_EMAIL;
        this.pARM_USER_FULL_NAME = PARM_USER_FULL_NAME;
        this.pARM_CUST_ADDRESS = PARM_CUST_ADDRESS;
        this.pARM_CITY_ID = PARM_CITY_ID;
        this.pARM_DOB = PARM_DOB;
        this.pARM_CORD_LNG = PARM_CORD_LNG;
        this.pARM_CORD_LAT = PARM_CORD_LAT;
        this.pARM_APP_USER_ID = PARM_APP_USER_ID;
    }

    public String getpARM_CUSTOMER_CAT() {
        return pARM_CUSTOMER_CAT;
    }

    public String getpARM_MOBILE() {
        return pARM_MOBILE;
    }

    public String getpARM_EMAIL() {
        return pARM_EMAIL;
    }

    public String getpARM_USER_FULL_NAME() {
        return pARM_USER_FULL_NAME;
    }

    public String getpARM_CUST_ADDRESS() {
        return pARM_CUST_ADDRESS;
    }

    public String getpARM_CITY_ID() {
        return pARM_CITY_ID;
    }

    public String getpARM_DOB() {
        return pARM_DOB;
    }

    public String getpARM_CORD_LNG() {
        return pARM_CORD_LNG;
    }

    public String getpARM_CORD_LAT() {
        return pARM_CORD_LAT;
    }

    public String getpARM_APP_USER_ID() {
        return pARM_APP_USER_ID;
    }
}
