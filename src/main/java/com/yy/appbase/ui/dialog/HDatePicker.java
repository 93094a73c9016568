package com.yy.appbase.ui.dialog;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.DatePicker;

/**
 * DatePicker of OkDatePickerDialog; its layout puts it in spinner mode without a calendar view,
 * so its first child holds the row of NumberPickers that the dialog restyles.
 */
public class HDatePicker extends DatePicker {

    /**
     * The two-argument constructor is the one layout inflation calls.
     */
    public HDatePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
