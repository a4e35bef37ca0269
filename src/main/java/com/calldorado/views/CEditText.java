/*
 * Builds a single-line edit field in code. The type argument picks numeric or sentence-capitalized
 * text input, and the text is bold, 13dp, in fixed grey colors, with no background drawable and
 * the hint applied last. The two constructors taking an AttributeSet apply none of this styling
 * and leave it to the attributes.
 */
package com.calldorado.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.InputType;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.EditText;

public class CEditText extends EditText
{
    private int textColor = Color.parseColor("#58585A");
    private int hintColor = Color.parseColor("#44444f");
    
    /**
     * Values for the constructor's type argument; any other value matches no case and keeps the
     * default input type.
     */
    public static final int TYPE_NUMBER = 0;
    public static final int TYPE_NAME = 1;
    
    public CEditText(Context context, String hint, int type)
    {
        super(context);
        
        setSingleLine(true);
        
        switch(type)
        {
            case TYPE_NUMBER:
                setInputType(InputType.TYPE_CLASS_NUMBER);
                break;
                
            case TYPE_NAME:
                // Sets the text class and caps flag, without replacing the key listener as
                // setInputType would.
                setRawInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
                break;
        }
        
        setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        
        setHintTextColor(hintColor);
        setTextColor(textColor);
        // Sized in dip, so the text does not follow the user's font scale as sp would.
        setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        // Resource 0 clears the background drawable, so the field draws no underline or box of its
        // own.
        setBackgroundResource(0);
        setDrawingCacheEnabled(true);
        setHint(hint);
    }
    
    public CEditText(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }
    
    public CEditText(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }
}
