/*
 * Adds nothing to CoverFlowAdapter; it only gives the template-4 screens their own type.
 */
package com.belnonex.app.adapter;

import android.content.Context;

/**
 * The image cover flow of the template-4 detail screens, as CoverFlowAdapter.
 */
public class CoverFlowAdapterTemplate4 extends CoverFlowAdapter {

    public CoverFlowAdapterTemplate4(Context context) {
        super(context);
    }
}
