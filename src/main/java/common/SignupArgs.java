package common;

import java.io.Serializable;

/**
 * How sign-up ends: with the contacts backup screen, or with the profile.
 */
public class SignupArgs implements Serializable {
    public boolean forBackup;
}
