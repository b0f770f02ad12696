/*
 * Groups five string values, set only in the constructor and read through getters; none can change
 * afterwards.
 */
package sgc.oilboy.Models;

public class UserUpdateModel {

    private String BL_USER_FULL_NAME;
    private String USER_NAME;
    private String EMAIL;
    private String BL_ADDRESS;
    private String GET_CITY_ID;



    /**
     * All five parameters are plain strings taken in field order, so callers must match positions
     * exactly. No value is checked, so null or empty input is kept as given.
     */
    public UserUpdateModel(String BL_USER_FULL_NAME, String USER_NAME,String EMAIL,
                           String BL_ADDRESS, String GET_CITY_ID)
    {
        this.BL_USER_FULL_NAME = BL_USER_FULL_NAME;
        this.USER_NAME = USER_NAME;
        this.EMAIL = EMAIL;
        this.BL_ADDRESS = BL_ADDRESS;
        this.GET_CITY_ID = GET_CITY_ID;
    }

    public String getBL_USER_FULL_NAME() {
        return BL_USER_FULL_NAME;
    }

    public String getUSER_NAME() {
        return USER_NAME;
    }

    public String getEMAIL() {
        return EMAIL;
    }

    public String getBL_ADDRESS() {
        return BL_ADDRESS;
    }

    public String getGET_CITY_ID() {
        return GET_CITY_ID;
    }

}
