/*
 * Shows a two-button alert dialog. Its title, message, button texts and callbacks travel in an
 * OrdinaryDialogBean kept in the fragment's arguments, and an InterstitialAd is handed to the
 * cancel callback. Callers fill the bean through Builder, whose build() stores it in a Bundle via
 * newInstance; onCreateDialog reads it back, inflates the layout and binds the views. Button
 * clicks go to onClick and back-key or outside-touch cancels go to onCancel; both report to the
 * cancel listener with a type code and the target ad. Every click closes the dialog.
 */
package com.brirovia.fortune.face.feature.widget;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.app.DialogFragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.yongdegree.face.feature.R;
import com.brirovia.fortune.face.feature.ads.InterstitialAd;
import com.brirovia.fortune.face.feature.engine.helpers.LanguageHelper;
import com.brirovia.fortune.face.feature.entity.model.OrdinaryDialogBean;
import com.brirovia.fortune.face.feature.utils.ScreenUtils;
import com.brirovia.fortune.face.feature.utils.StringUtils;

@SuppressLint("ValidFragment")
public class NormalDialog extends DialogFragment implements View.OnClickListener {

    private OrdinaryDialogBean bean;
    /**
     * Held only in this field, not in the arguments, so an instance made through the no-argument
     * constructor has a null target.
     */
    InterstitialAd target;

    public NormalDialog() {
    }

    /**
     * Sets the ad that onClick and onCancel pass to the cancel listener; the class suppresses
     * lint's ValidFragment check because of this constructor.
     */
    public NormalDialog(InterstitialAd target) {
        this.target = target;
    }

    /**
     * Argument key for the whole bean, not only its title.
     */
    private static final String ORDINARY_DIALOG_BEAN = "arg_title";

