/*
 * Shows every attachment sharing one foreign URI in a swipeable pager and lets the user delete the
 * one on screen. readExtras stores the attachment id and foreign URI from the extras bundle.
 * initData queries the matching rows, hands them to ImagePagerAdapter and jumps to the page whose
 * id matches. The delete menu item works on that same list through the pager's current index. A
 * confirmed deletion queues a server deletion when needed, removes the row and the file, and
 * finishes with RESULT_OK.
 */
package com.lanvilin.task_manager.utils.attaches;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import com.github.chrisbanes.photoview.PhotoView;
import com.alvorix.lanvilin.ExternalDataManager;
import com.alvorix.lanvilin.R;
import com.alvorix.lanvilin.core.AppboyHelper;
import com.alvorix.lanvilin.core.BaseToolBarActivity;
import com.alvorix.lanvilin.core.LOG;
import com.alvorix.lanvilin.db.entity.attachment.AttachmentDBHelper;
import com.alvorix.lanvilin.db.entity.attachment.DocumentAttachmentEntity;
import com.alvorix.lanvilin.db.helper.lanviLinDBMetadata;
import com.alvorix.lanvilin.dialogs.AlertDialogFactory;
import com.alvorix.lanvilin.synchronize.document_sync.DocumentSync;
import com.alvorix.lanvilin.utils.CrashlyticsUtils;

import java.io.File;
import java.io.IOException;
import java.util.List;

import mobi.lanvilin.sync.document.DocumentChange;
import mobi.lanvilin.sync.exception.DocumentProccessException;

public class ImageViewActivity extends BaseToolBarActivity {
    /**
     * Keys of the extras read in readExtras.
     */
    public static final String IMAGE_NAME = "IMAGE_NAME";
    public static final String FK_URI = "FK_URI";
    public static final String ATTACHMENT_ID = "ATTACHMENT_ID";

    public static final int ATTACH_VIEW = 1011;

    /**
     * Matched against getFoId() in initData to pick the starting page; stays 0 when the extra is
     * missing.
     */
    public int attachmentId;
    private PhotoView photoView;
    private ImageViewPager imageViewPager;
    private String fileName;
    private String imageName;
    private String fkUri;
    /**
     * Loaded once in initData and shared with the adapter, so the delete handler can index it by
     * the pager's current item.
     */
    private List<DocumentAttachmentEntity> documentAttachmentEntities;


    @Override
    protected void initControls(Bundle savedInstanceState) {

        final LayoutInflater layoutInflater = getLayoutInflater();
        final View view = layoutInflater.inflate(R.layout.image_activity, taskContainer, false);
        setContentView(view);
        imageViewPager =  findViewById(R.id.ivp_pager);
        hideFloatingActions();
        setTitle(R.string.image_view);
    }

    @Override
    protected void initData() {

        // Selects rows whose FK_URI column equals fkUri, which in this class only readExtras sets,
        // so initData relies on readExtras having run first.
        documentAttachmentEntities = AttachmentDBHelper.ATTACHMENT_DB_HELPER.getEntityList(getContentResolver(),
                lanviLinDBMetadata.DOCUMENT_ATTACHMENTS_TABLE.FK_URI, fkUri);

        ImagePagerAdapter imagePagerAdapter = new ImagePagerAdapter(documentAttachmentEntities);
        imageViewPager.setAdapter(imagePagerAdapter);

        // The first match wins, and with no match the pager keeps its initial page. Example: ids
        // [7, 12, 9] with attachmentId 12 open page 1.
        for (int i = 0; i < documentAttachmentEntities.size(); i ++ ) {
            if (documentAttachmentEntities.get(i).getFoId() == attachmentId) {
                imageViewPager.setCurrentItem(i);
                break;
            }
        }
    }


    @Override
    protected boolean readExtras(Bundle extras) {
        // A null bundle leaves every field at its default and still returns true.
        if (extras != null) {
            attachmentId = extras.getInt(ATTACHMENT_ID);
            fkUri = extras.getString(FK_URI);
            imageName = extras.getString(IMAGE_NAME);
        }
        return true;
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.delete_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_delete: {
                new AlertDialogFactory(this, translate(R.string.common_warning),
                        translate(R.string.dlg_attache_delete_confirm),
                        translate(R.string.common_ok),
                        translate(R.string.common_cancel),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int which) {
                                if (which == DialogInterface.BUTTON_POSITIVE) {

                                    try {
                                        // An empty list ends the handler here, with no result set
                                        // and the activity left open.
                                        if(documentAttachmentEntities.size() == 0) {
                                            return;
                                        }
                                        // The pager index equals the list position because the
                                        // adapter was built from this same list.
                                        DocumentAttachmentEntity documentAttachmentEntity = 
                                                documentAttachmentEntities.get(imageViewPager.getCurrentItem());

                                        if (documentAttachmentEntity != null) {

                                            // Order: the server deletion if the attachment was
                                            // synced, then the local row, then the file. An
                                            // exception while queuing the server deletion leaves
                                            // the row and the file in place.
                                            // already synced attachments must also be deleted on the server
                                            if (!documentAttachmentEntity.getUri().equals("")) {
                                                DocumentSync.INSTANCE.offer(DocumentChange.deletion(documentAttachmentEntity));
                                            }

                                            AttachmentDBHelper.ATTACHMENT_DB_HELPER
                                                    .delete(getContentResolver(), documentAttachmentEntity.getFoId());

                                            // The path joins the folder constant and the entity
                                            // name by plain concatenation, as ImagePagerAdapter
                                            // does for local pages.
                                            fileName =
                                                    ExternalDataManager.ATTACHMENTS_FOLDER_PATH + documentAttachmentEntity.getName();

                                            File image = new File(fileName);
                                            // A name that resolves outside the folder leaves that
                                            // file untouched, even though the database row is
                                            // already deleted.
                                            if (isInsideAttachmentsFolder(image)) {
                                                image.delete();
                                            }
                                            AppboyHelper.logEntityChange(ImageViewActivity.this,"Attachment","Delete");
                                        }
                                    } catch (DocumentProccessException ex) {
                                        // After logging, the handler returns without setResult or
                                        // finish, so the image screen stays open.
                                        CrashlyticsUtils.logThrowable(ex);

                                        LOG.d(LOGTAG,ex.toString());
                                        ex.printStackTrace();
                                        return;
                                    }
                                    // The caller gets RESULT_OK and the activity finishes only
                                    // when no exception was caught above.
                                    setResult(Activity.RESULT_OK);
                                    finish();
                                }
                            }
                        }
                ).create().show();

                // Returns as soon as the dialog is shown; the deletion happens later in the click
                // handler.
                return true;
            }
            default: {
                return super.onOptionsItemSelected(item);
            }
        }
    }

    /**
     * Returns false when canonicalisation fails, so such a file is not deleted.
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
