// Stand-in for a text field's end icon listener: told to refresh the icon.
package k4;

public interface e_2 {
    void d();
}
