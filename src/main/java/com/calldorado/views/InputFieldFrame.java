/*
 * Builds a form input: a white frame 48dp high with thin border lines at its bottom, left, right
 * and optionally top edges, plus a CEditText filling it. Each child gets a fixed id. The border
 * and focus methods find children by those ids within this frame, so several frames can use the
 * same ids. setWrongInputBorderColors turns the lines red to mark invalid input, and
 * resetInputBorderColors restores the grey.
 */
package com.calldorado.views;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;

public class InputFieldFrame extends FrameLayout
{
    private static final int BORDER_LINE_COLOR_CORRECT = 0xffcccccc;
    private static final int BORDER_LINE_COLOR_WRONG = 0xffff0000;
    
    /**
     * Fixed child ids used by every instance. The id passed to the constructor should differ from
     * them, because findViewById checks the frame itself before its children.
     */
    public static final int LINE_RIGHT = 3530;
    public static final int LINE_LEFT = 3531;
    public static final int LINE_TOP = 3532;
    public static final int LINE_BOTTOM = 3533;
    public static final int CEDIT_TEXT = 3534;
    
    /**
     * Records whether the top line was added. The color methods check it because LINE_TOP is not
     * in the tree otherwise, and findViewById would return null.
     */
    private boolean hasTopBar;
    
    public InputFieldFrame(Context context, String textHint, int id, int inputType, boolean hasTopBar)
    {
        super(context);
        
        this.hasTopBar = hasTopBar;
        
        // Sizes convert dp to pixels and round up: at density 1.5, 48dp gives 72px and 1dp gives
        // 1.5, rounded up to 2px.
        LayoutParams frameLayoutParams = new LayoutParams(
                LayoutParams.MATCH_PARENT, 
                (int)Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48, context.getResources().getDisplayMetrics())));
        
        setLayoutParams(frameLayoutParams);
        setBackgroundColor(0xffffffff);
        setId(id);
        
        LayoutParams borderTopLineLayoutParams = new LayoutParams(
                LayoutParams.MATCH_PARENT, 
                (int)Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, context.getResources().getDisplayMetrics())));
        
        borderTopLineLayoutParams.gravity = Gravity.TOP;
        
        FrameLayout borderTopLine = new FrameLayout(context);
        borderTopLine.setLayoutParams(borderTopLineLayoutParams);
        borderTopLine.setBackgroundColor(BORDER_LINE_COLOR_CORRECT);
        borderTopLine.setId(LINE_TOP);
        
        LayoutParams borderBottomLineLayoutParams = new LayoutParams(
                LayoutParams.MATCH_PARENT,
                (int)Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, context.getResources().getDisplayMetrics())));
        
        borderBottomLineLayoutParams.gravity = Gravity.BOTTOM;
        
        FrameLayout borderBottomLine = new FrameLayout(context);
        borderBottomLine.setLayoutParams(borderBottomLineLayoutParams);
        borderBottomLine.setBackgroundColor(BORDER_LINE_COLOR_CORRECT);
        borderBottomLine.setId(LINE_BOTTOM);
        
        LayoutParams borderLeftLineLayoutParams = new LayoutParams(
                (int)Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, context.getResources().getDisplayMetrics())),
                LayoutParams.MATCH_PARENT);
        
        borderLeftLineLayoutParams.gravity = Gravity.LEFT;
        
        FrameLayout borderLeftLine = new FrameLayout(context);
        borderLeftLine.setLayoutParams(borderLeftLineLayoutParams);
        borderLeftLine.setBackgroundColor(BORDER_LINE_COLOR_CORRECT);
        borderLeftLine.setId(LINE_LEFT);
        
        LayoutParams borderRightLineLayoutParams = new LayoutParams(
                (int)Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, context.getResources().getDisplayMetrics())),
                LayoutParams.MATCH_PARENT);
        
        borderRightLineLayoutParams.gravity = Gravity.RIGHT;
        
        FrameLayout borderRightLine = new FrameLayout(context);
        borderRightLine.setLayoutParams(borderRightLineLayoutParams);
        borderRightLine.setBackgroundColor(BORDER_LINE_COLOR_CORRECT);
        borderRightLine.setId(LINE_RIGHT);
        
        // The top line is always built but is attached only when hasTopBar is true.
        if(hasTopBar)
            addView(borderTopLine);
        
        // The lines are added before the edit text, so the full-size edit text draws over them;
        // its cleared background keeps the lines visible.
        addView(borderBottomLine);
        addView(borderLeftLine);
        addView(borderRightLine);
        
        LayoutParams cEditTextLayoutParams = new LayoutParams(
                LayoutParams.MATCH_PARENT, 
                LayoutParams.MATCH_PARENT);
        
        cEditTextLayoutParams.gravity = Gravity.CENTER_VERTICAL;
        
        // inputType is passed through as CEditText's type, TYPE_NUMBER or TYPE_NAME.
        CEditText cEditText = new CEditText(context, textHint, inputType);
        cEditText.setLayoutParams(cEditTextLayoutParams);
        cEditText.setId(CEDIT_TEXT);
        
        addView(cEditText);
    }
    
    /**
     * Restores grey on the lines this frame holds, skipping the top line when none was added.
     */
    public void resetInputBorderColors()
    {
        findViewById(LINE_BOTTOM).setBackgroundColor(BORDER_LINE_COLOR_CORRECT);
        findViewById(LINE_LEFT).setBackgroundColor(BORDER_LINE_COLOR_CORRECT);
        findViewById(LINE_RIGHT).setBackgroundColor(BORDER_LINE_COLOR_CORRECT);
        
        if(hasTopBar)
            findViewById(LINE_TOP).setBackgroundColor(BORDER_LINE_COLOR_CORRECT);
    }
    
    public void setWrongInputBorderColors()
    {
        findViewById(LINE_BOTTOM).setBackgroundColor(BORDER_LINE_COLOR_WRONG);
        findViewById(LINE_LEFT).setBackgroundColor(BORDER_LINE_COLOR_WRONG);
        findViewById(LINE_RIGHT).setBackgroundColor(BORDER_LINE_COLOR_WRONG);
        
        if(hasTopBar)
            findViewById(LINE_TOP).setBackgroundColor(BORDER_LINE_COLOR_WRONG);
    }
    
    public void setFocusOnCEditText()
    {
        // Focus is requested twice on the edit text found by CEDIT_TEXT, first with the plain call
        // and then with the touch variant.
        findViewById(CEDIT_TEXT).requestFocus();
        findViewById(CEDIT_TEXT).requestFocusFromTouch();
    }
}
