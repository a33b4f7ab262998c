/*
 * Carries a dialog's texts, flags and button listeners so they can be written to a Parcel and
 * rebuilt. writeToParcel and the Parcel constructor must use the same field order: four strings,
 * the cancelable byte, the confirm listener, the cancel listener, then the autoDismiss byte.
 * CREATOR rebuilds instances through that constructor. Texts default to empty strings, cancelable
 * to false and autoDismiss to true.
 */
package com.brirovia.fortune.face.feature.entity.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.brirovia.fortune.face.feature.widget.NormalDialog;

public class OrdinaryDialogBean implements Parcelable {
    private String title = "";
    private String content = "";
    private String confirmText = "";
    private String cancelText = "";
    private boolean cancelable = false;
    /**
     * The listeners are passed to writeParcelable and readParcelable, so their types must be
     * Parcelable. A null listener is written as null and reads back as null.
     */
    private NormalDialog.OnCancelListener cancelListener;
    private NormalDialog.OnConfirmListener confirmListener;
    private boolean autoDismiss = true;

    public OrdinaryDialogBean() {

    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. Reordering either side shifts
     * every later value and breaks the rebuild.
     */
    public OrdinaryDialogBean(Parcel in) {
        title = in.readString();
        content = in.readString();
        confirmText = in.readString();
        cancelText = in.readString();
        cancelable = in.readByte() != 0;
        // Each listener is loaded with the class loader of its own interface, which is needed to
        // find the concrete class named in the parcel.
        confirmListener = in.readParcelable(NormalDialog.OnConfirmListener.class.getClassLoader());
        cancelListener = in.readParcelable(NormalDialog.OnCancelListener.class.getClassLoader());
        // Only a byte of exactly 1 restores true, which matches the 1 or 0 that writeToParcel
        // writes.
        autoDismiss = in.readByte() == 1?true:false;
    }

    /**
     * Android looks up this public static CREATOR field by name when it unparcels an instance.
     */
    public static final Creator<OrdinaryDialogBean> CREATOR = new ParcelCreator();

    public String getTitle() {
        return title;
    }

    public void setCancelListener(NormalDialog.OnCancelListener mCancelListener) {
        this.cancelListener = mCancelListener;
    }

    public void setConfirmListener(NormalDialog.OnConfirmListener mConfirmListener) {
        this.confirmListener = mConfirmListener;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setAutoDismiss(boolean autoDismiss) {
        this.autoDismiss = autoDismiss;
    }

    public String getMessage() {
        return content;
    }

    /**
     * The message is stored in the content field, so getMessage and setMessage both refer to
     * content.
     */
    public void setMessage(String message) {
        this.content = message;
    }

    public String getConfirmText() {
        return confirmText;
    }

    public void setConfirmText(String confirmText) {
        this.confirmText = confirmText;
    }

    public String getCancelText() {
        return cancelText;
    }

    public void setCancelText(String cancelText) {
        this.cancelText = cancelText;
    }

    @Override
    public int describeContents() {
        // Returning 0 declares that no special objects, such as file descriptors, are flattened.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(content);
        dest.writeString(confirmText);
        dest.writeString(cancelText);
        // Booleans are stored as one byte, 1 for true and 0 for false.
        dest.writeByte((byte) (cancelable ? 1 : 0));
        dest.writeParcelable(confirmListener, flags);
        dest.writeParcelable(cancelListener, flags);
        dest.writeByte((byte) (autoDismiss ? 1 : 0));
    }

    public boolean isCancelable() {
        return cancelable;
    }

    public NormalDialog.OnConfirmListener getConfirmListener() {
        return confirmListener;
    }

    public NormalDialog.OnCancelListener getCancelListener() {
        return cancelListener;
    }

    public boolean isAutoDismiss() {
        return autoDismiss;
    }

    /**
     * Delegates to createBean and createArray. createArray returns an array of the requested size
     * with every slot null.
     */
    static class ParcelCreator implements Parcelable.Creator<OrdinaryDialogBean> {

        @Override
        public OrdinaryDialogBean createFromParcel(Parcel source) {
            return createBean(source);
        }

        @Override
        public OrdinaryDialogBean[] newArray(int size) {
            return createArray(size);
        }

        public OrdinaryDialogBean createBean(Parcel source) {
            return new OrdinaryDialogBean(source);
        }

        public OrdinaryDialogBean[] createArray(int size) {
            return new OrdinaryDialogBean[size];
        }
    }
}