    private static NormalDialog newInstance(OrdinaryDialogBean bean, InterstitialAd target) {

        NormalDialog fragment = new NormalDialog(target);
        Bundle args = new Bundle();
        args.putParcelable(ORDINARY_DIALOG_BEAN, bean);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Every bean access depends on this, and onCreateDialog calls it first. A blank confirm text
     * is replaced by the R.string.pm resource, while a blank cancel text is left blank and later
     * hides the negative button.
     */
    private void loadArguments() {
        Bundle args = getArguments();
        bean = args.getParcelable(ORDINARY_DIALOG_BEAN);
        if (StringUtils.isBlank(bean.getConfirmText())) {
            bean.setConfirmText(getString(R.string.pm));
        }
    }

    /**
     * Runs when the dialog is cancelled rather than clicked, for example by a back key that
     * BackKeyListener lets through or by an outside touch when that is enabled; it reports type 2.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        if (bean.getCancelListener() != null) {
            bean.getCancelListener().onAction(2, target);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the two buttons bound in onCreateDialog use this listener. The confirm path calls
        // dismiss() only when a listener exists, and the cancel path reports type 1.
        switch (v.getId()) {
            case R.id.l6:
                if (bean.getConfirmListener() != null) {
                    bean.getConfirmListener().onConfirm();
                    dismiss();
                }
                break;
            case R.id.l7:
                if (bean.getCancelListener() != null) {
                    bean.getCancelListener().onAction(1, target);
                }
                break;
        }
        // Reached for both buttons, with or without a listener, so every click closes the dialog;
        // the state-loss variant does not throw after the activity has saved its state.
        dismissAllowingStateLoss();

    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Re-created by the framework: the target and the listeners' screen are gone, so it closes.
        if (savedInstanceState != null) {
            dismissAllowingStateLoss();
        }
        loadArguments();
        View containView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_normal, null, false);
        Dialog dialog = new AlertDialog.Builder(getActivity()).setView(containView).create();
        TextView tvTitle = containView.findViewById(R.id.gb);
        TextView tvContent = containView.findViewById(R.id.l5);
        TextView tvYes = containView.findViewById(R.id.l6);
        TextView tvNo = containView.findViewById(R.id.l7);
        tvTitle.setText(bean.getTitle());
        tvContent.setText(bean.getMessage());
        tvYes.setText(bean.getConfirmText());
        tvNo.setText(bean.getCancelText());
        // A blank cancel text turns the dialog into a single-button notice, and a blank title is
        // removed the same way below.
        if (StringUtils.isBlank(bean.getCancelText())) {
            tvNo.setVisibility(View.GONE);
        } else {
            tvNo.setVisibility(View.VISIBLE);
        }
        if (StringUtils.isBlank(bean.getTitle())) {
            tvTitle.setVisibility(View.GONE);
        }
        // For Spanish or Portuguese the button's layout height becomes wrap content and its width
        // is capped at 144dp, so a longer confirm label can wrap onto extra lines.
        if (LanguageHelper.isSpanish() || LanguageHelper.isPortuguese()) {
            ViewGroup.LayoutParams layoutParams = tvYes.getLayoutParams();
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            tvYes.setLayoutParams(layoutParams);
            tvYes.setMaxWidth(ScreenUtils.dpToPx(144.0F));
        }
        tvYes.setOnClickListener(this);
        tvNo.setOnClickListener(this);
        // Outside touches read the bean's cancelable flag, which is separate from the auto-dismiss
        // flag that Builder.cancelable sets for the back key.
        dialog.setCanceledOnTouchOutside(bean.isCancelable());
        dialog.setOnKeyListener(new BackKeyListener());
        return dialog;
    }

    /**
     * Returning true consumes the back-key press so the dialog stays open. When auto-dismiss is
     * set it returns false, the dialog's own handling cancels it, and onCancel follows.
     */
    class BackKeyListener implements DialogInterface.OnKeyListener {
        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                return !bean.isAutoDismiss();
            }
            return false;
        }
    }


    /**
     * Base confirm callback whose onConfirm does nothing until a subclass overrides it; as a
     * Parcelable it writes no fields.
     */
    public static class OnConfirmListener implements Parcelable {

        public OnConfirmListener() {
        }

        public void onConfirm() {

        }

        protected OnConfirmListener(Parcel in) {
        }

        public static final Creator<OnConfirmListener> CREATOR = new Creator<OnConfirmListener>() {
            @Override
            public OnConfirmListener createFromParcel(Parcel in) {
                return new OnConfirmListener(in);
            }

            @Override
            public OnConfirmListener[] newArray(int size) {
                return new OnConfirmListener[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
        }
    }

    // type: 1 = negative button clicked, 2 = dialog cancelled
    public static class OnCancelListener implements Parcelable {

        public OnCancelListener() {
        }

        /**
         * The ad argument is null when the Builder never received a target.
         */
        public void onAction(int type, InterstitialAd ad) {

        }

        protected OnCancelListener(Parcel in) {
        }

        public static final Creator<OnCancelListener> CREATOR = new Creator<OnCancelListener>() {
            @Override
            public OnCancelListener createFromParcel(Parcel in) {
                return new OnCancelListener(in);
            }

            @Override
            public OnCancelListener[] newArray(int size) {
                return new OnCancelListener[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
        }
    }

    public static class Builder {
        OrdinaryDialogBean bean = new OrdinaryDialogBean();
        InterstitialAd target;

        public Builder target(InterstitialAd interstitialInfoFlow) {
            target = interstitialInfoFlow;
            return this;
        }

        public Builder onCancel(OnCancelListener listener) {
            bean.setCancelListener(listener);
            return this;
        }


        public Builder onConfirm(OnConfirmListener listener) {
            bean.setConfirmListener(listener);
            return this;
        }

        public Builder title(String title) {
            bean.setTitle(title);
            return this;
        }

        /**
         * This sets auto-dismiss, which decides only whether the back key cancels the dialog.
         */
        public Builder cancelable(boolean cancel) {
            bean.setAutoDismiss(cancel);
            return this;
        }

        public NormalDialog build() {
            return newInstance(bean, target);
        }

        public Builder content(String content) {
            bean.setMessage(content);
            return this;
        }


        public Builder positiveText(String confirmText) {
            bean.setConfirmText(confirmText);
            return this;
        }

        /**
         * A blank value hides the negative button.
         */
        public Builder negativeText(String cancelText) {
            bean.setCancelText(cancelText);
            return this;
        }
    }
}
