package encoding;

/** An enum written as its number. */
public interface NumberedEnum {
    int getCode();
}
