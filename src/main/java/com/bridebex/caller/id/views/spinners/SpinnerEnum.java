package com.bridebex.caller.id.views.spinners;

/**
 * Which screen a spinner belongs to, for its drop-down style.
 */
public enum SpinnerEnum {
    EDIT_PROFILE, EXPLORE, SIGN_UP
}
