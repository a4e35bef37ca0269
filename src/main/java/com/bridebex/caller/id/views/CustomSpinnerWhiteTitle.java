/*
 * Works the same way as the black-title spinner, but with the white-title layout and no click
 * tracking. setAdapter wraps the adapter in a proxy and then reflectively sets both selected
 * positions to -1. A getView call for a negative position then gets a prompt-text TextView in
 * Roboto Regular, and every other call reaches the wrapped adapter.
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

import com.bridebex.caller.id.R;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public class CustomSpinnerWhiteTitle extends Spinner{
	private boolean showTextRight = false;

	public CustomSpinnerWhiteTitle(Context context) {
		super(context);
	}

	public CustomSpinnerWhiteTitle(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CustomSpinnerWhiteTitle(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	/**
	 * The selection is cleared after super.setAdapter, which sets its own initial position, so the
	 * -1 is not overwritten.
	 */
	public void setAdapter(SpinnerAdapter adapter) {
		super.setAdapter(newProxy(adapter));
		// reset the selection so that the prompt is shown until the user picks an item
		try {
			Method setNextSelectedMethod = AdapterView.class.getDeclaredMethod("setNextSelectedPositionInt",
					new Class[] { Integer.TYPE });
			setNextSelectedMethod.setAccessible(true);
			setNextSelectedMethod.invoke(this, new Object[] { Integer.valueOf(-1) });
			Method setSelectedMethod = AdapterView.class.getDeclaredMethod("setSelectedPositionInt",
					new Class[] { Integer.TYPE });
			setSelectedMethod.setAccessible(true);
			setSelectedMethod.invoke(this, new Object[] { Integer.valueOf(-1) });
			return;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Spinner.getAdapter returns this proxy afterwards, and it implements only SpinnerAdapter, not
	 * the wrapped adapter's other types.
	 */
	protected SpinnerAdapter newProxy(SpinnerAdapter adapter) {
		return (SpinnerAdapter) Proxy.newProxyInstance(adapter.getClass().getClassLoader(),
				new Class[] { SpinnerAdapter.class }, new AdapterHandler(adapter));
	}

	public void setShowTextRight(boolean showTextRight) {
		this.showTextRight = showTextRight;
	}

	public class AdapterHandler implements InvocationHandler {
		protected SpinnerAdapter adapter;
		protected Method getViewMethod;

		protected AdapterHandler(SpinnerAdapter adapter) {
			this.adapter = adapter;
			try {
				this.getViewMethod = SpinnerAdapter.class.getMethod("getView",
						new Class[] { Integer.TYPE, View.class, ViewGroup.class });
				return;
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		}

		/**
		 * Checking the method before casting matters because no-argument calls arrive with args
		 * null. Only getView with, say, position -1 is intercepted; position 0 and upward go to
		 * the real adapter.
		 */
		public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
			try {
				if ((method.equals(this.getViewMethod)) && (((Integer) args[0]).intValue() < 0)) {
					Object itemView = getItemView(((Integer) args[0]).intValue(),
							(View) args[1], (ViewGroup) args[2]);
					return itemView;
				}
				return method.invoke(this.adapter, args);
			} catch (InvocationTargetException e) {
				// Surfaces the wrapped adapter's own exception to the caller.
				throw e.getTargetException();
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		}

		/**
		 * Builds a fresh title for negative positions each time, ignoring convertView, and needs
		 * the layout root to be a TextView.
		 */
		protected View getItemView(int position, View convertView, ViewGroup parent) {
			if (position < 0) {
				TextView titleView = (TextView) ((LayoutInflater) CustomSpinnerWhiteTitle.this.getContext()
						.getSystemService("layout_inflater")).inflate(R.layout.custom_spinner_white_title,
								parent, false);
				titleView.setText(CustomSpinnerWhiteTitle.this.getPrompt());
				Typeface typeface = Typeface.createFromAsset(CustomSpinnerWhiteTitle.this.getContext().getAssets(),
						"fonts/Roboto-Regular.ttf");
				titleView.setTypeface(typeface);
				return titleView;
			}
			return this.adapter.getView(position, convertView, parent);
		}
	}
}
