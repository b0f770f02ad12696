/*
 * One package returned by IPackagesApi, which adds the vehicle category description to the id,
 * name, service type, category and price. SERVICE_TYPE_ID and VEHICLE_CAT_ID share their names
 * with getPeriodicPackages' query parameters. All values are strings fixed at construction.
 */
package sgc.oilboy.Models;

public class PackagesModel {

    private String PACKAGE_ID;
    private String PACKAGE_DESC;
    private String SERVICE_TYPE_ID;
    private String VEHICLE_CAT_ID;
    private String VEHICLE_CAT_DESC;
    private String PRICE;

    /**
     * All six parameters are strings, so keep the order: id, description, service type, category
     * id, category description, price.
     */
    public PackagesModel(String PACKAGE_ID, String PACKAGE_DESC, String SERVICE_TYPE_ID, String VEHICLE_CAT_ID, String VEHICLE_CAT_DESC, String PRICE) {
        this.PACKAGE_ID = PACKAGE_ID;
        this.PACKAGE_DESC = PACKAGE_DESC;
        this.SERVICE_TYPE_ID = SERVICE_TYPE_ID;
        this.VEHICLE_CAT_ID = VEHICLE_CAT_ID;
        this.VEHICLE_CAT_DESC = VEHICLE_CAT_DESC;
        this.PRICE = PRICE;
    }

    public String getPACKAGE_ID() {
        return PACKAGE_ID;
    }

    public String getPACKAGE_DESC() {
        return PACKAGE_DESC;
    }

    public String getSERVICE_TYPE_ID() {
        return SERVICE_TYPE_ID;
    }

    public String getVEHICLE_CAT_ID() {
        return VEHICLE_CAT_ID;
    }

    public String getVEHICLE_CAT_DESC() {
        return VEHICLE_CAT_DESC;
    }

    public String getPRICE() {
        return PRICE;
    }
}
