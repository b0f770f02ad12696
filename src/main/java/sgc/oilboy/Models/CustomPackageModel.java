/*
 * One entry from the list that IIndividualsServicesApi returns: package id, description, vehicle
 * category and price. All four are strings set in the constructor, so the price must be parsed
 * before any arithmetic.
 */
package sgc.oilboy.Models;

public class CustomPackageModel {
    private String PACKAGE_ID;

    public CustomPackageModel(String PACKAGE_ID, String PACKAGE_DESC, String VEHICLE_CAT_ID, String PRICE) {
        this.PACKAGE_ID = PACKAGE_ID;
        this.PACKAGE_DESC = PACKAGE_DESC;
        this.VEHICLE_CAT_ID = VEHICLE_CAT_ID;
        this.PRICE = PRICE;
    }

    public String getPACKAGE_ID() {
        return PACKAGE_ID;
    }

    public String getPACKAGE_DESC() {
        return PACKAGE_DESC;
    }

    public String getVEHICLE_CAT_ID() {
        return VEHICLE_CAT_ID;
    }

    public String getPRICE() {
        return PRICE;
    }

    private String PACKAGE_DESC;
    private String VEHICLE_CAT_ID;
    private String PRICE;
}
