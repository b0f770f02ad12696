/*
 * One city entry returned by ICitiesApi, pairing a city id and name with its state id and name.
 * All four values are set once in the constructor and cannot change afterward.
 */
package sgc.oilboy.Models;

public class CitiesModel {
    private String GET_CITY_ID;
    private String CITY_DESC;
    private String GET_STATE_ID;
    private String STATE_DESC;

    public CitiesModel(String GET_CITY_ID, String CITY_DESC, String GET_STATE_ID, String STATE_DESC) {
        this.GET_CITY_ID = GET_CITY_ID;
        this.CITY_DESC = CITY_DESC;
        this.GET_STATE_ID = GET_STATE_ID;
        this.STATE_DESC = STATE_DESC;
    }

    public String getGET_CITY_ID() {
        return GET_CITY_ID;
    }

    public String getCITY_DESC() {
        return CITY_DESC;
    }

    public String getGET_STATE_ID() {
        return GET_STATE_ID;
    }

    public String getSTATE_DESC() {
        return STATE_DESC;
    }
}
