/*
 * Defines the per-mode behaviour that a photo scan screen hands off to an entrance object: which
 * view to build, which icon and option array to show, how to send the photo to FaceScanViewModel,
 * how to check the result, and which report to open. The type parameter F ties isValidFace,
 * getFacePoint and openReport to the same face-result type. The non-abstract methods supply
 * defaults that subclasses override: a fixed title, no second photo, warnings shown, and retake
 * not allowed. The shared invalid-face dialog wires its buttons to the two inner listeners. Cancel
 * opens MainActivity, and confirm finishes the current activity.
 */
package com.brirovia.fortune.face.feature.activity.face.scan.scanphoto.entrance;

import android.content.Context;
import android.support.v7.app.AppCompatActivity;

import com.yongdegree.face.feature.R;
import com.brirovia.fortune.face.feature.ads.InterstitialAd;
import com.brirovia.fortune.face.feature.activity.MainActivity;
import com.brirovia.fortune.face.feature.engine.viewmodel.FaceScanViewModel;
import com.brirovia.fortune.face.feature.entity.model.CodeMessage;
import com.brirovia.fortune.face.feature.entity.model.horoscope.ScanInfo;
import com.brirovia.fortune.face.feature.entity.model.horoscope.face.FacePointInfo;
import com.brirovia.fortune.face.feature.entity.model.horoscope.face.IFace;
import com.brirovia.fortune.face.feature.widget.NormalDialog;
import com.brirovia.fortune.face.feature.widget.face.FaceScanView;

public abstract class AbsScanPhotoEntrance<F extends IFace> {

    /**
     * 获取 manager 封装传过来的 样式类型
     * @return
     */
    abstract public int getScanMode();

    /**
     * 根据状态传过来的控件
     * @param context
     * @return
     */

    abstract public FaceScanView createFaceView(Context context);

    /**
     * 获取 显示的 icon
     * @return
     */
    abstract public int getIconRes();

    /**
     * 有数据按钮状态控制
     * @return
     */
    abstract public int getOptionsRes();

    /**
     * 获取 标题
     * @return
     */
    public int getTitleRes() {
        // Default title resource shared by every mode that does not override this method.
        return R.string.in;
    }
    /**
     * 数据模型 状态控制 model
     */
    abstract public void bindToViewModel(FaceScanViewModel viewModel, ScanInfo scanInfo);

    /**
     * 打开界面跳转
     */
    abstract public void openReport(F data, ScanInfo curInfo,
                            Context context, InterstitialAd interstitialAd);

    /**
     *  资源 释放
     */
    abstract public void release();

    /**
     * 是否有截取照片
     * @return
     */
    public boolean hasSecondPhoto() {
        // Defaults to a single photo; a subclass returns true only if it works with a second
        // image.
        return false;
    }

    /**
     * 是否可以 开启 显示不同的报告
     * @return
     */
    abstract public boolean isEnabled();

    /**
     * 是否显示警告
     * @return
     */
    public boolean showsWarning() {
        // Defaults to showing the warning; the compare entrance turns it off.
        return true;
    }

    /**
     * 是否自动保存
     * @return
     */
    abstract public boolean isAutoSave();

    /**
     * 1 判断是不是人脸
     * 2 显示可操作的
     * @return
     */
    abstract public boolean isValidFace(F data, AppCompatActivity activity,
                               InterstitialAd target);

    /**
     * 显示脸像错误dialog
     */
    public void showInvalidDialog(final AppCompatActivity activity, final InterstitialAd interstitialAd) {
        // commitAllowingStateLoss lets the dialog be added even after the activity has saved its
        // state, where plain commit would throw IllegalStateException. The tag "not_face" lets the
        // dialog be found through the fragment manager.
        activity.getSupportFragmentManager().beginTransaction()
                .add(new NormalDialog.Builder()
                        .target(interstitialAd)
                .title(activity.getString(R.string.kh))
                .content(activity.getString(R.string.po))
                .positiveText(activity.getString(R.string.di))
                .negativeText(activity.getString(R.string.ex))
                .onCancel(new MainOnCancel(activity))
                .onConfirm(new FinishOnConfirm(activity))
                .build(), "not_face")
                .commitAllowingStateLoss();
    }


    /**
     * Negative-button handler: opens MainActivity with 3 and the dialog's ad target but leaves the
     * current activity open; the beauty entrance's version also finishes it.
     */
    class MainOnCancel extends NormalDialog.OnCancelListener {
        final AppCompatActivity activity;

        MainOnCancel(AppCompatActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onAction(int negativeAction, InterstitialAd target) {
            MainActivity.launchFrom(activity,
                    3, target);
        }
    }

    /**
     * Positive-button handler that only closes the scanning activity.
     */
    class FinishOnConfirm extends NormalDialog.OnConfirmListener {
        final AppCompatActivity activity;

        FinishOnConfirm(AppCompatActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onConfirm() {
            activity.finish();
        }
    }
    /**
     * 记录开始时间
     */
    abstract public void markStartTime();

    /**
     * 是否允许 从新 检测
     * @return
     */
    public boolean isRetakeAllowed() {
        // Retake is off by default; both shown subclasses override this to return true.
        return false;
    }

    /**
     * Tells the caller whether this mode's photo should be uploaded; beauty returns true and
     * compare returns false.
     */
    abstract public boolean shouldUpload();

    /**
     *  从数据源获取 数据  图片
     * @return
     */
    abstract public boolean loadBitmap();

    /**
     * viewModel 数据监听
     * @param code
     */
    abstract public void onUpdate(CodeMessage code);

    /**
     * 扫描类型 error
     * @param errorCodeRes
     */
    abstract public void onScanError(int errorCodeRes);

    /**
     *  重置
     */
    abstract public void reset();

    /**
     * 获取点位
     * @param data
     * @return
     */
    abstract public FacePointInfo getFacePoint(F data);

    /**
     * Lifecycle hooks forwarded from the hosting screen; both shown subclasses leave them empty.
     */
    abstract public void onResume();

    abstract public void onDestroy();

}
