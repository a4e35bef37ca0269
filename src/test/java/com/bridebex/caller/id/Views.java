package com.bridebex.caller.id;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

/**
 * Looks through a view tree as a user reads the screen.
 */
public final class Views {

    private Views() {
    }

    /**
     * The first view, depth first, that the test picks; null when none.
     */
    public static View find(View view, Predicate<View> which) {
        if (which.test(view)) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), which);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * The texts of the text views, in screen order, that the test picks.
     */
    public static List<String> texts(View view, Predicate<TextView> which) {
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView && which.test((TextView) view)) {
            texts.add(((TextView) view).getText().toString());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts.addAll(texts(((ViewGroup) view).getChildAt(i), which));
        }
        return texts;
    }
}
