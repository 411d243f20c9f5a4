/*
 * Holds direct references to the beacon detail screen's views, each looked up once by id under the
 * given root, and wraps the included toolbar in its own binding. No variables or observable fields
 * are bound, so every data-binding hook reports no change and no pending work.
 */
package com.belnonex.app.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.belnonex.app.R;

/**
 * Written by hand for this project in place of the binding the data binding compiler would
 * generate for res/layout/activity_beacon_detail.xml (no binding compiler runs here): the
 * included toolbar, the web view and the message text, found by id under the layout's root.
 */
public class ActivityBeaconDetailBinding extends ViewDataBinding {

    public final ToolbarBinding toolbarActionbar;
    public final WebView webView;
    public final TextView message;

    public ActivityBeaconDetailBinding(DataBindingComponent bindingComponent, View root) {
        // The 0 is the number of observed fields, which matches onFieldChange always answering
        // false.
        super(bindingComponent, root, 0);
        toolbarActionbar = new ToolbarBinding(bindingComponent, root.findViewById(R.id.toolbar_actionbar));
        webView = (WebView) root.findViewById(R.id.web_view);
        message = (TextView) root.findViewById(R.id.message);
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
