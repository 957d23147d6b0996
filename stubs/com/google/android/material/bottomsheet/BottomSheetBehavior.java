// Stand-in for Material's bottom sheet behaviour: settles the sheet at the offset of a state.
package com.google.android.material.bottomsheet;

import android.view.View;

public class BottomSheetBehavior {
    /** 3 expanded, 4 collapsed, 5 hidden, 6 half expanded. */
    public int state = 4;
    public int peekHeight;

    /** Moves the sheet to the top of state within its parent; this stand-in has no settle animation. */
    public void M(View view, int state, boolean animate) {
        int parentHeight = ((View) view.getParent()).getHeight();
        int top;
        switch (state) {
            case 3:
                top = 0;
                break;
            case 4:
                top = parentHeight - peekHeight;
                break;
            case 5:
                top = parentHeight;
                break;
            case 6:
                top = parentHeight / 2;
                break;
            default:
                throw new IllegalArgumentException("Illegal state argument: " + state);
        }
        view.offsetTopAndBottom(top - view.getTop());
        this.state = state;
    }
}
