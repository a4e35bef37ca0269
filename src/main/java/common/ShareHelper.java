package common;

import android.app.Activity;
import android.content.Intent;

import com.bridebex.data.Item;

/**
 * Shares a result's name and number through the phone's share sheet.
 */
public final class ShareHelper {

    public ShareHelper(Activity activity, Item item) {
        StringBuilder text = new StringBuilder();
        if (item != null) {
            text.append(item.getName() == null ? "" : item.getName());
            if (item.hasPhones()) {
                text.append(' ').append(item.getPhones().get(0).getNumber());
            }
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text.toString().trim());
        activity.startActivity(Intent.createChooser(intent, null));
    }
}
