/*
 * Client platforms with fixed integer codes returned by getCode; zero marks an unknown operating
 * system.
 */
package app.messaging.model;

public enum PlatformOs implements encoding.NumberedEnum {
    UNKNOWN_OS(0),
    ANDROID(1),
    IOS(2),
    WEB(3);
    
    public final int code;

    private PlatformOs(int code) {
        this.code = code;
    }

    @Override
    public final int getCode() {
        return this.code;
    }
}
