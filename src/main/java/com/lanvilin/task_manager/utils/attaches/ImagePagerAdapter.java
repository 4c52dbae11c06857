/*
 * Supplies a ViewPager with one zoomable PhotoView page per attachment and loads each image
 * through Glide. An image comes from the attachment's URL, or from its file in the attachments
 * folder when there is no URL. instantiateItem adds each page to the container and returns the
 * view itself as the page key, and destroyItem removes it again. The last local path built is kept
 * for getFileName.
 */
package com.lanvilin.task_manager.utils.attaches;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.github.chrisbanes.photoview.PhotoView;
import com.alvorix.lanvilin.ExternalDataManager;
import com.alvorix.lanvilin.db.entity.attachment.DocumentAttachmentEntity;

import java.io.File;
import java.io.IOException;
import java.util.List;

public class ImagePagerAdapter extends PagerAdapter {

    private List<DocumentAttachmentEntity> documentAttachmentEntities;
    private String fileName;


    public ImagePagerAdapter(List<DocumentAttachmentEntity> documentAttachmentEntities) {
        this.documentAttachmentEntities = documentAttachmentEntities;
    }

    @Override
    public int getCount() {
        return documentAttachmentEntities.size();
    }

    @Override
    public View instantiateItem(ViewGroup container, int position) {
        PhotoView photoView = new PhotoView(container.getContext());

        String imageUrl = documentAttachmentEntities.get(position).getUrl();
        // A null or empty URL falls through to the local file; with DiskCacheStrategy.ALL, Glide
        // keeps both the source data and the decoded image in its disk cache.
        if(imageUrl != null && !imageUrl.isEmpty()) {

            Glide.with(container.getContext())
                    .load(documentAttachmentEntities.get(position).getUrl())
                    .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL))
                    .into(photoView);
        } else {
            // no remote url: load the locally stored file
            fileName = ExternalDataManager.ATTACHMENTS_FOLDER_PATH + documentAttachmentEntities.get(position).getName();


            // A name that resolves outside the attachments folder gives a null file instead of
            // that file being read.
            File file = isInsideAttachmentsFolder(new File(fileName))
                    ? new File(fileName) : null;

            // fileName is overwritten on every page built without a URL, so getFileName returns
            // the most recently built such page, which need not be the one on screen.
            Glide.with(container.getContext())
                    .load(file)
                    .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL))
                    .into(photoView);
        }
        container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        return photoView;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The key returned by instantiateItem is the page view itself, so identity is enough here,
        // and destroyItem can cast the key straight back to a View.
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    public String getFileName() {
        return fileName;
    }

    /**
     * Uses the same canonical prefix test as the downloader, but a failure while canonicalising
     * counts as outside instead of propagating.
     */
    private static boolean isInsideAttachmentsFolder(File file) {
        try {
            String base = new File(ExternalDataManager.ATTACHMENTS_FOLDER_PATH).getCanonicalPath();
            String prefix = base.endsWith(File.separator) ? base : base + File.separator;
            return file.getCanonicalPath().startsWith(prefix);
        } catch (IOException e) {
            return false;
        }
    }
}
