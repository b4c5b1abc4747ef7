/*
 * Classifies how the app was installed, based on the installer package name; each kind carries a
 * numeric code that getId and toString expose.
 */
package unnamed;

public enum InstallSource {
    DEVELOPER(0x01),
    USER_SIDELOAD(0x02),
    TEST_DISTRIBUTION(0x03),
    APP_STORE(0x04);

    private final int code;

    InstallSource(int code) {
        this.code = code;
    }

    public static InstallSource fromInstallerPackage(String installerPackage) {
        // A null name gives DEVELOPER, one specific name gives TEST_DISTRIBUTION, and any other
        // name gives APP_STORE; USER_SIDELOAD is never returned here.
        if ("io.crash.air".equals(installerPackage)) {
            return TEST_DISTRIBUTION;
        } else if (installerPackage != null) {
            return APP_STORE;
        } else {
            return DEVELOPER;
        }
    }

    public int getId() {
        return this.code;
    }

    @Override
    public String toString() {
        return Integer.toString(code);
    }
}
