/*
 * Holds one booking row as seven private strings. They are set only through the full constructor
 * and read through getters, since no setters exist.
 */
package sgc.oilboy;

public class BookingClassModel {



   private String PackageId;

    private String Date;

    private String Location;

    private String TimeId;

    private String SubMake;

    private String RegNo;

    private String EMC_BOOKING_DET_ID;

    /**
     * Leaves every field null, so each getter then returns null.
     */
    public BookingClassModel() {

    }

    /**
     * The arguments map one to one, in order, onto the seven fields and are stored as given,
     * without checks.
     */
    public BookingClassModel(String packageId, String date, String location, String timeId, String subMake, String regNo,String emc_BOOKING_DET_ID) {
        this.PackageId = packageId;
        this.Date = date;
        this.Location = location;
        this.TimeId = timeId;
        this.SubMake = subMake;
        this.RegNo = regNo;
        this.EMC_BOOKING_DET_ID = emc_BOOKING_DET_ID;

    }

    public String getPackageId() {
        return PackageId;
    }

    public String getDate() {
        return Date;
    }

    public String getLocation() {
        return Location;
    }

    public String getTimeId() {
        return TimeId;
    }

    public String getSubMake() {
        return SubMake;
    }

    public String getRegNo() {
        return RegNo;
    }
    public String getEMC_BOOKING_DET_ID() {
        return EMC_BOOKING_DET_ID;
    }


}
