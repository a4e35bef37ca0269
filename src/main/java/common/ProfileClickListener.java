package common;

/**
 * Told when the caller of a history row is tapped, to look the number up.
 */
public interface ProfileClickListener {
    void onProfileClicked(int position, String number);
}
