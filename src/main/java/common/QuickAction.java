package common;

/**
 * One button of a caller's quick actions: 0 call, 1 SMS, 2 add contact, 3 save contact, 4 block.
 */
public class QuickAction {
    private final int type;

    public QuickAction(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
