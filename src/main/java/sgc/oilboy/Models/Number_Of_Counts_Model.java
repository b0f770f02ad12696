/*
 * One record from INumberOfCountsApi with the booking count, user id, last visit and number of
 * assets, all held as strings. Any count must be parsed before it is used as a number.
 */
package sgc.oilboy.Models;

public class Number_Of_Counts_Model {
    private String BOOKING_COUNT ;
    private String GET_APP_USER_ID;
    private String LAST_VISIT ;
    private String NO_OF_ASSETS;

    public Number_Of_Counts_Model(String BOOKING_COUNT, String GET_APP_USER_ID, String LAST_VISIT, String NO_OF_ASSETS) {
        this.BOOKING_COUNT = BOOKING_COUNT;
        this.GET_APP_USER_ID = GET_APP_USER_ID;
        this.LAST_VISIT = LAST_VISIT;
        this.NO_OF_ASSETS = NO_OF_ASSETS;
    }

    public String getBOOKING_COUNT() {
        return BOOKING_COUNT;
    }

    public String getGET_APP_USER_ID() {
        return GET_APP_USER_ID;
    }

    public String getLAST_VISIT() {
        return LAST_VISIT;
    }

    public String getNO_OF_ASSETS() {
        return NO_OF_ASSETS;
    }
}
