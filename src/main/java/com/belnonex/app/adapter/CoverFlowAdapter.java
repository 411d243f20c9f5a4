/*
 * An adapter that always reports zero cells, so a cover flow bound to it draws nothing.
 */
package com.belnonex.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * The image cover flow's adapter (an android.widget.Adapter, as FeatureCoverFlow.setAdapter
 * takes). The detail screens create it but hand it no images, so it has no cells.
 */
public class CoverFlowAdapter extends BaseAdapter {

    public CoverFlowAdapter(Context context) {
    }

    @Override
    public int getCount() {
        // With a count of zero the widget never asks for a view, so getItem and getView are not
        // reached.
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return convertView;
    }
}
