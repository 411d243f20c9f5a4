/*
 * Gives the bottom-sheet dialog typed access to its message text and its cancel and yes views,
 * each looked up once by id under the given root. Nothing is bound from data, so the binding hooks
 * report no change and no pending work.
 */
package com.belnonex.app.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.TextView;

import com.belnonex.app.R;

/**
 * Written by hand for this project in place of the binding the data binding compiler would
 * generate for res/layout/dialog_bottom_sheet.xml (no binding compiler runs here): the message
 * text and the two clickable views, cancel and yes, found by id under the layout's root.
 */
public class DialogBottomSheetBinding extends ViewDataBinding {

    public final TextView messageText;
    public final View cancel;
    public final View yes;

    public DialogBottomSheetBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        messageText = (TextView) root.findViewById(R.id.message_text);
        // cancel and yes are kept as plain View, so the layout may use any view type for them;
        // only messageText is cast.
        cancel = root.findViewById(R.id.cancel);
        yes = root.findViewById(R.id.yes);
        setRootTag(root);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        return false;
    }

    @Override
    protected void executeBindings() {
    }

    @Override
    public void invalidateAll() {
    }

    @Override
    public boolean hasPendingBindings() {
        return false;
    }
}
