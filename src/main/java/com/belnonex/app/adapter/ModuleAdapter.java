/*
 * Binds a list of Notification objects to RecyclerView rows. onCreateViewHolder inflates
 * module_row, and ViewHolder looks up its three text views once; onBindViewHolder then only copies
 * a notification's message, date and time into them. The list is the caller's own and is read by
 * position, so any change to it needs the adapter's notify calls.
 */
package com.belnonex.app.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belnonex.app.R;
import com.belnonex.app.model.Notification;

import java.util.ArrayList;

/**
 * Rows of the notifications screen: each notification's message, with its date and time under it.
 */
public class ModuleAdapter extends RecyclerView.Adapter<ModuleAdapter.ViewHolder> {

    private ArrayList<Notification> mNotifications;
    private Activity mContext;

    public ModuleAdapter(ArrayList<Notification> notifications, Activity c) {
        mNotifications = notifications;
        mContext = c;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.module_row, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        // Every field is set on each bind, so a recycled holder never shows text left over from an
        // earlier row.
        Notification notification = mNotifications.get(position);
        viewHolder.message.setText(notification.message);
        viewHolder.date.setText(notification.date);
        viewHolder.time.setText(notification.time);
    }

    @Override
    public int getItemCount() {
        return mNotifications.size();
    }

    /**
     * Holds the looked-up views so that binding does not search the layout again.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView message;
        public TextView date;
        public TextView time;

        public ViewHolder(View view) {
            super(view);
            message = (TextView) view.findViewById(R.id.notification_message);
            date = (TextView) view.findViewById(R.id.notification_date);
            time = (TextView) view.findViewById(R.id.notification_time);
        }
    }
}
