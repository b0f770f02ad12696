package sgc.oilboy;

/**
 * One wheel-care service row: its image, description and display price.
 */
public class WheelModel {

    private int image;
    private String pkg_wash_name;
    private String pkgprice;

    public WheelModel(int image, String pkg_wash_name, String pkgprice) {
        this.image = image;
        this.pkg_wash_name = pkg_wash_name;
        this.pkgprice = pkgprice;
    }

    public String getPkg_wash_name() {
        return pkg_wash_name;
    }

    public String getpkgprice() {
        return pkgprice;
    }
}
