/*
 * Lets the user attach photos to the record identified by fkUri and shows them as a horizontal
 * thumbnail list. Camera and photo picker flows run through activity result launchers, and the
 * camera permission is requested first when missing. Before launching, both flows set
 * SaveFileHelper's fkUri, and the helper calls that follow use that shared state. After a capture,
 * the created entity is appended to the list; after a gallery pick, the list is queried again.
 * Both cases swap in a new adapter and update the list's visibility. Tapping a thumbnail opens the
 * image viewer when an icon exists, otherwise it offers to download the attachment.
 */
package com.alvorix.lanvilin.fragments.attache;

import static com.lanvilin.gps_guidance.utils.LocalizationUtilKt.translate;

import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.PickVisualMediaRequest;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvilin.gps_guidance.utils.PermissionChecker;
import com.lanvilin.task_manager.utils.attaches.AttachmentLoader;
import com.lanvilin.task_manager.utils.attaches.ImageViewActivity;
import com.alvorix.lanvilin.ExternalDataManager;
import com.alvorix.lanvilin.MessageToast;
import com.alvorix.lanvilin.R;
import com.alvorix.lanvilin.auth.OAuthHelper;
import com.alvorix.lanvilin.core.BaseFragment;
import com.alvorix.lanvilin.db.entity.attachment.AttachmentDBHelper;
import com.alvorix.lanvilin.db.entity.attachment.DocumentAttachmentEntity;
import com.alvorix.lanvilin.db.helper.lanviLinDBMetadata;
import com.alvorix.lanvilin.dialogs.AlertDialogFactory;
import com.alvorix.lanvilin.synchronize.ServerURLHelper;
import com.alvorix.lanvilin.synchronize.document_sync.DocumentAttachmentSyncWorker;

import java.io.File;
import java.util.List;

import mobi.lanvilin.sync.oauth.OAuthCredentials;

public class FileAttachmentFragment extends BaseFragment implements View.OnClickListener, OnFileAttachedClickListener {
    public static final String FILE_FK_URI = "FILE_FK_URI";
    public static final String FILE_NAME = "FILE_NAME";
    public static final String FILE_URI = "FILE_URI";
    private PermissionChecker permissionChecker;
    private PermissionChecker.GrantedCallback grantedCallback;
    private LinearLayout llAttachList;
    private RecyclerView rvAttaches;
    private FileAttachmentAdapter fileAttachmentAdapter;
    private List<DocumentAttachmentEntity> documentAttachmentEntities;
    /**
     * Record key used as the FK_URI filter for queries; it comes from the arguments or from
     * setFkUri.
     */
    private String fkUri = "";
    private AttachmentListener attachmentListener;
    /**
     * Read only in initControls, so it must be set before the view is built to hide the add panel.
     */
    private boolean isViewMode;
    /**
     * Its absolute path goes through FILE_NAME in saved state and is restored in onCreateView.
     */
    private File file;

    /**
     * Launchers are registered as field initializers because the Activity Result API requires
     * registration before the fragment reaches STARTED.
     */
    private final ActivityResultLauncher<Uri> takePicture = registerForActivityResult(new ActivityResultContracts.TakePicture(),
            success -> {
                if (success) {
                    addImage();
                } else {
                    // A false result means no image was written to the URI given to the camera.
                    MessageToast.showToastError(requireContext(), "Failed to capture image");
                }
            });

    private final ActivityResultLauncher<PickVisualMediaRequest> pickMedia = registerForActivityResult(new ActivityResultContracts.PickVisualMedia(),
            uri -> {
                // A null URI means the picker was closed without a choice, so nothing happens.
                if (uri != null) {
                    try {
                        // Any failure while copying or listing is caught and reported as a toast
                        // rather than crashing.
                        SaveFileHelper.addImageFromGallery(requireContext(), uri);
                        updateAttachmentList();
                    } catch (Exception e) {
                        e.printStackTrace();
                        MessageToast.showToastError(requireContext(), "Failed to add image from gallery");
                    }
                }
            });
    private final ActivityResultLauncher<String> requestCameraPermission = registerForActivityResult(new ActivityResultContracts.RequestPermission(),
            isGranted -> {
                if (isGranted) {
                    startCameraLauncher();
                } else {
                    MessageToast.showToastError(requireContext(), getString(R.string.camera_permission_is_required_to_take_a_photo),
                            Toast.LENGTH_LONG);
                }
            });

