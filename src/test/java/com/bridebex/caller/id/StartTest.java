package com.bridebex.caller.id;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import com.bridebex.caller.id.search.PhoneSearchFragment;
import com.bridebex.caller.id.ui.activities.TermsActivity;
import com.bridebex.caller.id.walkthrough.OnBoardingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start: the terms gate, the first-run walkthrough and the main screen.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private CIApplication app() {
        return (CIApplication) RuntimeEnvironment.getApplication();
    }

    @Test
    public void acceptingTheTermsStartsSetupAndOpensTheMainScreen() {
        TermsActivity terms = Robolectric.buildActivity(TermsActivity.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());

        dialog.findViewById(R.id.accept_button).performClick();

        assertTrue(app().getSettingsStore().isTermsAccepted());
        assertTrue(terms.isFinishing());
        Intent broadcast = shadowOf(app()).getBroadcastIntents().get(0);
        assertEquals("com.calldorado.android.intent.INITSDK", broadcast.getAction());
        assertEquals(app().getPackageName(), broadcast.getPackage());
        assertEquals(MainActivity.class.getName(), shadowOf(terms).getNextStartedActivity().getComponent().getClassName());

        // A later start skips the dialog.
        TermsActivity again = Robolectric.buildActivity(TermsActivity.class).setup().get();
        assertTrue(again.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void rejectingTheTermsStoresNothingAndLeaves() {
        TermsActivity terms = Robolectric.buildActivity(TermsActivity.class).setup().get();
        ShadowDialog.getLatestDialog().findViewById(R.id.reject_button).performClick();

        assertTrue(terms.isFinishing());
        assertFalse(app().getSettingsStore().isTermsAccepted());
        assertNull(shadowOf(terms).getNextStartedActivity());
        assertTrue(shadowOf(app()).getBroadcastIntents().isEmpty());
    }

    @Test
    public void theFirstMainScreenShowsTheWalkthroughWhichStepsToTheMainScreen() {
        MainActivity first = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(first.isFinishing());
        assertEquals(OnBoardingActivity.class.getName(), shadowOf(first).getNextStartedActivity().getComponent().getClassName());

        OnBoardingActivity walkthrough = Robolectric.buildActivity(OnBoardingActivity.class).setup().get();
        ViewPager pager = (ViewPager) walkthrough.findViewById(com.adaffix.publisher.tr.android.R.id.pager_walkthrough);
        TextView action = (TextView) walkthrough.findViewById(com.adaffix.publisher.tr.android.R.id.button_action);
        for (int page = 1; page < 4; page++) {
            action.performClick();
            assertEquals(page, pager.getCurrentItem());
        }
        assertEquals("Done", action.getText().toString());
        assertNull(shadowOf(walkthrough).getNextStartedActivity());

        action.performClick();
        assertTrue(walkthrough.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(walkthrough).getNextStartedActivity().getComponent().getClassName());

        // After the walkthrough the main screen stays, with its drawer.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        assertFalse(main.get().isFinishing());
        assertSame(main.get(), MainActivity.getInstance());
        assertNotNull(main.get().findViewById(R.id.navigation_list));
        // Its home is the search screen.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.get().getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof PhoneSearchFragment);
        assertEquals("Search", main.get().getTitle().toString());
    }

    @Test
    public void skippingTheWalkthroughOpensTheMainScreen() {
        OnBoardingActivity walkthrough = Robolectric.buildActivity(OnBoardingActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Toolbar toolbar = (Toolbar) walkthrough.findViewById(com.adaffix.publisher.tr.android.R.id.toolbar);
        toolbar.getMenu().findItem(com.adaffix.publisher.tr.android.R.id.menu_walkthrough_skip).getActionView().performClick();

        assertTrue(walkthrough.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(walkthrough).getNextStartedActivity().getComponent().getClassName());
    }
}
