package common;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.DatePicker;

import java.util.Calendar;

/**
 * A date picker dialog. The profile screen shows it through the platform fragment manager; the
 * sign-up screen through its support one (showPicker), and hears the date as day, month from 1,
 * year.
 */
public class DatePickerFragment extends DialogFragment {

    public interface OnDateSetListener {
        default void onDateSet(DatePickerFragment view, int year, int monthOfYear, int dayOfMonth) {
            onDateSet(dayOfMonth, monthOfYear + 1, year);
        }

        default void onDateSet(int day, int month, int year) {
        }
    }

    private OnDateSetListener listener;
    private int year;
    private int month;
    private int day;
    private String title;
    private Calendar maxDate;
    private boolean themeDark;
    private int accentColor;

    public DatePickerFragment() {
        Calendar today = Calendar.getInstance();
        year = today.get(Calendar.YEAR);
        month = today.get(Calendar.MONTH);
        day = today.get(Calendar.DAY_OF_MONTH);
    }

    public DatePickerFragment(OnDateSetListener listener) {
        this();
        this.listener = listener;
    }

    public static DatePickerFragment newInstance(OnDateSetListener listener, int year, int month, int day) {
        DatePickerFragment fragment = new DatePickerFragment(listener);
        fragment.year = year;
        fragment.month = month;
        fragment.day = day;
        return fragment;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setMaxDate(Calendar maxDate) {
        this.maxDate = maxDate;
    }

    public void setThemeDark(boolean themeDark) {
        this.themeDark = themeDark;
    }

    public void setAccentColor(int accentColor) {
        this.accentColor = accentColor;
    }

    /**
     * The picker never vibrates.
     */
    public void setVibrate(boolean vibrate) {
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return createDialog(getActivity());
    }

    public void showPicker(android.support.v4.app.FragmentManager manager, String tag) {
        SupportHost host = new SupportHost();
        host.picker = this;
        host.show(manager, tag);
    }

    private Dialog createDialog(Context context) {
        final DatePickerDialog dialog = new DatePickerDialog(context,
                themeDark ? android.R.style.Theme_DeviceDefault_Dialog : android.R.style.Theme_DeviceDefault_Light_Dialog,
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int day) {
                        if (listener != null) {
                            listener.onDateSet(DatePickerFragment.this, year, month, day);
                        }
                    }
                }, year, month, day);
        if (title != null) {
            dialog.setTitle(title);
        }
        if (maxDate != null) {
            dialog.getDatePicker().setMaxDate(maxDate.getTimeInMillis());
        }
        if (accentColor != 0) {
            dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface shown) {
                    dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(accentColor);
                }
            });
        }
        return dialog;
    }

    /**
     * Holds the picker's dialog in a support fragment manager.
     */
    public static class SupportHost extends android.support.v4.app.DialogFragment {
        DatePickerFragment picker;

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            if (picker == null) {
                picker = new DatePickerFragment();
            }
            return picker.createDialog(getActivity());
        }
    }
}
