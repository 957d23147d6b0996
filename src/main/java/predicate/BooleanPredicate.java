package predicate;

/** A yes/no test of a value; kind 7 asks whether the value is null. */
public final class BooleanPredicate {
    public final int kind;

    public BooleanPredicate(int kind) {
        this.kind = kind;
    }

    public boolean test(Object value) {
        return value == null;
    }
}
