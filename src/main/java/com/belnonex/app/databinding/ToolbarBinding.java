/*
 * Wraps a toolbar layout whose root view is the Toolbar itself, so the field is simply the root
 * cast, with no lookup by id. No variables are bound, and every hook reports that nothing changed.
 */
package com.belnonex.app.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.Toolbar;
import android.view.View;

/**
 * Written by hand for this project in place of the binding the data binding compiler would
 * generate for res/layout/toolbar.xml (no binding compiler runs here). The layout's root is the
 * Toolbar itself, also where it is included under another id.
 */
public class ToolbarBinding extends ViewDataBinding {

    public final Toolbar toolbar;

    public ToolbarBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // A root that is not a Toolbar fails here with ClassCastException, so callers must pass
        // the included view itself.
        toolbar = (Toolbar) root;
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
