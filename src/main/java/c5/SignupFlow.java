package c5;

import android.support.v4.app.Fragment;

/**
 * The host of the sign-up steps.
 */
public interface SignupFlow {
    Fragment getStep(int step);

    void goToStep(int step);
}
