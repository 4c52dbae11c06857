/*
 * Shows the photo attachments of one order operation in a grid or list. On construction the
 * adapter reads the attachments from the database and decodes each one into a `Bitmap`, either a
 * downsampled file or a placeholder image. It keeps these as `DataPhoto` entries in `mImages`,
 * which `getView` binds to `gallery_icon_item` rows. The listener decides whether the gallery is
 * interactive: without one, delete icons are hidden and no click handlers are set; with one, taps
 * report the attachment id and delete taps report the `DataPhoto`. `getPhotos` can be called again
 * to rebuild the entries, but it does not call `notifyDataSetChanged` itself.
 */
package com.lanvilin.gps_guidance.presenter.adapters.orders;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.alvorix.lanvilin.R;
import com.alvorix.lanvilin.db.helper.entities.OrderOperAttachDBHelper;
import com.alvorix.lanvilin.objects.response.OrderOperAttachEntity;

import java.io.File;
import java.text.DateFormat;
import java.util.ArrayList;

public class GalleryAdapter extends BaseAdapter {

    /**
     * Callbacks used only when a listener was passed in; `onImageClick` receives the attachment id
     * from `DataPhoto.getId()`.
     */
    public interface onActionGalleryListener {
        void onImageClick(int id);

        void onImageDelete(GalleryAdapter.DataPhoto photo);
    }

    private String LOGTAG = GalleryAdapter.class.getSimpleName();

    private Context mContext;
    private LayoutInflater mInflater;
    private int orderOpFoId;
    private ArrayList<GalleryAdapter.DataPhoto> mImages = new ArrayList<>();
    private int photoCount = 3;
    private GalleryAdapter.onActionGalleryListener listener;
    private WindowManager windowManager;
    private int screenWidth;
    private int screenHeight;

    /**
     * Without a listener, delete icons stay hidden and no click handlers are attached.
     */
    public GalleryAdapter(Context cont, int orderOpFoId) {
        initData(cont, orderOpFoId, null);
    }

    public GalleryAdapter(Context cont, int orderOpFoId, GalleryAdapter.onActionGalleryListener listener) {
        initData(cont, orderOpFoId, listener);
    }

    /**
     * Loads every photo synchronously on the calling thread, including the database query and
     * bitmap decoding.
     */
    private void initData(Context cont, int orderOpFoId,
                          GalleryAdapter.onActionGalleryListener listener) {

        mContext = cont;
        this.orderOpFoId = orderOpFoId;
        windowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        screenWidth = windowManager.getDefaultDisplay().getWidth();
        screenHeight = windowManager.getDefaultDisplay().getHeight();

        mInflater = LayoutInflater.from(cont);
        this.listener = listener;

        getPhotos();
    }

