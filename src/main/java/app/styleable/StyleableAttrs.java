package app.styleable;

import android.R;

/** Attribute lists for obtainStyledAttributes, each in ascending id order; a value's index is its position. */
public final class StyleableAttrs {
    /**
     * A calendar day: 0 to 3 the left, right, top and bottom insets, 4 its fill colour, 5 and 6 its
     * shape appearance and overlay, 7 today's fill colour, 8 today's corner radius, 9 the hole colour.
     */
    public static final int[] calendarItem = {R.attr.insetLeft, R.attr.insetRight, R.attr.insetTop, R.attr.insetBottom,
            R.attr.selectedWeekBackgroundColor, R.attr.datePickerStyle, R.attr.calendarViewStyle,
            R.attr.colorActivatedHighlight, R.attr.buttonCornerRadius, R.attr.backdropColor};

    /** A text appearance; its size is read from 4 (the largest autosize size), else 2 (textSize). */
    public static final int[] TEXT_APPEARANCE = {R.attr.textAppearance, R.attr.textColorPrimary, R.attr.textSize,
            R.attr.textColor, R.attr.autoSizeMaxTextSize};
}
