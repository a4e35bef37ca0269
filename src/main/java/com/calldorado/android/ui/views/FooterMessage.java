/*
 * Footer banner that shows a bold message with a check icon at its right edge and hides itself
 * after four seconds. The constructor builds both children and starts the timer. A Runnable posted
 * with a 4000 ms delay sends a Message flagged hideFooter to the same Handler, and
 * HideFooterCallback then sets the view to GONE if it is still shown. removeCallbacksAndMessages
 * cancels the pending Runnable and any queued Message, which stops the hide.
 */
package com.calldorado.android.ui.views;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calldorado.android.XMLAttributes;

import app.callerid.ResourceLoader2;
import app.callerid.Logger;

public class FooterMessage extends RelativeLayout {

    /**
     * A fixed id given to the footer itself. findViewById checks a view's own id first, so
     * HideFooterCallback's lookup finds this view.
     */
    private final int ID = 223;
    private final TextView messageText;
    private final ImageView checkIcon;
    private final String TAG = FooterMessage.class.getSimpleName();

    /**
     * Bound to the Looper of the thread that constructs the view, so the footer must be created on
     * a thread that has a Looper, normally the main thread.
     */
    private Handler handler;

    public FooterMessage(Context context, String message) {
        super(context);
        this.setId(ID);
        this.setContentDescription("FooterMessage-" + message);
        Logger.trace();
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT));
        // 10 dp of padding on the left and right and 4 dp on the top and bottom, each rounded up
        // to whole pixels.
        this.setPadding((int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, context.getResources().getDisplayMetrics())), (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, context.getResources().getDisplayMetrics())), (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, context.getResources().getDisplayMetrics())), (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, context.getResources().getDisplayMetrics())));
        this.setBackgroundColor(XMLAttributes.getInstance(context).getFooterBackgroundColor());
        LayoutParams textViewLP = new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        textViewLP.addRule(RelativeLayout.CENTER_VERTICAL);
        messageText = buildTextView(message);
        addView(messageText, textViewLP);
        checkIcon = new ImageView(context);
        // The icon bytes come from ResourceLoader2 under this name and are decoded whole into a
        // bitmap.
        byte[] iconBytes = ResourceLoader2.loadBytes(context, "message_icon_check");
        checkIcon.setImageBitmap(BitmapFactory.decodeByteArray(iconBytes, 0, iconBytes.length) );

        LayoutParams checkIconLP = new LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        checkIconLP.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        checkIconLP.addRule(RelativeLayout.CENTER_VERTICAL);
        addView(checkIcon, checkIconLP);
        removeViewAfter(4000);
    }

    private TextView buildTextView(String text) {

        TextView tv = new TextView(getContext());
        tv.setContentDescription("Message text view");

        tv.setTypeface(Typeface.DEFAULT, Typeface.BOLD);

        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);

        tv.setTextColor(XMLAttributes.getInstance(getContext()).getFooterTextColor());
        tv.setText(text);

        return tv;
    }

    private void removeViewAfter(int delayMillis)
    {
        // Messages to this handler go to HideFooterCallback instead of a handleMessage override.
        this.handler = new Handler(new HideFooterCallback());
        handler.postDelayed(new Runnable()
        {

            @Override
            public void run()
            {
                Message message = new Message();
                Bundle bundle = new Bundle();
                bundle.putBoolean("hideFooter", true);
                message.setData(bundle);
                // Sending a message instead of hiding directly routes the work through
                // HideFooterCallback, which checks visibility first.
                handler.sendMessage(message);
            }
        }, delayMillis);
    }

    public void removeCallbacksAndMessages()
    {
        Logger.trace();
        // A null token removes every callback and message of this handler, cancelling the delayed
        // hide.
        handler.removeCallbacksAndMessages(null);
        super.onDetachedFromWindow();
        Logger.trace();
    }
    final class HideFooterCallback implements Handler.Callback
    {

        @Override
        public boolean handleMessage(Message msg)
        {
            Bundle bundle = msg.getData();
            // The footer is hidden only when the flag is set and the view and all its ancestors
            // are visible; otherwise the callback only traces. Returning true marks the message as
            // handled.
            if (bundle.getBoolean("hideFooter") && isShown())
            {
                RelativeLayout footerMessage = (RelativeLayout) findViewById(ID);
                if (footerMessage != null && footerMessage.isShown())
                {
                    footerMessage.setVisibility(View.GONE);
                    new StringBuilder().append((Object) footerMessage.getContentDescription()).append(" was shown and is gone");
                    Logger.trace();
                }

            }
            else
            {
                Logger.trace();
            }
            return true;
        }
    }

}