    public static FileAttachmentFragment newInstance(String fkUri) {
        // Attachment folders are created before the fragment exists, so the camera and picker
        // flows can write files.
        ExternalDataManager.createAttachmentFolders();
        FileAttachmentFragment fragment = new FileAttachmentFragment();
        Bundle args = new Bundle();
        args.putString(FILE_FK_URI, fkUri);
        fragment.setArguments(args);
        return fragment;
    }

    public void setAttachmentListener(AttachmentListener attachmentListener) {
        this.attachmentListener = attachmentListener;
    }

    @Override
    protected boolean readExtras(Bundle args) {
        // Null args leave fkUri at its current value, which starts as an empty string.
        if (args != null) {
            fkUri = args.getString(FILE_FK_URI);
        }
        return true;
    }

    public void setFkUri(String fkUri) {
        this.fkUri = fkUri;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        permissionChecker = new PermissionChecker(getContext());
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.file_attachment_fragment, null);
        if (savedInstanceState != null) {
            // The empty default marks that no path was saved.
            String fileName = savedInstanceState.getString(FILE_NAME, "");
            if (!fileName.equals("")) {
                file = new File(fileName);
            }
        }
        return rootView;
    }

    @Override
    protected void initControls(View rootView) {

        llAttachList = (LinearLayout) rootView.findViewById(R.id.ll_file_list);
        LinearLayout llAttachPhoto = (LinearLayout) rootView.findViewById(R.id.ll_add_photo);
        LinearLayout llAttachFile = (LinearLayout) rootView.findViewById(R.id.ll_attach_file);
        rvAttaches = (RecyclerView) rootView.findViewById(R.id.rv_attaches);
        LinearLayout llImageAttachePanel = (LinearLayout) rootView.findViewById(R.id.ll_image_attache_panel);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        // The add panel is hidden in view mode, so onClick is never reached there.
        llImageAttachePanel.setVisibility(isViewMode ? View.GONE : View.VISIBLE);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvAttaches.setLayoutManager(linearLayoutManager);

        TextView tvGroupName = (TextView) rootView.findViewById(R.id.tv_group_row);
        tvGroupName.setText(translate(getString(R.string.attachment)));
        TextView tvGroupHideText = (TextView) rootView.findViewById(R.id.tv_show_status);
        tvGroupHideText.setVisibility(View.GONE);

        llAttachPhoto.setOnClickListener(this);
        llAttachFile.setOnClickListener(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

        ContentResolver contentResolver = getActivity().getContentResolver();

        documentAttachmentEntities = AttachmentDBHelper.ATTACHMENT_DB_HELPER.getEntityList(contentResolver,
                lanviLinDBMetadata.DOCUMENT_ATTACHMENTS_TABLE.FK_URI, fkUri);

        // The list area is hidden when the record has no attachments.
        llAttachList.setVisibility(documentAttachmentEntities.size() == 0 ? View.GONE : View.VISIBLE);
        fileAttachmentAdapter = new FileAttachmentAdapter(getActivity(), documentAttachmentEntities, FileAttachmentFragment.this);
        rvAttaches.setAdapter(fileAttachmentAdapter);
    }


    @Override
    public void onClick(View v) {
        // The listener can veto the action; if onBeforeAttache returns false, neither camera nor
        // picker starts.
        if (attachmentListener != null && !attachmentListener.onBeforeAttache()) return;

        if (v.getId() == R.id.ll_add_photo) {
            onCameraClicked();
        } else if (v.getId() == R.id.ll_attach_file) {
            startPhotoPicker();
        }
    }

    private void onCameraClicked() {
        if (ContextCompat.checkSelfPermission(
                requireContext(), android.Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            // The permission result comes back in requestCameraPermission, which calls
            // startCameraLauncher on grant.
            requestCameraPermission.launch(android.Manifest.permission.CAMERA);
            return;
        }
        startCameraLauncher();
    }

    private void startCameraLauncher() {
        SaveFileHelper.setFkUri(fkUri);
        File photoFile = SaveFileHelper.getFile();
        // The authority is the package name plus ".provider" and must match the FileProvider
        // declared by the app.
        Uri photoURI = FileProvider.getUriForFile(
                requireContext(),
                requireContext().getApplicationContext().getPackageName() + ".provider",
                photoFile);
        takePicture.launch(photoURI);
    }

    private void startPhotoPicker() {
        SaveFileHelper.setFkUri(fkUri);
        // Only images are offered by the picker.
        pickMedia.launch(new PickVisualMediaRequest.Builder()
                .setMediaType(ActivityResultContracts.PickVisualMedia.ImageOnly.INSTANCE)
                .build());
    }

    private void addImage() {
        // The new entity is appended to the same list instance, and a fresh adapter is set so the
        // row appears.
        DocumentAttachmentEntity documentAttachmentEntity = SaveFileHelper.createFile(getActivity(), true);
        documentAttachmentEntities.add(documentAttachmentEntity);
        fileAttachmentAdapter = new FileAttachmentAdapter(getActivity(), documentAttachmentEntities, FileAttachmentFragment.this);
        rvAttaches.setAdapter(fileAttachmentAdapter);
        llAttachList.setVisibility(View.VISIBLE);
        // Attachment sync is started after a camera capture only.
        DocumentAttachmentSyncWorker.runSync(requireContext());
    }

    public void updateAttachmentList() {
        // This replaces the list with a fresh query, so later positions from onClick index the new
        // list.
        documentAttachmentEntities = AttachmentDBHelper.ATTACHMENT_DB_HELPER.getEntityList(getActivity().getContentResolver(),
                lanviLinDBMetadata.DOCUMENT_ATTACHMENTS_TABLE.FK_URI, fkUri);
        fileAttachmentAdapter = new FileAttachmentAdapter(getActivity(), documentAttachmentEntities, FileAttachmentFragment.this);
        rvAttaches.setAdapter(fileAttachmentAdapter);
        llAttachList.setVisibility(fileAttachmentAdapter.getItemCount() == 0 ? View.GONE : View.VISIBLE);
    }

    public void setViewMode(boolean isViewMode) {
        this.isViewMode = isViewMode;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (file != null) {
            outState.putString(FILE_NAME, file.getAbsolutePath());
        }
    }

    @Override
    public void onClick(int position) {
        // Positions come from the adapter built on this same list instance, so they line up.
        DocumentAttachmentEntity documentAttachmentEntity = documentAttachmentEntities.get(position);
        if (documentAttachmentEntity.getIcon() != null) {
            Intent intent = new Intent(getContext(), ImageViewActivity.class);
            // The viewer gets the attachment name with ".jpg" appended, plus its key and
            // attachment id.
            intent.putExtra("IMAGE_NAME", documentAttachmentEntity.getName() + ".jpg");
            intent.putExtra("FK_URI", documentAttachmentEntity.getFkUri());
            intent.putExtra("ATTACHMENT_ID", documentAttachmentEntity.getFoId());
            startActivityForResult(intent, 1011);
        } else {
            new AlertDialogFactory(getContext(),
                    translate(getContext().getString(R.string.common_warning)),
                    translate(getContext().getString(R.string.dlg_attacment_load_confirm)),
                    translate(getContext().getString(R.string.common_ok)),
                    translate(getContext().getString(R.string.common_cancel)),
                    (dialog, which) -> {
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            // Runs only on the positive button; the loader uses the stored OAuth
                            // credentials and the sync URL.
                            OAuthCredentials credential = OAuthHelper.getInstance(getContext()).getCredentials();
                            AttachmentLoader attachmentLoader = new AttachmentLoader(ServerURLHelper.getSyncURL(),
                                    credential, documentAttachmentEntity, (v) -> fileAttachmentAdapter.notifyDataSetChanged(),
                                    getContext());
                            attachmentLoader.execute();
                        }
                    }

            ).create().show();

        }
    }
}
