package com.bridebex.android.ui.views.radiobutton;

import android.content.Context;
import android.widget.RadioButton;

/**
 * The settings screens' radio button.
 */
public class RadioButtonMaterial extends RadioButton {
    public RadioButtonMaterial(Context context) {
        super(context);
    }
}
