/*
 * Uploads a local file to the horoscope-static S3 bucket under an avatar key and, once the
 * transfer completes, hands the resulting image URL to an UploadCallback. upload uses
 * ProfileAvatarCallback, which writes that URL into the profile held by ProfileManager. Failures
 * are only logged; the callback hears of success alone.
 */
package com.brirovia.fortune.face.feature.engine.helpers;

import android.util.Log;

import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferObserver;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;
import com.brirovia.fortune.face.feature.App;
import com.brirovia.fortune.face.feature.utils.PreferenceStore;
import com.brirovia.fortune.face.feature.utils.S3Manager;

import java.io.File;

public class FileUploadManager {

    public static FileUploadManager getInstance() {
        return FileUploadManager.InstanceHolder.instance;
    }

    private static class InstanceHolder {

        private static final FileUploadManager instance = new FileUploadManager();
    }

    public void upload(String path) {
        uploadWithCallback(path, new ProfileAvatarCallback());
    }

    /**
     * A null path, or a path to a missing file, returns without uploading or calling back.
     * Exceptions while getting the TransferUtility or starting the transfer are caught and logged.
     */
    public void uploadWithCallback(String path, final UploadCallback callback) {
        if (path == null) {
            return;
        }
        try {
            TransferUtility transferUtility = S3Manager.getTransferUtility(App.getInstance());
            File file = new File(path);
            if (file.exists()) {
                final String key = buildAvatarKey(file);
                TransferObserver transferObserver = transferUtility.upload("horoscope-static", key, file);
                Log.e("FileUploadManager", "----beginUpload----" + path);
                transferObserver.setTransferListener(new TransferListener() {

                    @Override
                    public void onStateChanged(int id, TransferState state) {
                        Log.e("FileUploadManager", "--onStateChanged---state--" + state + " " + id);
                        if (TransferState.COMPLETED == state) {
                            // The URL is a fixed image host prefix followed by the same key, so it
                            // points at the object just written.
                            String url = "https://img.example/" + key;
                            if (callback != null) {
                                callback.onUploadSuccess(url);
                            }
                        }
                    }

                    @Override
                    public void onProgressChanged(int id, long bytesCurrent, long bytesTotal) {
                        Log.e("FileUploadManager", "----onProgressChanged--bytesCurrent--" + bytesCurrent + "--bytesTotal--" + bytesTotal);
                    }

                    @Override
                    public void onError(int id, Exception ex) {
                        Log.e("FileUploadManager", "----onError----");
                        ex.printStackTrace();

                    }
                });
            }
        } catch (Exception e) {
            Log.e("FileUploadManager", "----onError----");
            e.printStackTrace();
        }
    }

    /**
     * The key is "avatar/", the stored account id (or "0" when none is saved) and the file name.
     * For example, account 42 and me.jpg give "avatar/42_me.jpg"; the same account and file name
     * always map to the same key.
     */
    public static String buildAvatarKey(File file) {

        return "avatar/" +
                PreferenceStore.open("sp_face_user").getString("key_account_id", "0") + "_" + file.getName();
    }

    class ProfileAvatarCallback implements UploadCallback {
        @Override
        public void onUploadSuccess(String url) {
            // Skips when no profile is loaded, so an upload that finishes after the profile was
            // cleared changes nothing.
            if (ProfileManager.getInstance().getProfile() != null) {
                ProfileManager.getInstance().getProfile().withAvatar(url).persist(true);
            }
        }
    }

    public interface UploadCallback {
        void onUploadSuccess(String url);
    }
}
