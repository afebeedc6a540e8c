/*
 * Manages a grid of picked photos that ends with a fixed add tile, and uploads each photo. Tapping
 * the add tile opens a camera-or-gallery dialog, asks for permission, and starts the picker
 * through the fragment or activity set by setFragment; the host must forward results to
 * onActivityResult2. Each picked file is compressed and inserted just before the add tile. Once
 * every compression in the batch has succeeded, startUpload2 sends all items that have no URL yet.
 * pendingCount and uploadCount are shared across these steps to block new picks while work runs,
 * and OnImageUploadCallback reports counts, stages and the final split into uploaded URLs and
 * local paths.
 */
package com.dorraria.comm.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorraria.comm.AttrIds;
import com.dorraria.comm.DimenIds;
import com.dorraria.comm.LayoutIds2;
import com.dorraria.comm.ViewIds;
import com.dorraria.comm.base.MessageDialog;
import com.dorraria.comm.bean.CommonUploadBean;
import com.dorraria.comm.bean.Image;
import com.dorraria.comm.dialog.PhotoSwitchDialog;
import com.dorraria.comm.httpclient.HttpClient;
import com.dorraria.comm.httpclient.HttpResponse;
import com.dorraria.comm.httpclient.ProgressRequestBody;
import com.dorraria.comm.permission.PermissionHelper;
import com.dorraria.comm.upload.UploadService2;
import com.dorraria.comm.util.AppUtils;
import com.dorraria.comm.util.ContextUtils;
import com.dorraria.comm.util.DimenUtil;
import com.dorraria.comm.util.FileUtil;
import com.dorraria.comm.util.ImageUtil;
import com.dorraria.comm.util.Logger;
import com.dorraria.comm.util.toast.ToastUtils;
import com.makeramen.roundedimageview.RoundedImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 选择图片
 */
public class PhotoSelectView extends FrameLayout {

    private static final String TAG = PhotoSelectView.class.getSimpleName();

    private ImageAdapter adapter;
    /**
     * Item type 1 is a photo and type 2 the add tile, which stays last, so the photo count is
     * size() - 1 and adapter positions match list indexes.
     */
    private LinkedList<CommonUploadBean> uploadItems = new LinkedList<>();

    /**
     * Once this many photos exist, the add tile is hidden and opening the gallery is refused; XML
     * attributes can override this and the other defaults.
     */
    private int maxCount = 3;
    private int columnCount = 4;
    private float itemSpacing = DimenUtil.getDimension(DimenIds.dimen_small);

    private Handler mainHandler;
    private String cameraImagePath;
    /**
     * Number of uploads in flight; startUpload2 refuses to start while it is above zero, and each
     * finished request lowers it.
     */
    private int uploadCount;
    /**
     * Compressions still outstanding in the current batch; only successful compressions lower it.
     */
    private int pendingCount;

    private Fragment fragment;
    private FragmentActivity activity;
    public OnImageUploadCallback uploadCallback;

    public PhotoSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        mainHandler = new Handler(Looper.getMainLooper());
        if (attrs != null) {
            // The TypedArray is recycled in finally, so it is released even if reading an
            // attribute fails.
            TypedArray typedArray = context.obtainStyledAttributes(attrs, AttrIds.PhotoSelectView, 0, 0);
            try {
                maxCount = typedArray.getInteger(AttrIds.PhotoSelectView_maxCount, maxCount);
                columnCount = typedArray.getInteger(AttrIds.PhotoSelectView_columnCount, columnCount);
                itemSpacing = typedArray.getDimension(AttrIds.PhotoSelectView_itemSpacing, itemSpacing);
            } finally {
                typedArray.recycle();
            }
        }