    public void getPhotos() {
        try {
            // The list is cleared before the query, so if the query throws, the gallery ends up
            // empty.
            mImages.clear();

            OrderOperAttachEntity[] attachs = OrderOperAttachDBHelper
                    .getOrderOperAttachsByOrderOpFoId(mContext.getContentResolver(),
                            orderOpFoId);

            // An exception from one attachment leaves this loop and skips the rest, while the
            // entries already added stay.
            for (OrderOperAttachEntity attach : attachs) {

                Bitmap photo;
                boolean photoFileExists = false;

                // A null or empty path gets the placeholder image, and `photoFileExists` stays
                // false, so no delete icon is shown.
                if (attach.getPathAttach() == null ||
                        attach.getPathAttach().equals("")) {

                    photo = BitmapFactory.decodeResource(mContext.getResources(),
                            R.drawable.no_image);

                } else {

                    String pathAttach = attach.getPathAttach();
                    if (new File(pathAttach).exists()) {
                        try {
                            BitmapFactory.Options opPhoto = new BitmapFactory.Options();
                            // Decodes at a quarter of the width and height, one sixteenth of the
                            // pixels: a 4000x3000 photo becomes 1000x750.
                            opPhoto.inSampleSize = 4;
                            photo = BitmapFactory.decodeFile(attach.getPathAttach(), opPhoto);
                            photoFileExists = true;
                        } catch (Exception ex) {
                            Log.e(LOGTAG, "error load photo", ex);
                            // On a decode error the attachment is dropped by the null check below;
                            // a null result from `decodeFile` is dropped the same way.
                            photo = null;
                        }
                    } else {
                        // A path whose file is gone also shows the placeholder, with the delete
                        // icon hidden.
                        photo = BitmapFactory.decodeResource(mContext.getResources(),
                                R.drawable.no_image);
                    }
                }

                if (photo != null) {
                    // The caption is the locale's short date in parentheses followed by the
                    // description, or by the file name when the description is empty, as in
                    // "(<short date>) img.jpg".
                    mImages.add(new DataPhoto(attach.getFoId(),
                            String.format("(%s) %s",
                                    DateFormat.getDateInstance(DateFormat.SHORT)
                                            .format(attach.getLoadDateTime()),
                                    attach.getDesc().length() == 0 ?
                                            attach.getFileName() :
                                            attach.getDesc()),
                            photo, photoFileExists));
                }
            }
        } catch (Exception ex) {
            Log.e(LOGTAG, ex.getMessage(), ex);
        }
    }


    /**
     * Row views are recycled through a `ViewHolder` kept in the view tag, so the delete icon's
     * visibility and both click handlers are set again on every bind and point at the current
     * item.
     */
    public View getView(int position, View convertView, ViewGroup parent) {

        final GalleryAdapter.ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.gallery_icon_item, null, false);
            holder = new GalleryAdapter.ViewHolder();
            holder.icon = (ImageView) convertView.findViewById(R.id.icon_item);
            holder.iconDelete = (ImageView) convertView.findViewById(R.id.icon_item_delete);
            // This first visibility only reflects whether a listener exists; when one does, each
            // bind then sets it from `photoFileExists`.
            holder.iconDelete.setVisibility(listener == null ? View.GONE : View.VISIBLE);
            convertView.setTag(holder);
        } else {
            holder = (GalleryAdapter.ViewHolder) convertView.getTag();
        }

        final GalleryAdapter.DataPhoto photo = getItem(position);
        holder.icon.setImageBitmap(photo.getPhoto());
        if (listener != null) {
            holder.iconDelete.setVisibility(photo.isPhotoFileExists() ? View.VISIBLE : View.GONE);
            holder.icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onImageClick(photo.getId());
                }
            });

            holder.iconDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onImageDelete(photo);
                }
            });
        }

        return convertView;
    }

    public int getCount() {
        return mImages.size();
    }

    public GalleryAdapter.DataPhoto getItem(int pos) {
        return mImages.get(pos);
    }

    /**
     * The item id is the attachment id, not the position.
     */
    public long getItemId(int position) {
        return mImages.get(position).getId();
    }

    public void setPhotoCount(int val) {
        photoCount = val;
    }

    /**
     * Holds the attachment id, caption, decoded bitmap, and whether the bitmap came from an
     * existing file, which decides whether a delete icon is shown.
     */
    public class DataPhoto {
        private int idAttach;
        private String info;
        private Bitmap photo;
        private boolean photoFileExists = false;

        public DataPhoto(int id, String info, Bitmap photo, boolean photoFileExists) {
            this.idAttach = id;
            this.info = info;
            this.photo = photo;
            this.photoFileExists = photoFileExists;
        }

        public int getId() {
            return idAttach;
        }

        public String getInfo() {
            return info;
        }

        public Bitmap getPhoto() {
            return photo;
        }

        public boolean isPhotoFileExists() {
            return photoFileExists;
        }
    }

    private class ViewHolder {
        ImageView icon;
        ImageView iconDelete;
    }
}
