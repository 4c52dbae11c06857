package mobi.lanvilin.sync.billingsdk;

/**
 * One feature of a service package, as the billing server and the bundled package list give it.
 */
public class PackageFeatureSync {

    private String code;
    private String name;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
