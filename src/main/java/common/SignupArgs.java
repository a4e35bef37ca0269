package common;

/**
 * How sign-up ends: with the contacts backup screen, or with the profile.
 */
public class SignupArgs {
    public boolean forBackup;
}
