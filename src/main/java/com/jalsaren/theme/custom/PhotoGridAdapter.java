/*
 * Cursor adapter for the photo grid: newView inflates a square cell and caches its views and the
 * cursor's column indexes in a PhotoViewHolder tag, and bindView reads the current row through
 * those indexes and starts an asynchronous thumbnail load. It starts with no cursor until
 * CustomPickPhotoActivity swaps in the media-store cursor. Cell size comes from the activity's
 * gridItemSize, so that value must be set before the first cell is created.
 */
package com.jalsaren.theme.custom;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.jalsaren.applocklib.DimenIds;
import com.jalsaren.applocklib.LayoutIds;
import com.jalsaren.applocklib.ResourceIds;
import com.jalsaren.applocklib.common.ui.IconFontTextView;
import com.jalsaren.applocklib.utils.ImageHelper;

class PhotoGridAdapter extends android.support.v4.widget.CursorAdapter {
    final CustomPickPhotoActivity activity;

    public PhotoGridAdapter(CustomPickPhotoActivity activity, Context context) {
        // No initial cursor and no auto-requery, so data arrives only through swapCursor.
        super(context, null, false);
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return super.getCount();
    }

    /**
     * A single view type lets the grid recycle any cell for any row.
     */
    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public boolean isEmpty() {
        return super.isEmpty();
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        PhotoViewHolder holder = (PhotoViewHolder) view.getTag();

        // dataColumnIndex and pathColumnIndex both hold the DATA column index, so data and
        // pickPath are the same path string.
        String data = cursor.getString(holder.dataColumnIndex);
        String pickPath = cursor.getString(holder.pathColumnIndex);
        long id = cursor.getLong(holder.idColumnIndex);

        if (id != -1L) {
            // Hides any failed icon left over from the row this recycled cell showed before.
            holder.failedIcon.setVisibility(View.GONE);

            holder.selectedPath = pickPath;
            holder.dataPath = data;
            holder.photoId = id;
            // Setting the tag again stores the same holder object, whose fields were updated in
            // place above.
            view.setTag(holder);

            String imgUrl = com.nostra13.universalimageloader.core.download.ImageDownloader.Scheme.FILE.wrap(data);
            ImageHelper.prepareImageView(holder.thumbView, imgUrl);

            com.nostra13.universalimageloader.core.ImageLoader.getInstance()
                    .displayImage(imgUrl, holder.thumbView,
                            CustomPickPhotoActivity.displayImageOptions, //
                            new GridImageLoadListener(this, holder));
        }
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        View view = null;

        LayoutInflater inflater = activity.getLayoutInflater();

        // Inflated without a parent, so the cell's layout params are set explicitly at the end.
        view = inflater.inflate(LayoutIds.applock_vault_photo, null, false);

        PhotoViewHolder holder = new PhotoViewHolder();
        holder.backgroundView = view
                .findViewById(ResourceIds.imageView_background);
        holder.thumbView = (ImageView) view.findViewById(ResourceIds.imageView1);
        holder.coverView = (ImageView) view
                .findViewById(ResourceIds.imageView1_cover);
        holder.failedIcon = (ImageView) view
                .findViewById(ResourceIds.imageView1_failed);
        holder.switchView = view
                .findViewById(ResourceIds.applock_recommended_item_switch);
        holder.switchText = (IconFontTextView) view
                .findViewById(ResourceIds.applock_recommended_item_switch_text);


        // Indexes are read once per cell from the cursor passed here and reused in bindView, so
        // later cursors must keep the same projection order.
        holder.dataColumnIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
        holder.pathColumnIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
        holder.idColumnIndex = cursor.getColumnIndex(MediaStore.Images.Media._ID);

        view.setTag(holder);
        holder.switchView.setVisibility(View.GONE);

        holder.switchText.setStrokeWidth(activity.getResources().getDimension(
                DimenIds.applock_vault_stork_width));
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)holder.thumbView.getLayoutParams();
        // Square thumbnail, e.g. 345 x 345 px when gridItemSize is 345.
        lp.height = lp.width = activity.gridItemSize;
        holder.thumbView.setLayoutParams(lp);
        // The same params object is applied to the thumbnail, background and cover views, so all
        // three share one square size.
        holder.backgroundView.setLayoutParams(lp);
        holder.coverView.setLayoutParams(lp);
        // The cell itself gets AbsListView params, the type a GridView child uses.
        view.setLayoutParams(new AbsListView.LayoutParams(activity.gridItemSize, activity.gridItemSize));
        return view;
    }
}
