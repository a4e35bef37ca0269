package com.bridebex.android.ui.views.checkbox;

import android.content.Context;
import android.widget.CheckBox;

/**
 * The settings screens' check box.
 */
public class CheckBoxMaterial extends CheckBox {
    public CheckBoxMaterial(Context context) {
        super(context);
    }
}
