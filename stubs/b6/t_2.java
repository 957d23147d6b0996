// Stand-in for the job: h is the key a job stands under in a context.
package b6;

public final class t_2 {
    public static final Object h = new Object();
}
