/*
 * Shows a choice between two call-handling modes as a pair of radio buttons that are kept mutually
 * exclusive. The constructor inflates the layout, checks the radio that matches
 * BlockTypeStore.isBlockMode(), and attaches the listeners. Save writes the block radio's state to
 * the store, passes the same value to the BlockTypeListener, and then closes. Cancel closes
 * without touching either.
 */
package com.bridebex.caller.id.call_blocker.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ProgressBar;
import android.widget.RadioButton;

import app.callerid.AppSettings;
import common.BlockTypeListener;
import common.BlockTypeStore;

import com.bridebex.caller.id.CIApplication;
import com.bridebex.caller.id.MainActivity;
import com.bridebex.caller.id.R;

public class ActionBlockTypeDialog extends Dialog {

    private static final String TAG = ActionBlockTypeDialog.class.getSimpleName();

    private Context context;
    private AppSettings appSettings;

    private LayoutInflater inflater;
    private ProgressBar progressBar;

    private BlockTypeStore blockTypeStore;
    private BlockTypeListener blockTypeListener;

    private RadioButton blockRadio;
    private RadioButton allowRadio;

    public ActionBlockTypeDialog(Context context,
                                 BlockTypeStore blockTypeStore,
                                 BlockTypeListener blockTypeListener) {
        super(context);
        this.context = context;
        this.blockTypeStore = blockTypeStore;
        this.blockTypeListener = blockTypeListener;

        // The context must be a MainActivity whose application is a CIApplication; any other
        // context fails this cast with a ClassCastException.
        appSettings = ((CIApplication) ((MainActivity) context).getApplication()).getSettingsStore();

        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        setUpViews();
    }

    private void setUpViews() {
        View content = inflater.inflate(R.layout.layout_dialog_block_type, null);

        Button cancelBtn = content.findViewById(R.id.cancel_block_type_button);
        Button saveBtn = content.findViewById(R.id.save_block_type_button);
        progressBar = content.findViewById(R.id.block_type_progress_bar);

        blockRadio = content.findViewById(R.id.block_only_radio);
        allowRadio = content.findViewById(R.id.allow_list_radio);

        // The initial state is set before any listener is attached, so this call fires no
        // callbacks.
        selectType(blockTypeStore.isBlockMode());

        // Checking either radio calls selectType, which clears the other. CompoundButton only
        // notifies on a real change, so the nested callback finds both radios already set and the
        // chain stops.
        blockRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                selectType(isChecked);
            }
        });

        allowRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                selectType(!isChecked);
            }
        });

        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        saveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The store is updated before the listener is told, so a listener that reads the
                // store sees the new mode.
                blockTypeStore.setBlockMode(blockRadio.isChecked());

                blockTypeListener.onBlockTypeSelected(blockRadio.isChecked());

                dismiss();
            }
        });

        // Android only accepts window features requested before setContentView, so this must stay
        // first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(content);

        // This is applied after the content is set so the dialog spans the full width and is only
        // as tall as its layout.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * true checks the block radio and false checks the allow radio; the other radio is cleared in
     * both cases.
     */
    private void selectType(boolean isBlock) {
        if(isBlock) {
            blockRadio.setChecked(true);
            allowRadio.setChecked(false);
        } else {
            blockRadio.setChecked(false);
            allowRadio.setChecked(true);
        }
    }
}
