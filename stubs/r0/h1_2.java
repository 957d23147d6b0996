// Stand-in for the window insets builder from API 35 (as from 30).
package r0;

public class h1_2 extends e1_2 {
    public h1_2(x1_2 insets) {
        super(insets);
    }
}
