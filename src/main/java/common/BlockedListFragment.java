package common;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;

import com.adaffix.publisher.tr.android.R;
import com.bridebex.caller.id.SuperFragment;
import com.bridebex.caller.id.call_blocker.blocked_callers.BlockedCallersAdapter;
import com.bridebex.caller.id.call_blocker.call_log.CallLogItem;

import java.util.ArrayList;
import java.util.Map;

import app.callerid.TargetingProvider;

/**
 * The blocked callers: the numbers and prefixes blocked by hand, then the common spammers; each
 * can be unblocked.
 */
public class BlockedListFragment extends SuperFragment {

    private BlockTypeStore store;
    private BlockedCallersAdapter adapter;

    public static Fragment newInstance() {
        return new BlockedListFragment();
    }

    @Override
    protected int fragmentLayoutResource() {
        return R.layout.fragment_block_list;
    }

    @Override
    protected View getView(View rootView) {
        store = TargetingProvider.getInstance(getActivity()).getBlockStore();
        rootView.findViewById(R.id.block_button).setVisibility(View.GONE);
        adapter = new BlockedCallersAdapter(getActivity(), myBlockList(), items(store.getCommonSpammers()),
                new BlockedCallersAdapter.ContactUnblockListener() {
                    @Override
                    public void unblockCaller(CallLogItem caller) {
                        if (store.getBlockedPrefixes().containsKey(caller.getNumber())) {
                            store.getBlockedPrefixes().remove(caller.getNumber());
                            store.saveBlockedPrefixes(store.getBlockedPrefixes());
                        } else {
                            store.getBlockedNumbers().remove(caller.getNumber());
                            store.saveBlockedNumbers(store.getBlockedNumbers());
                        }
                        adapter.setMyBlockList(myBlockList());
                        adapter.setLists(BlockedCallersAdapter.LIST_TYPE_ALL);
                        getActivity().sendBroadcast(new Intent("com.bridebex.caller.id.BLOCK"));
                    }
                });
        ((ListView) rootView.findViewById(R.id.block_list)).setAdapter(adapter);
        return rootView;
    }

    private ArrayList<CallLogItem> myBlockList() {
        ArrayList<CallLogItem> list = items(store.getBlockedNumbers());
        for (String prefix : store.getBlockedPrefixes().keySet()) {
            list.add(new CallLogItem(getString(R.string.blocked_prefix), -1, prefix));
        }
        return list;
    }

    /**
     * A row per number, named by what is kept with it (a contact's name or when it was blocked).
     */
    private static ArrayList<CallLogItem> items(Map<String, String> numbers) {
        ArrayList<CallLogItem> list = new ArrayList<>();
        for (Map.Entry<String, String> entry : numbers.entrySet()) {
            list.add(new CallLogItem(entry.getValue(), -1, entry.getKey()));
        }
        return list;
    }

    @Override
    protected String getTitle() {
        return getString(R.string.view_blocked_list);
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
