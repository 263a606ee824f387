/*
 * Runs a picture request from a choice dialog to a delivered file. The camera writes into a new
 * cache file through a FileProvider URI, and gallery picks are copied into cache files. Each file
 * goes through handle, which either delivers it at once or sends it to a crop activity whose
 * output file is delivered on REQUEST_CROP. deliver decodes the file at reduced size, recompresses
 * it into the same file under the size limit and passes tag, bitmap and file to a callback. The
 * activity must forward its onActivityResult and onRequestPermissionsResult calls, because the
 * pending files and request codes are only read there.
 */
package com.cyrinex.beiwangeneral.utils.camera2;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Takes a picture with the system camera or picks one (or several) from the system gallery,
 * optionally crops it, reduces it to width × height and the size limit, and hands each file back
 * through CameraGallaryBack. The activity forwards its onActivityResult and
 * onRequestPermissionsResult here.
 */
public class CameraGallaryUtils {

    /**
     * Must match the authority of a FileProvider declared for the app whose paths cover the cache
     * directories used by newFile, or getUriForFile throws IllegalArgumentException.
     */
    private static final String AUTHORITY = "com.cyrinex.beiwangeneral.provider";
    private static final int REQUEST_CAMERA = 222;
    private static final int REQUEST_CROP = 333;
    private static final int REQUEST_GALLERY = 444;
    private static final int PERMISSION_CAMERA = 777;

    private final Activity mActivity;
    private final int mWidth;
    private final int mHeight;
    private final int mMaxKb;
    private CameraGallaryBack mGallaryBack;
    private CameraGallaryBack mCallback;
    private boolean mCrop;
    private boolean mIsMore;
    private int mTag;
    /**
     * Set by takePhoto before the camera starts and read when its result arrives; the camera
     * result is taken from this file, not from the result intent.
     */
    private File mPhotoFile;
    /**
     * Output target of the crop activity, set in handle and delivered on REQUEST_CROP.
     */
    private File mCropFile;

    /**
     * @param width  width the picture is reduced to
     * @param height height the picture is reduced to
     * @param maxKb  size limit of the saved picture, in kilobytes
     */
    public CameraGallaryUtils(Activity activity, int width, int height, int maxKb) {
        mActivity = activity;
        mWidth = width;
        mHeight = height;
        mMaxKb = maxKb;
    }

    /** Receives the picture. */
    public void setGallaryBack(CameraGallaryBack gallaryBack) {
        mGallaryBack = gallaryBack;
    }

    /** Receives each picture of a multiple pick, when set. */
    public void setmCallback(CameraGallaryBack callback) {
        mCallback = callback;
    }

    public void setCrop(boolean crop) {
        mCrop = crop;
    }

    /** Lets the gallery pick several pictures. */
    public void setIsMore(boolean isMore) {
        mIsMore = isMore;
    }

    /** Asks camera or gallery; the tag comes back with the picture. */
    public void popSelectDialog(int tag, View parent, View view) {
        // Kept in a field because the answer arrives later in onActivityResult, where deliver
        // hands it to the callback.
        mTag = tag;
        new AlertDialog.Builder(mActivity)
                .setItems(new String[]{"拍照", "从相册选择"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == 0) {
                            takePhoto();
                        } else {
                            pickPhoto();
                        }
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    private void takePhoto() {
        if (ContextCompat.checkSelfPermission(mActivity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            // Without the permission the request ends here; onRequestPermissionsResult calls
            // takePhoto again when it is granted, and a denial leaves nothing pending.
            ActivityCompat.requestPermissions(mActivity, new String[]{Manifest.permission.CAMERA}, PERMISSION_CAMERA);
            return;
        }
        mPhotoFile = newFile("photo");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera app writes the full-size picture to this content URI, and the write grant
        // lets it do so without access to the app's cache.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uriOf(mPhotoFile));
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        mActivity.startActivityForResult(intent, REQUEST_CAMERA);
    }

    private void pickPhoto() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        // Multiple selection answers with ClipData, which onActivityResult checks before the
        // single data URI.
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, mIsMore);
        mActivity.startActivityForResult(intent, REQUEST_GALLERY);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // A denial, or an empty result as Android gives when the request is interrupted, does
        // nothing.
        if (requestCode == PERMISSION_CAMERA && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            takePhoto();
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results of any of the three requests end here without a callback.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case REQUEST_CAMERA:
                handle(mPhotoFile);
                break;
            case REQUEST_GALLERY:
                if (data == null) {
                    return;
                }
                ClipData clipData = data.getClipData();
                if (clipData != null) {
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        handle(copy(clipData.getItemAt(i).getUri()));
                    }
                } else if (data.getData() != null) {
                    handle(copy(data.getData()));
                }
                break;
            case REQUEST_CROP:
                // Crop output is delivered directly and is never cropped again.
                deliver(mCropFile);
                break;
            default:
                break;
        }
    }

    private void handle(File file) {
        // copy returns null when reading or writing fails, and such an item is skipped silently.
        if (file == null) {
            return;
        }
        if (!mCrop) {
            deliver(file);
            return;
        }
        mCropFile = newFile("crop");
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uriOf(file), "image/*");
        intent.putExtra("crop", "true");
        // Aspect and output size both come from width and height, so 300 × 200 asks for a 3:2 crop
        // of 300 × 200 pixels.
        intent.putExtra("aspectX", mWidth);
        intent.putExtra("aspectY", mHeight);
        intent.putExtra("outputX", mWidth);
        intent.putExtra("outputY", mHeight);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uriOf(mCropFile));
        // The read grant lets the crop app open the source file, and the write grant lets it fill
        // mCropFile.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        mActivity.startActivityForResult(intent, REQUEST_CROP);
    }

    private void deliver(File file) {
        // Decoding halves the size while it stays at least width × height, then the JPEG is
        // recompressed into the same file, overwriting it; the bitmap is null when decoding or
        // writing fails, and the callback still runs with it.
        Bitmap bitmap = ImageUtils.compressImageAndSaveBitmap(
                ImageUtils.decodeSampledBitmapFromResource(file.getPath(), mWidth, mHeight), file, mMaxKb);
        // With multiple pick and a multi callback set, mCallback receives the picture; otherwise
        // mGallaryBack does, and nothing is reported if that is null.
        CameraGallaryBack back = mIsMore && mCallback != null ? mCallback : mGallaryBack;
        if (back != null) {
            back.getImageAndFile(mTag, bitmap, file);
        }
    }

    /** Copies a picked picture into the app's cache, where it can be compressed and uploaded. */
    private File copy(Uri uri) {
        File file = newFile("pick");
        // The picked item is read through the content resolver because it is a URI, not a file
        // path; the copy gives deliver a real path to decode and overwrite.
        try (InputStream in = mActivity.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) > 0) {
                out.write(buffer, 0, count);
            }
            return file;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    private File newFile(String prefix) {
        // The external cache is preferred, and the internal cache is used when it is null; the
        // nanoTime suffix keeps the names of successive files apart.
        File dir = mActivity.getExternalCacheDir() != null ? mActivity.getExternalCacheDir() : mActivity.getCacheDir();
        return new File(dir, prefix + "_" + System.nanoTime() + ".jpg");
    }

    private Uri uriOf(File file) {
        return FileProvider.getUriForFile(mActivity, AUTHORITY, file);
    }

    public interface CameraGallaryBack {
        void getImageAndFile(int tag, Bitmap bitmap, File file);
    }
}
