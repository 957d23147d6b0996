// Stand-in for the window insets builder on API 29 (as below 29).
package r0;

public class d1_2 extends c1_2 {
    public d1_2(x1_2 insets) {
        super(insets);
    }
}
