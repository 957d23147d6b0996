// Stand-in for the window insets builder from API 34 (as from 30).
package r0;

public class g1_2 extends e1_2 {
    public g1_2(x1_2 insets) {
        super(insets);
    }
}
