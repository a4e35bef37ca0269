package common;

import android.widget.ImageView;

/**
 * A quick action of the incoming-call window: 4 block, 5 reply by SMS, 6 mute, 7 reminder,
 * 8 open the contact. Its icon is the button the bar made for it.
 */
public class QuickActionItem extends QuickAction {

    private ImageView icon;

    public QuickActionItem(int type) {
        super(type);
    }

    public int getActionType() {
        return getType();
    }

    public ImageView getIconResId() {
        return icon;
    }

    public void setIcon(ImageView icon) {
        this.icon = icon;
    }
}
