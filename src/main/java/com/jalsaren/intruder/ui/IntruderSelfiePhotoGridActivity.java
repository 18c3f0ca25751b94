/*
 * Lists the files in the "intruder" folder under the app's files directory, sorts them and shows
 * each one decoded as a bitmap in a grid. An empty hint appears only when there are no files. The
 * adapter closes over the array built in onCreate, so the grid shows the folder as it was then.
 */
package com.jalsaren.intruder.ui;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.jalsaren.applocklib.R;

import java.io.File;
import java.util.Arrays;

/**
 * The photos taken of intruders, from the app's "intruder" folder; a hint when there are none.
 */
public class IntruderSelfiePhotoGridActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.applock_activity_intruder_photos);
        File[] found = new File(getFilesDir(), "intruder").listFiles();
        // listFiles returns null when the folder is missing or unreadable; an empty array keeps
        // the count at zero and shows the hint.
        final File[] photos = found == null ? new File[0] : found;
        // File compares by path, so photos appear in path-name order.
        Arrays.sort(photos);
        findViewById(R.id.intruder_empty).setVisibility(photos.length == 0 ? View.VISIBLE : View.GONE);
        ((GridView) findViewById(R.id.intruder_grid)).setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return photos.length;
            }

            @Override
            public Object getItem(int position) {
                return photos[position];
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // A recycled ImageView cell is reused; any other view is replaced by a new one.
                ImageView view = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(parent.getContext());
                view.setAdjustViewBounds(true);
                // Each bind decodes the whole file again, and decodeFile returns null for a file
                // it cannot read, which leaves the cell blank.
                view.setImageBitmap(BitmapFactory.decodeFile(photos[position].getPath()));
                return view;
            }
        });
    }
}
