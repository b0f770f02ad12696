/*
 * Holds one service-history entry as five strings, read by HistoryAdapter to fill a row.
 */
package sgc.oilboy;

public class HistoryModel {

    private String Date;
    private String MeterReading;
    private String OC;
    private String OF;
    private String AF;

    /**
     * Stores the values as given, with no checks or copying.
     */
    public HistoryModel(String D , String MR , String OC_model, String OF_model ,String AF_model  ) {

        this.Date = D;
        this.MeterReading = MR;
        this.OC = OC_model;
        this.OF = OF_model;
        this.AF = AF_model;

    }

    public String getDate() { return Date; }
    public String getMeterReading() { return MeterReading; }
    public String getOC() { return OC; }
    public String getOF() { return OF; }
    public String getAF() { return AF; }

}
