package com.belnonex.app.utill;

import android.content.Context;
import android.content.DialogInterface;
import android.databinding.DataBindingUtil;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomSheetDialog;
import android.view.LayoutInflater;
import android.view.View;

import com.belnonex.app.R;
import com.belnonex.app.callback.OptionSelectionCallback;
import com.belnonex.app.connection.Constants;
import com.belnonex.app.databinding.DialogBottomSheetBinding;

/**
 * Extends BottomSheetDialog but shows a separate inner dialog built in init(); show and hide act
 * on that inner dialog (hide dismisses it, so its window goes) and do nothing before init runs.
 */
public class OptionPicker extends BottomSheetDialog {

    BottomSheetDialog dialog;
    Context context;
    OptionSelectionCallback callback;

    /**
     * This constructor leaves context and callback null, so init must only follow the two-argument
     * constructor.
     */
    public OptionPicker(@NonNull Context context) {
        super(context);

    }

    public OptionPicker(Context context, OptionSelectionCallback callback) {
        super(context);
        this.context = context;
        this.callback = callback;
    }


    public void init() {
        DialogBottomSheetBinding binding = DataBindingUtil.inflate(LayoutInflater.from(getContext()),
                R.layout.dialog_bottom_sheet, null, false);
        dialog = new BottomSheetDialog(context, R.style.MaterialDialogSheet);

        dialog.setContentView(binding.getRoot());
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);

        binding.messageText.setText(Constants.MESSAGE_DESCRIPTION);

        // Cancelling also dismisses, so one cancel reaches onCancel through both listeners; the
        // callback has to tolerate repeats.
        dialog.setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                callback.onCancel();
            }
        });

        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                callback.onCancel();
            }
        });

        binding.cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onCancel();
                // hide() dismisses the inner dialog, so the dismiss listener calls onCancel again.
                hide();
            }
        });
        binding.yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The confirm path sends the message; closing the dialog reaches the callback as
                // onCancel, as any dismissal does.
                Utill.sendMessage(context);
                hide();
            }
        });

    }

    @Override
    public void hide() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    @Override
    public void show() {
        if (dialog != null) {
            dialog.show();
        }
    }
}
