/*
 * Shows a list in a plain dialog with a title and reports the tapped item to the caller's
 * listener.
 */
package com.jalsaren.applocklib.common;

import android.app.Dialog;
import android.content.Context;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.List;

/**
 * A dialog with a list to pick one item from.
 */
public class ListPopup {
    private final Dialog dialog;
    private final ListView listView;

    public ListPopup(Context context, int titleId) {
        dialog = new Dialog(context);
        dialog.setTitle(titleId);
        listView = new ListView(context);
        dialog.setContentView(listView);
    }

    public void setItems(List<?> items, AdapterView.OnItemClickListener listener) {
        // Each item appears as its toString text in a one-line row.
        listView.setAdapter(new ArrayAdapter<>(dialog.getContext(), android.R.layout.simple_list_item_1, items));
        // A tap does not close the dialog; the listener must call dismiss if it should close.
        listView.setOnItemClickListener(listener);
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
