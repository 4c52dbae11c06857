/*
 * Binds document attachments to image rows, getting each icon through an LRU cache keyed by the
 * entity and falling back to a placeholder when none is available. Tapping an image passes the
 * holder's adapter position to the listener given at construction.
 */
package com.alvorix.lanvilin.fragments.attache;

import android.app.Activity;
import android.graphics.Bitmap;
import android.util.LruCache;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.alvorix.lanvilin.R;
import com.alvorix.lanvilin.db.entity.attachment.DocumentAttachmentEntity;

import java.util.List;

public class FileAttachmentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<DocumentAttachmentEntity> documentAttachmentEntities;
    private Activity activity;
    private OnFileAttachedClickListener onFileAttachedClickListener;
    /**
     * Holds up to 20 entries, counted per entry since sizeOf is not overridden; on a miss create
     * calls getIcon, and a null result is not stored, so getIcon runs again on the next bind.
     */
    private LruCache<DocumentAttachmentEntity, Bitmap> iconCache = new LruCache<DocumentAttachmentEntity, Bitmap>(20) {
        @Override
        protected Bitmap create(DocumentAttachmentEntity key) {
            return key.getIcon();
        }
    };

    public FileAttachmentAdapter(Activity activity, List<DocumentAttachmentEntity> documentAttachmentEntities, OnFileAttachedClickListener onFileAttachedClickListener) {
        this.documentAttachmentEntities = documentAttachmentEntities;
        this.activity = activity;
        this.onFileAttachedClickListener = onFileAttachedClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(activity).inflate(R.layout.attache_row, null));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        DocumentAttachmentEntity documentAttachmentEntity = documentAttachmentEntities.get(position);
        ViewHolder currentHolder = (ViewHolder) holder;

        // A null here means the entity had no icon, so the placeholder is shown.
        Bitmap bitmap = iconCache.get(documentAttachmentEntity);
        if (bitmap == null) {
            currentHolder.ivImage.setImageResource(R.drawable.no_image);
        } else {
            currentHolder.ivImage.setImageBitmap(bitmap);
        }
        currentHolder.ivImage.setTag(documentAttachmentEntity);
    }

    @Override
    public int getItemCount() {
        // The list is the caller's own instance, so items the fragment appends are counted here.
        return documentAttachmentEntities.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        public final ImageView ivImage;

        public ViewHolder(View itemView) {
            super(itemView);
            ivImage = (ImageView) itemView.findViewById(R.id.iv_image);
            // getAdapterPosition can return NO_POSITION (-1) while the holder is not bound to a
            // position, and that value reaches the listener as is.
            ivImage.setOnClickListener((v) -> onFileAttachedClickListener.onClick(getAdapterPosition()));
        }
    }
}
