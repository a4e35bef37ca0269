/*
 * Shows the spinner's prompt as the closed-state view until the user picks an item, by wrapping
 * any adapter passed to setAdapter in a dynamic proxy. setAdapter installs the proxy and then uses
 * reflection to force the current and next selected positions to -1. When the Spinner asks for the
 * view at a negative position, AdapterHandler builds a title TextView from the black-title layout
 * and the prompt text instead of calling the real adapter. All other adapter calls go straight to
 * the wrapped adapter, and each tap is reported as an analytics event.
 */
package com.bridebex.caller.id.views;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import common.AnalyticsEvent;

import com.bridebex.caller.id.CIApplication;
import com.bridebex.caller.id.R;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public class CustomSpinnerBlackTitle extends Spinner
{
    private boolean showTextRight = false;

    public CustomSpinnerBlackTitle(Context context)
    {
        super(context);
    }

    public CustomSpinnerBlackTitle(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public CustomSpinnerBlackTitle(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Sends the Explore/Filter event through the behavioural tracker first, then returns whatever
     * Spinner's own click handling returns.
     */
    public boolean performClick()
    {
        CIApplication.from(getContext().getApplicationContext())
                .getTracker(CIApplication.TrackerType.BEHAVIOURAL_TRACKER)
                .track(new AnalyticsEvent.AnalyticsEventBuilder().setCategory("Explore").setAction("Filter")
                        .setLabel("click_filter").build());
        return super.performClick();
    }

    /**
     * The reset has to run after super.setAdapter, because Spinner's own setAdapter picks an
     * initial selection when the adapter has items; setting both positions back to -1 afterwards
     * makes the Spinner ask for a negative position.
     */
    public void setAdapter(SpinnerAdapter adapter)
    {
        super.setAdapter(newProxy(adapter));
        // reset the selection so that the prompt is shown until the user picks an item
        try
        {
            // Both setters are non-public members of AdapterView, so they need getDeclaredMethod
            // plus setAccessible; any lookup or call failure is rethrown unchecked, which makes
            // setAdapter fail.
            Method setNextSelectedMethod = AdapterView.class.getDeclaredMethod("setNextSelectedPositionInt", new Class[] { Integer.TYPE });
            setNextSelectedMethod.setAccessible(true);
            setNextSelectedMethod.invoke(this, new Object[] { Integer.valueOf(-1) });
            Method setSelectedMethod = AdapterView.class.getDeclaredMethod("setSelectedPositionInt", new Class[] { Integer.TYPE });
            setSelectedMethod.setAccessible(true);
            setSelectedMethod.invoke(this, new Object[] { Integer.valueOf(-1) });
            return;
        }
        catch (Exception e)
        {
            throw new RuntimeException(e);
        }
    }

    protected SpinnerAdapter newProxy(SpinnerAdapter adapter)
    {
        return (SpinnerAdapter)Proxy.newProxyInstance(adapter.getClass().getClassLoader(), new Class[] { SpinnerAdapter.class }, new AdapterHandler(adapter));
    }

    public void setShowTextRight(boolean showTextRight)
    {
        this.showTextRight = showTextRight;
    }

    public class AdapterHandler
            implements InvocationHandler
    {
        protected SpinnerAdapter adapter;
        protected Method viewMethod;

        protected AdapterHandler(SpinnerAdapter adapter)
        {
            this.adapter = adapter;
            try
            {
                this.viewMethod = SpinnerAdapter.class.getMethod("getView", new Class[] { Integer.TYPE, View.class, ViewGroup.class });
                return;
            }
            catch (Exception e)
            {
                throw new RuntimeException(e);
            }
        }

        /**
         * The method test comes first and && short-circuits, so args[0] is cast only for getView;
         * calls such as getCount reach here with a null args array. For example, getView(-1, …)
         * goes to getItemView, while getView(2, …) is forwarded unchanged.
         */
        public Object invoke(Object proxy, Method method, Object[] args)
                throws Throwable
        {
            try
            {
                if ((method.equals(this.viewMethod)) && (((Integer)args[0]).intValue() < 0))
                {
                    Object itemView = getItemView(((Integer) args[0]).intValue(), (View) args[1], (ViewGroup) args[2]);
                    return itemView;
                }
                return method.invoke(this.adapter, args);
            }
            catch (InvocationTargetException e)
            {
                // Rethrows the exception the real adapter threw rather than the reflective
                // wrapper.
                throw e.getTargetException();
            }
            catch (Exception e)
            {
                throw new RuntimeException(e);
            }
        }

        /**
         * A negative position ignores convertView and inflates a new title on every call, with
         * attachToRoot false so the Spinner attaches it. The layout's root must be a TextView for
         * the cast to hold.
         */
        protected View getItemView(int position, View convertView, ViewGroup parent)
        {
            if (position < 0)
            {
                TextView titleView = (TextView)((LayoutInflater)CustomSpinnerBlackTitle.this.getContext().getSystemService("layout_inflater")).inflate(R.layout.custom_spinner_black_title, parent, false);
                titleView.setText(CustomSpinnerBlackTitle.this.getPrompt());
                Typeface typeface = Typeface.createFromAsset(CustomSpinnerBlackTitle.this.getContext().getAssets(), "fonts/Roboto-Regular.ttf");
                titleView.setTypeface(typeface);
                return titleView;
            }
            return this.adapter.getView(position, convertView, parent);
        }
    }
}
