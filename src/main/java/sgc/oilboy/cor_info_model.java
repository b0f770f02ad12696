/*
 * Holds three strings, imageId, reg and submake, which are set once by the constructor and read
 * back through getters, with no setters.
 */
package sgc.oilboy;

public class cor_info_model {

    private String imageId;
    private String reg;
    private String submake;

    public cor_info_model(String imageId, String reg, String submake) {
        this.imageId = imageId;
        this.reg = reg;
        this.submake = submake;

    }

    public String getImageId() {
        return imageId;
    }

    public String get_reg() {
        return reg;
    }
    public String get_sub() {
        return submake;
    }
}
