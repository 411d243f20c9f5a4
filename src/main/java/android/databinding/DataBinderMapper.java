/*
 * Maps layout ids and root-view tags to the three binding classes here, and is the one place where
 * a binding layout has to be listed. DataBindingUtil first gets a layout id, either from the
 * inflate call or from getLayoutId on the root's tag. It then passes that id and the inflated root
 * to getDataBinder, which builds the matching binding around that view.
 */
package android.databinding;

import android.view.View;

import com.belnonex.app.R;
import com.belnonex.app.databinding.ActivityBeaconDetailBinding;
import com.belnonex.app.databinding.DialogBottomSheetBinding;
import com.belnonex.app.databinding.ToolbarBinding;

/**
 * Written by hand for this project in place of the class the data binding compiler would
 * generate (no binding compiler runs here). DataBindingUtil asks it for the binding of an
 * inflated layout: activity_beacon_detail, dialog_bottom_sheet and the toolbar layout the first
 * one includes.
 */
public class DataBinderMapper {

    /** Read by ViewDataBinding: from API 14 on a binding keeps itself in its root's tag by id. */
    static final int TARGET_MIN_SDK = 21;

    public DataBinderMapper() {
    }

    /**
     * Each binding class takes the component and the single root view. A layout id outside the
     * three cases gives null, so the caller gets no binding for a layout not listed here.
     */
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        switch (layoutId) {
            case R.layout.activity_beacon_detail:
                return new ActivityBeaconDetailBinding(bindingComponent, view);
            case R.layout.dialog_bottom_sheet:
                return new DialogBottomSheetBinding(bindingComponent, view);
            case R.layout.toolbar:
                return new ToolbarBinding(bindingComponent, view);
        }
        return null;
    }

    /** No binding layout here has a merge root, so none is bound from several views. */
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        return null;
    }

    /** Gives the layout of a root view's "layout/&lt;name&gt;_0" tag, or 0 for any other tag. */
    public int getLayoutId(String tag) {
        if (tag == null) {
            return 0;
        }
        // Tags must match exactly, suffix included; for example "layout/toolbar" without the _0
        // falls through and gives 0.
        switch (tag) {
            case "layout/activity_beacon_detail_0":
                return R.layout.activity_beacon_detail;
            case "layout/dialog_bottom_sheet_0":
                return R.layout.dialog_bottom_sheet;
            case "layout/toolbar_0":
                return R.layout.toolbar;
        }
        return 0;
    }

    /** The layouts bind no variables, so the only BR id is 0, "_all". */
    public String convertBrIdToString(int id) {
        return id == 0 ? "_all" : null;
    }
}
