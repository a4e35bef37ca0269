/*
 * Horizontal strip of three action buttons. ActionButtonFactory makes each one from index 0, 1 or
 * 2, and every button gets the same ActionbarListener, so presses reach the listener the caller
 * supplied. The constructor stores the flags and listener before calling init, because init passes
 * them to the factory.
 */
package com.calldorado.android.ui.views;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.calldorado.android.XMLAttributes;
import com.calldorado.android.ad.interfaces.ActionbarListener;

import app.callerid.ActionButtonFactory;

public class Actionbar extends LinearLayout {

    private static final String TAG = Actionbar.class.getSimpleName();
    private ActionbarListener actionbarListener;
    private boolean mapEnabled;
    private boolean blockEnabled;
    private Context context;

    /**
     * Every side gets 10 dp of padding, rounded up to whole pixels; at a density of 2.0 that is 20
     * px each.
     */
    public Actionbar(Context context, boolean mapEnabled, boolean blockEnabled, ActionbarListener actionbarListener){
        super(context);
        this.context = context;
        this.actionbarListener = actionbarListener;
        this.mapEnabled = mapEnabled;
        this.blockEnabled = blockEnabled;

        this.setOrientation(LinearLayout.HORIZONTAL);
        this.setGravity(Gravity.CENTER_HORIZONTAL);
        this.setPadding((int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, context.getResources().getDisplayMetrics())), (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, context.getResources().getDisplayMetrics())), (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, context.getResources().getDisplayMetrics())), (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, context.getResources().getDisplayMetrics())));
        this.setBackgroundColor(XMLAttributes.getInstance(context).getActionbarBackgroundColor());
        init();

    }

    /**
     * Each button gets weight 1 and 10 dp side margins, so the three share the bar's width evenly.
     * All three receive mapEnabled, but only the first receives blockEnabled; the other two always
     * get false.
     */
    private void init(){
        LinearLayout.LayoutParams actionParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        actionParams.rightMargin = (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, context.getResources().getDisplayMetrics()));
        actionParams.leftMargin = (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, context.getResources().getDisplayMetrics()));
        actionParams.weight = 1;

        View mapButton = ActionButtonFactory.create(context, 0, mapEnabled, blockEnabled, actionbarListener);
        addView(mapButton, actionParams);

        View fbButton = ActionButtonFactory.create(context, 1, mapEnabled, false, actionbarListener);
        addView(fbButton, actionParams);
        View twitterButton = ActionButtonFactory.create(context, 2, mapEnabled, false, actionbarListener);
        addView(twitterButton, actionParams);

        invalidate();
    }
}
