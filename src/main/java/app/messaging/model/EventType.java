/*
 * Event kinds with fixed integer codes exposed through getCode; code zero marks an unknown event.
 */
package app.messaging.model;

public enum EventType implements encoding.NumberedEnum {
    UNKNOWN_EVENT(0),
    MESSAGE_DELIVERED(1),
    MESSAGE_OPEN(2);
    
    public final int code;

    private EventType(int code) {
        this.code = code;
    }

    @Override
    public final int getCode() {
        return this.code;
    }
}
