// Stand-in for the window insets builder from API 31 (as from 30).
package r0;

public class f1_2 extends e1_2 {
    public f1_2(x1_2 insets) {
        super(insets);
    }
}
