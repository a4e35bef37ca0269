package com.bridebex.android.ui.views;

import android.content.Context;

/**
 * The round caller picture, and whether it shows one.
 */
public class CircleImageView extends de.hdodenhof.circleimageview.CircleImageView {

    public CircleImageView(Context context) {
        super(context);
    }

    public boolean hasImage() {
        return getDrawable() != null;
    }
}
