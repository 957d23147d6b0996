// Stand-in for a unit of work that returns its result.
package y2;

public interface b_2 {
    Object b();
}
