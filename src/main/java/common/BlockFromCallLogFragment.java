package common;

import android.content.Intent;
import android.database.Cursor;
import android.provider.CallLog;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.adaffix.publisher.tr.android.R;
import com.bridebex.caller.id.SuperFragment;
import com.bridebex.caller.id.call_blocker.call_log.CallLogAdapter;
import com.bridebex.caller.id.call_blocker.call_log.CallLogItem;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import app.callerid.TargetingProvider;

/**
 * Blocks callers picked from the call log: each number once, newest first.
 */
public class BlockFromCallLogFragment extends SuperFragment {

    private List<CallLogItem> selected;

    public static Fragment newInstance() {
        return new BlockFromCallLogFragment();
    }

    @Override
    protected int fragmentLayoutResource() {
        return R.layout.fragment_block_list;
    }

    @Override
    protected View getView(View rootView) {
        ((ListView) rootView.findViewById(R.id.block_list)).setAdapter(adapter(items()));
        rootView.findViewById(R.id.block_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                blockSelected();
            }
        });
        return rootView;
    }

    /**
     * The call log's numbers; the type is the adapter's: 0 missed, 1 outgoing, 2 incoming.
     */
    protected ArrayList<CallLogItem> items() {
        ArrayList<CallLogItem> items = new ArrayList<>();
        Cursor cursor = getActivity().getContentResolver().query(CallLog.Calls.CONTENT_URI,
                new String[]{CallLog.Calls.CACHED_NAME, CallLog.Calls.TYPE, CallLog.Calls.NUMBER}, null, null,
                CallLog.Calls.DEFAULT_SORT_ORDER);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                int type = cursor.getInt(1) == CallLog.Calls.MISSED_TYPE ? 0
                        : cursor.getInt(1) == CallLog.Calls.OUTGOING_TYPE ? 1 : 2;
                CallLogItem item = new CallLogItem(cursor.getString(0), type, cursor.getString(2));
                if (item.getNumber() != null && !items.contains(item)) {
                    items.add(item);
                }
            }
            cursor.close();
        }
        return items;
    }

    protected BaseAdapter adapter(ArrayList<CallLogItem> items) {
        CallLogAdapter adapter = new CallLogAdapter(getActivity(), items);
        selected = adapter.getSelectedItems();
        return adapter;
    }

    protected void setSelected(List<CallLogItem> selected) {
        this.selected = selected;
    }

    /**
     * Each picked number is kept with the name it has, or else the time it was blocked.
     */
    private void blockSelected() {
        BlockTypeStore store = TargetingProvider.getInstance(getActivity()).getBlockStore();
        Map<String, String> numbers = store.getBlockedNumbers();
        String now = new SimpleDateFormat("yyyy.MM.dd HH:mm").format(new Date());
        for (CallLogItem item : selected) {
            if (!numbers.containsKey(item.getNumber())) {
                numbers.put(item.getNumber(), item.getName() == null || item.getName().isEmpty() ? now : item.getName());
            }
        }
        store.saveBlockedNumbers(numbers);
        getActivity().sendBroadcast(new Intent("com.bridebex.caller.id.BLOCK"));
        getMainActivity().onBackPressed();
    }

    @Override
    protected String getTitle() {
        return getString(R.string.block_from_calllog);
    }

    @Override
    protected boolean showSearchIconForFragment() {
        return false;
    }

    @Override
    protected boolean canGoBack() {
        return true;
    }
}
