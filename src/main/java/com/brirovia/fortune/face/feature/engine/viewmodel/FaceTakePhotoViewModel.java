/*
 * Handles two camera-screen jobs: loading a thumbnail of the newest stored image for a preview,
 * and turning raw photo bytes from a CameraView into an upright, resized bitmap saved at the face
 * cache path. Each job runs inside Observable.create, is composed with
 * RxSchedulers.ioToMainTransformer and hands its value to an inner observer. That observer
 * publishes into LiveData: bitmap for the preview, resultCode with 1 once the photo is saved.
 */
package com.brirovia.fortune.face.feature.engine.viewmodel;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.MutableLiveData;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Build;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import com.google.android.cameraview.CameraView;
import com.yongdegree.face.feature.R;
import com.brirovia.fortune.face.feature.engine.scan.ScanCachePaths;
import com.brirovia.fortune.face.feature.utils.BitmapUtils;
import com.brirovia.fortune.face.feature.utils.ImageFileUtils;
import com.brirovia.fortune.face.feature.utils.RxSchedulers;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import io.reactivex.disposables.Disposable;

public class FaceTakePhotoViewModel extends AndroidViewModel {

    /**
     * Set with setValue by PreviewObserver.
     */
    private MutableLiveData<Bitmap> bitmap = new MutableLiveData<>();

    /**
     * Receives 1 after a successful save; PhotoResultObserver does not override onError, so a
     * failed save posts no code here.
     */
    private MutableLiveData<Integer> resultCode = new MutableLiveData<>();

    public FaceTakePhotoViewModel(Application application) {
        super(application);
    }

    public MutableLiveData<Bitmap> getBitmap() {
        return bitmap;
    }


    public void loadPreview(final Context context) {
        Observable.create(new ObservableOnSubscribe<Bitmap>() {
            @Override
            public void subscribe(ObservableEmitter<Bitmap> emitter) {
                // Both target sizes come from the same dimension resource, so the thumbnail is
                // bounded by a square of that size.
                Bitmap src = BitmapUtils
                        .loadThumbnail(ImageFileUtils.getLatestImagePath(context),
                                context.getResources().getDimensionPixelSize(R.dimen.dx),
                                context.getResources().getDimensionPixelSize(R.dimen.dx));
                // Only onNext is called; the stream carries exactly one thumbnail per loadPreview
                // call.
                emitter.onNext(src);
            }
        })
                .compose(RxSchedulers.<Bitmap>ioToMainTransformer())
                .subscribe(new PreviewObserver());
    }


    /**
     * 保存照片
     *
     * @param cameraView 相机 view
     * @param data       照片的二进制数据
     */
    public void savePhoto(final CameraView cameraView, final byte[] data) {
        Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(ObservableEmitter<Integer> emitter) {
                try {
                    //cache picture
                    ExifInterface exif = null;
                    // ExifInterface(InputStream) exists only from API 24; on older devices exif
                    // stays null and orientation falls back to normal, so metadata adds no
                    // rotation there.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        exif = new ExifInterface(new ByteArrayInputStream(data));
                    }
                    int orientation = exif != null ? exif.getAttributeInt(
                            ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)
                            : ExifInterface.ORIENTATION_NORMAL;


                    final int rotation;
                    // Only the three pure rotations are mapped; mirrored or transposed
                    // orientations fall to 0.
                    switch (orientation) {
                        case ExifInterface.ORIENTATION_ROTATE_90:
                            rotation = 90;
                            break;
                        case ExifInterface.ORIENTATION_ROTATE_180:
                            rotation = 180;
                            break;
                        case ExifInterface.ORIENTATION_ROTATE_270:
                            rotation = 270;
                            break;
                        default:
                            rotation = 0;
                    }

                    // front-facing camera images are mirrored
                    boolean mirror = (cameraView.getFacing() == CameraView.FACING_FRONT);

                    Matrix matrix = null;
                    // matrix stays null when the image needs neither rotation nor mirroring.
                    if ((mirror || rotation != 0)) {
                        matrix = new Matrix();
                        if (rotation != 0) {
                            // Rotation is applied first and the flip after it, so for a front
                            // camera at 90 the picture turns 90 degrees and is then flipped left
                            // to right; reversing the order would mirror along the other axis for
                            // 90 and 270.
                            matrix.postRotate(rotation);
                        }
                        if (mirror) {
                            matrix.postScale(-1, 1);
                        }
                    }
                    final Bitmap result = BitmapUtils.decodeScaled(data, matrix);
                    // Resized to the CameraView's current pixel size, so the saved image matches
                    // the preview area on screen.
                    Bitmap scaled = BitmapUtils.resizeBitmap(result, cameraView.getWidth(), cameraView.getHeight());

                    //Save into cache
                    ImageFileUtils.saveBitmap(scaled, ScanCachePaths.getFacePath());

                    //notify result
                    emitter.onNext(1);
                } catch (IOException e) {
                    // An IOException is logged and forwarded through onError, so this attempt
                    // never emits 1.
                    e.printStackTrace();
                    emitter.onError(e);
                }
            }
        })
                .compose(RxSchedulers.<Integer>ioToMainTransformer())
                .subscribe(new PhotoResultObserver());
    }

    /**
     * 订阅拍照结果
     */
    public MutableLiveData<Integer> getResultCode() {
        return resultCode;
    }


    class PhotoResultObserver extends RxSchedulers.SimpleSubscriber {

        public void publishResult(Integer integer) {
            // postValue works from any thread; if several posts arrive before the main thread
            // runs, only the last value is delivered.
            resultCode.postValue(integer);
        }

        @Override
        public void onComplete() {
        }

        @Override
        public void onNext(Object o) {
            publishResult((Integer) o);
        }

        @Override
        public void onSubscribe(Disposable disposable) {
        }
    }

    class PreviewObserver extends RxSchedulers.SimpleSubscriber {

        public void publishBitmap(Bitmap bitmap) {
            // setValue requires the main thread.
            FaceTakePhotoViewModel.this.bitmap.setValue(bitmap);
        }

        @Override
        public void onComplete() {
        }

        @Override
        public void onNext(Object o) {
            publishBitmap((Bitmap) o);
        }

        @Override
        public void onSubscribe(Disposable disposable) {
        }
    }
}
