package app.results;

/** The value of a callback that has nothing to return. */
public final class UnitResult {
    public static final UnitResult VALUE = new UnitResult();
}