        LayoutInflater.from(context).inflate(LayoutIds2.view_photo_select, this);
        initRecyclerView(context);
    }

    private void initRecyclerView(Context context) {
        RecyclerView rvList = findViewById(ViewIds.photo_list);
        rvList.addItemDecoration(new GridSpacingDecoration(columnCount, (int) itemSpacing, (int) itemSpacing, false));
        rvList.setLayoutManager(new GridLayoutManager(context, columnCount));

        // 末尾固定一个“添加”项
        uploadItems.add(new CommonUploadBean(2));
        // Kept in a field because compression, upload and progress callbacks refresh it later.
        rvList.setAdapter(adapter = new ImageAdapter());
    }

    /**
     * 是否已全部上传
     */
    public boolean isAllUploaded() {
        for (CommonUploadBean item : uploadItems) {
            // The add tile is skipped; with no photos the loop finds nothing and true is returned.
            if (item.getItemType() != 2 && item.getStatus() != CommonUploadBean.Status.SUCCESS) {
                return false;
            }
        }
        return true;
    }

    /**
     * 已上传图片
     */
    public List<String> getUploadedImages() {
        List<String> arrayList = new ArrayList<String>();
        for (CommonUploadBean item : uploadItems) {
            // Failed or not-yet-sent photos have no URL and are left out.
            if (item.getItemType() != 2 && !TextUtils.isEmpty(item.getUrl())) {
                arrayList.add(item.getUrl());
            }
        }
        return arrayList;
    }

    /**
     * 已选图片
     */
    public boolean hasImages() {
        // More than one item, because the add tile is always present.
        return uploadItems != null && uploadItems.size() > 1;
    }


    public void setFragment(Fragment fragment) {
        this.fragment = fragment;
        // activity is assigned only here, and the dialog, permission requests and delete dialog
        // all use it, so this must be called before the add tile is tapped.
        this.activity = fragment.getActivity();
    }

    public void onActivityResult2(int requestCode, int resultCode, Intent data) {
        // Cancelled pickers are ignored; 200 is the gallery request code and 100 the camera one,
        // matching openGallery and openCamera.
        if (resultCode != Activity.RESULT_OK) return;
        if (requestCode == 200 && data != null) {
            Uri selectedImage = data.getData();
            String[] filePathColumn = {MediaStore.Images.Media.DATA};
            // Resolves the picked content URI to a file path through the MediaStore DATA column;
            // no row or no such column leaves the path null and ends in a toast.
            Cursor cursor = ContextUtils.getAppContext().getContentResolver()
                    .query(selectedImage, filePathColumn, null, null, null);
            String picturePath = null;
            if (cursor != null) {
                int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                if (cursor.moveToFirst() && columnIndex >= 0) {
                    picturePath = cursor.getString(columnIndex);
                }
                cursor.close();
            }
            Logger.debug(TAG, "onActivityResult() called with: picturePath = [" + picturePath + "]");
            if (picturePath == null) {
                ToastUtils.showToast("照片获取失败");
                return;
            }
            ArrayList<String> paths = new ArrayList<String>();
            paths.add(picturePath);
            addImages(paths);
        } else if (requestCode == 100) {
            String result = null;
            if (data != null) {
                // Fallback order: the result's data string, then the path saved by openCamera,
                // then whatever ImageUtil.getImagePath returns for the intent.
                result = data.getDataString();
            }
            if (result == null) {
                result = cameraImagePath;
            }
            if (result == null) {
                result = ImageUtil.getImagePath(data);
            }
            if (result != null) {
                ArrayList<String> paths = new ArrayList<String>();
                paths.add(result);
                addImages(paths);
            } else {
                ToastUtils.showToast("照片获取失败");
            }
        }
    }


    public void setOnImageUploadCallback(OnImageUploadCallback callback) {
        uploadCallback = callback;
    }

    // 压缩图片
    private void addImages(List<String> paths) {
        // pendingCount is set to the batch size before compressing, so startUpload2 runs once,
        // after the last success; for two paths, the first success leaves 1 and only the second
        // starts the upload.
        if (paths == null || paths.size() == 0) return;
        if (uploadCallback != null) uploadCallback.onUploadStart();
        pendingCount = paths.size();
        for (String path : paths) {
            ImageUtil.compress(new File(path), new ImageUtil.CompressCallback() {
                @Override
                public void onStart() {
                }

                @Override
                public void onSuccess(File file) {
                    addImage(file.getAbsolutePath());
                    pendingCount--;
                    if (pendingCount == 0) {
                        if (uploadCallback != null) uploadCallback.onCompressFinished();
                        startUpload2();
                    }
                }
            });
        }
    }

    private void addImage(String path) {
        CommonUploadBean photo = new CommonUploadBean(1);
        photo.setPath(path);
        // Inserting at size() - 1 keeps the add tile last; the count reported next excludes the
        // tile.
        uploadItems.add(uploadItems.size() - 1, photo);
        adapter.notifyDataSetChanged();

        if (uploadCallback != null) {
            uploadCallback.onCountChanged(uploadItems.size() - 1);
        }
    }

    private void openGallery() {

        //Create an Intent with action as ACTION_PICK
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        // Launching the Intent
        if (fragment != null) {
            // Starting through the fragment sends the result to that fragment's onActivityResult
            // rather than the activity's.
            fragment.startActivityForResult(intent, 200);
        } else {
            activity.startActivityForResult(intent, 200);
        }

    }

    private void openCamera() {
        // Capture needs mounted external storage; otherwise only a toast is shown.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File file = FileUtil.createImageFile(ContextUtils.getAppContext());
            // Stored before launching so onActivityResult2 can fall back to it when the camera
            // returns no data string.
            cameraImagePath = file.getPath();
            Intent intent = AppUtils.getCameraIntent(ContextUtils.getAppContext(), cameraImagePath);

            try {
                if (fragment != null) {
                    fragment.startActivityForResult(intent, 100);
                } else {
                    activity.startActivityForResult(intent, 100);
                }
            } catch (Exception e) {
                // Failing to start the camera, for example when no app handles the intent, only
                // shows a toast.
                ToastUtils.showToast("相机打开失败，请确保应用已获得相机权限");
            }
        } else {
            ToastUtils.showToast("没有发现存储卡,打开相机失败。");
        }
    }

    private void showPhotoSwitchDialog() {
        PhotoSwitchDialog photoSwitchDialog = new PhotoSwitchDialog();
        photoSwitchDialog.setListener(new PhotoSwitchDialog.PhotoChoiceListener() {
            @Override
            public void onTakePhoto() {
                // Camera permission comes first; openCamera runs only from onGranted, and a
                // permanent denial sends the user to app settings.
                PermissionHelper.requestPermissions(activity, new PermissionHelper.PermissionCallback() {
                    @Override
                    public void onShowRationale(List<String> er) {
                        PermissionHelper.showRationaleDialog(activity, PermissionHelper.buildRationale(er),
                                this, er);
                    }

                    @Override
                    public void onDenied(List<String> er) {
                        super.onDenied(er);
                        ToastUtils.showToast("没有权限~");
                    }

                    @Override
                    public void onGranted(List<String> er) {
                        super.onGranted(er);
                        openCamera();
                    }

                    @Override
                    public void onNeverAskAgain(List<String> er) {
                        super.onNeverAskAgain(er);
                        PermissionHelper.openAppSettings(activity, 528);
                    }
                }, "android.permission.CAMERA");

            }

            @Override
            public void onChoosePhoto() {

                PermissionHelper.requestPermissions(activity, new PermissionHelper.PermissionCallback() {
                    @Override
                    public void onShowRationale(List<String> er) {
                        PermissionHelper.showRationaleDialog(activity, PermissionHelper.buildRationale(er),
                                this, er);
                    }

                    @Override
                    public void onDenied(List<String> er) {
                        super.onDenied(er);
                        ToastUtils.showToast("没有权限");
                    }

                    @Override
                    public void onGranted(List<String> er) {
                        super.onGranted(er);
                        // The photo count is size() - 1, so this means photoCount >= maxCount;
                        // maxCount 3 with items [p, p, p, add] gives 3 - 4 + 1 = 0, and the
                        // gallery is not opened.
                        if (maxCount - uploadItems.size() + 1 <= 0) return;
                        openGallery();
                    }

                    @Override
                    public void onNeverAskAgain(List<String> er) {
                        super.onNeverAskAgain(er);
                        PermissionHelper.openAppSettings(activity, 528);
                    }
                }, PermissionHelper.STORAGE_PERMISSIONS);
            }

            @Override
            public void onCancel() {
            }
        });

        FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
        transaction.add(photoSwitchDialog, "photo_switch");
        // commitAllowingStateLoss avoids the exception a plain commit throws after the activity
        // state has been saved.
        transaction.commitAllowingStateLoss();
    }

    private class ImageAdapter extends RecyclerView.Adapter<PhotoSelectView.ImageAdapter.ImageViewHolder> {

        @Override
        public ImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The view type equals the item type, so type 1 gets the photo layout and any other
            // type the add layout.
            int layoutId = (viewType == 1) ? LayoutIds2.item_photo_select_image : LayoutIds2.item_photo_select_add;
            return new ImageViewHolder(LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false));
        }

        @SuppressLint("NotifyDataSetChanged")
        @Override
        public void onBindViewHolder(ImageViewHolder holder, int position) {
            CommonUploadBean data = uploadItems.get(position);
            switch (data.getItemType()) {
                case 1: {
                    holder.image.setImageURI(Uri.fromFile(new File(data.getPath())));
                    // The mask is tagged with the file path so updateItemProgress can find it with
                    // findViewWithTag without keeping a holder reference.
                    holder.uploadingMask.setTag(data.getPath());
                    // The mask shows only while the status is UPLOADING, and the retry button only
                    // for FAIL.
                    holder.uploadingMask.setVisibility(data.getStatus() == CommonUploadBean.Status.UPLOADING ? View.VISIBLE : View.GONE);
                    holder.deleteButton.setOnClickListener(v -> showDeleteDialog(data, v));
                    holder.retryButton.setVisibility(data.getStatus() != CommonUploadBean.Status.FAIL ? View.GONE : View.VISIBLE);
                    holder.retryButton.setOnClickListener(v -> retryUpload(data, v));
                }
                break;
                case 2: {
                    holder.itemView.setOnClickListener(v -> onAddClick(v));
                    // The add tile sits at position photoCount, so it hides once photoCount
                    // reaches maxCount; maxCount 3 with three photos puts it at position 3.
                    holder.itemView.setVisibility(position >= maxCount ? GONE : VISIBLE);
                }
                break;
            }
        }

        @Override
        public int getItemViewType(int position) {
            return uploadItems.get(position).getItemType();
        }

        @Override
        public int getItemCount() {
            return uploadItems.size();
        }

        private void onAddClick(View v) {
            // Picks are blocked while any compression or upload is pending, so one batch cannot
            // overwrite another batch's counters.
            if (pendingCount > 0 || uploadCount > 0) {
                ToastUtils.showToast("图片正在处理中，请稍后~");
                return;
            }
            showPhotoSwitchDialog();
        }


        private void removeImage(CommonUploadBean data, DialogInterface dialog, int which) {
            dialog.dismiss();
            // LinkedList.remove(Object) drops the first bean equal to this one; the count reported
            // afterwards still excludes the add tile.
            uploadItems.remove(data);
            notifyDataSetChanged();
            if (uploadCallback != null) {
                uploadCallback.onCountChanged(uploadItems.size() - 1);
            }
        }

        private void showDeleteDialog(CommonUploadBean data, View v) {
            MessageDialog dialog = new MessageDialog(activity, "是否删除选中的照片？", null, false);
            dialog.show();
            dialog.setPositiveText("删除");
            dialog.setNegativeListener((dialog1, which) -> {
                dialog1.dismiss();
            });

            dialog.setPositiveListener((dialog12, which) -> {
                removeImage(data, dialog12, which);
            });
        }

        private void retryUpload(CommonUploadBean data, View v) {
            // Retry sends the upload straight away and counts itself in uploadCount, so its finish
            // lowers that counter back.
            uploadCount++;
            uploadBean(data);
        }

        public void updateItemProgress(CommonUploadBean data) {
            // Finds the first view in this layout whose tag equals the path, and does nothing when
            // no view carries that tag.
            View target = PhotoSelectView.this.findViewWithTag(data.getPath());
            if (target == null) return;
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) target.getLayoutParams();
            // The mask shrinks from a full 120dp as bytes go out: progress 0.25 gives 90dp and 1.0
            // gives 0.
            layoutParams.height = (int) (DimenUtil.dp2px(target.getContext(), 120) * (1 - data.getProgress()));
            target.setLayoutParams(layoutParams);
        }

        class ImageViewHolder extends RecyclerView.ViewHolder {
            RoundedImageView image;
            View uploadingMask;
            View deleteButton;
            View retryButton;

            public ImageViewHolder(View itemView) {
                super(itemView);
                image = itemView.findViewById(ViewIds.image);
                uploadingMask = itemView.findViewById(ViewIds.uploading_mask);
                deleteButton = itemView.findViewById(ViewIds.delete_button);
                retryButton = itemView.findViewById(ViewIds.retry_button);
            }
        }
    }

    public void startUpload2() {

        Logger.debug(TAG, "startUpload() called 00 uploadCount: " + uploadCount);
        // Returns while a batch is still uploading, so a second call cannot reset uploadCount
        // mid-batch.
        if (uploadItems == null || uploadCount > 0) return;
        List<CommonUploadBean> pendingItems = new ArrayList<>();
        for (CommonUploadBean item : uploadItems) {
            // Photos without a URL include both never-sent and failed ones, so this also resends
            // failures.
            if (item.getItemType() == 1 && TextUtils.isEmpty(item.getUrl())) {
                pendingItems.add(item);
            }
        }

        // With nothing to send, the result is reported at once, so callers still get
        // onUploadFinished.
        if (pendingItems.size() == 0) {
            notifyUploadResult();
            return;
        }

        // Set to the batch size before enqueueing; each callback lowers it, and the last one
        // triggers the report.
        uploadCount = pendingItems.size();
        Logger.debug(TAG, "startUpload() called uploadCount: " + uploadCount);
        for (CommonUploadBean item : pendingItems) {
            uploadBean(item);
        }
    }

    private void uploadBean(CommonUploadBean item) {
        // An item without a path is skipped without changing uploadCount.
        if (item == null || TextUtils.isEmpty(item.getPath())) return;
        HttpClient.getInstance()
                .create(UploadService2.class)
                .uploadCover(buildUploadPart(item))
                .enqueue(new Callback<HttpResponse<Image>>() {
                    @Override
                    public void onFailure(Call<HttpResponse<Image>> call, Throwable t) {
                        onUploadFinished();
                        Logger.debug(TAG, "upload fail");
                        // onUploadFinished runs before the status becomes FAIL, but the item has
                        // no URL either way, so the report lists it among local paths.
                        item.setStatus(CommonUploadBean.Status.FAIL);
                        adapter.notifyItemChanged(uploadItems.indexOf(item));
                    }

                    @Override
                    public void onResponse(Call<HttpResponse<Image>> call, Response<HttpResponse<Image>> response) {
                        HttpResponse<Image> resultData = response.body();
                        if (resultData == null || resultData.getData() == null) {
                            item.setStatus(CommonUploadBean.Status.FAIL);
                        } else {
                            item.setUrl(resultData.getData().fullUrl());
                            item.setStatus(CommonUploadBean.Status.SUCCESS);
                        }
                        // URL and status are set first, so the report made when the count reaches
                        // zero already includes this item's URL.
                        onUploadFinished();
                        adapter.notifyItemChanged(uploadItems.indexOf(item));
                    }

                });
    }

    private void onUploadFinished() {
        // Reaching exactly zero triggers the single result report of a batch or retry.
        uploadCount--;
        Logger.debug(TAG, "processUploadFinish() called uploadCount: " + uploadCount);
        if (uploadCount == 0) {
            notifyUploadResult();
        }
    }

    private void notifyUploadResult() {
        ArrayList<String> uploadImages = new ArrayList<>();
        ArrayList<String> localImages = new ArrayList<>();
        // Stops before the last index to skip the add tile; photos without a URL, failed or
        // unsent, are reported by local path instead.
        for (int i = 0; i < uploadItems.size() - 1; i++) {
            CommonUploadBean item = uploadItems.get(i);
            if (TextUtils.isEmpty(item.getUrl())) {
                localImages.add(item.getPath());
            } else {
                uploadImages.add(item.getUrl());
            }
        }

        if (uploadCallback != null) {
            uploadCallback.onUploadFinished(uploadImages, localImages);
        }
    }

    private MultipartBody.Part buildUploadPart(CommonUploadBean item) {
        File file = new File(item.getPath());
        // The progress wrapper makes each write of the file body report bytes sent; the part goes
        // out under form field "file" with the file's own name.
        RequestBody requestBody = RequestBody.create(MediaType.parse("image/*"), file);
        ProgressRequestBody progressRequestBody = new ProgressRequestBody(requestBody,
                (bytesWritten, contentLength, done) -> onUploadProgress(item, bytesWritten, contentLength, done));

        return MultipartBody.Part.createFormData("file", file.getName(), progressRequestBody);
    }

    private void onUploadProgress(CommonUploadBean data, long bytesWritten, long contentLength, boolean done) {
        // Progress can be reported from the network thread that writes the body, so the view
        // update is posted to the main looper.
        mainHandler.post(() -> updateProgress(bytesWritten, contentLength, data));
    }

    private void updateProgress(long bytesWritten, long contentLength, CommonUploadBean data) {
        // Fraction of bytes written, from 0 to 1, stored on the bean; updateItemProgress sizes the
        // mask from it.
        double progress = 1.0 * bytesWritten / contentLength;
        Logger.debug(TAG, "onProgress() called with: progress = [" + progress + "]");
        data.setProgress(progress);
        adapter.updateItemProgress(data);
    }

    /**
     * Callbacks as a batch produces them: onUploadStart when compression begins, onCountChanged on
     * each add or delete, onCompressFinished once the batch is compressed, and onUploadFinished
     * with uploaded URLs and remaining local paths.
     */
    public interface OnImageUploadCallback {
        void onCountChanged(int count);

        void onUploadStart();

        void onCompressFinished();

        void onUploadFinished(List<String> uploadImages, List<String> localImages);
    }

    public PhotoSelectView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

}
