package common;

/**
 * Takes what a block dialog saves: the dial code and the prefix or number entered under it.
 */
public abstract class PrefixStore {

    public abstract void onEntered(String first, String second);

    public void savePrefix(String dialCode, String value) {
        onEntered(dialCode, value);
    }
}
