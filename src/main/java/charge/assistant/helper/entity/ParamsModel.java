/*
 * Carries a set of layout settings between Android components as a Parcelable: an aspect ratio
 * string, vertical and horizontal padding, a padding percentage, a background string, and the mask
 * and frame selections. writeToParcel and the Parcel constructor must write and read the ten
 * fields in the same order and with the same types. Reordering either side shifts every later
 * value. The Parcel constructor first runs the no-arg constructor to set the defaults, then
 * overwrites them.
 */
package charge.assistant.helper.entity;

import android.os.Parcel;
import android.os.Parcelable;

import kotlin.jvm.internal.Intrinsics;

public final class ParamsModel implements Parcelable {
    private String ratio;
    private int paddingV;
    private int paddingH;
    private int paddingPercentage;
    private String bg;
    private int maskColor;
    private int frame;
    private int framePosition;
    private int mask;
    private int maskPosition;

    /**
     * Android looks up the public static field named CREATOR to rebuild instances from a Parcel;
     * it forwards to the Parcel constructor.
     */
    public static final CREATOR CREATOR = new CREATOR();

    public final String getRatio() {
        return this.ratio;
    }

    /**
     * Rejects null through Intrinsics.checkNotNullParameter, so ratio stays non-null after
     * construction and after setting.
     */
    public final void setRatio(String ratio) {
        Intrinsics.checkNotNullParameter(ratio, "<set-?>");
        this.ratio = ratio;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        Intrinsics.checkNotNullParameter(parcel, "parcel");
        // Write order: ratio, paddingV, paddingH, paddingPercentage, bg, maskColor, frame,
        // framePosition, mask, maskPosition.
        parcel.writeString(this.ratio);
        parcel.writeInt(this.paddingV);
        parcel.writeInt(this.paddingH);
        parcel.writeInt(this.paddingPercentage);
        parcel.writeString(this.bg);
        parcel.writeInt(this.maskColor);
        parcel.writeInt(this.frame);
        parcel.writeInt(this.framePosition);
        parcel.writeInt(this.mask);
        parcel.writeInt(this.maskPosition);
    }

    public ParamsModel() {
        super();
        // Defaults are ratio 1:1, paddingPercentage 100, paddings 0, bg null, and -1 for maskColor
        // and the four frame and mask fields.
        this.ratio = "1:1";
        this.paddingPercentage = 100;
        this.maskColor = -1;
        this.frame = -1;
        this.framePosition = -1;
        this.mask = -1;
        this.maskPosition = -1;
    }

    public final int getPaddingV() {
        return this.paddingV;
    }

    public final void setPaddingV(int paddingV) {
        this.paddingV = paddingV;
    }

    public final int getPaddingH() {
        return this.paddingH;
    }

    public final void setPaddingH(int paddingH) {
        this.paddingH = paddingH;
    }

    public final int getPaddingPercentage() {
        return this.paddingPercentage;
    }

    public final void setPaddingPercentage(int paddingPercentage) {
        this.paddingPercentage = paddingPercentage;
    }

    public final String getBg() {
        return this.bg;
    }

    public final void setBg(String bg) {
        this.bg = bg;
    }

    public final int getMaskColor() {
        return this.maskColor;
    }

    public final void setMaskColor(int maskColor) {
        this.maskColor = maskColor;
    }

    public final int getFrame() {
        return this.frame;
    }

    public final void setFrame(int frame) {
        this.frame = frame;
    }

    public final int getFramePosition() {
        return this.framePosition;
    }

    public final void setFramePosition(int framePosition) {
        this.framePosition = framePosition;
    }

    public final int getMask() {
        return this.mask;
    }

    public final void setMask(int mask) {
        this.mask = mask;
    }

    public final int getMaskPosition() {
        return this.maskPosition;
    }

    public final void setMaskPosition(int maskPosition) {
        this.maskPosition = maskPosition;
    }

    public ParamsModel(Parcel parcel) {
        this();
        Intrinsics.checkNotNullParameter(parcel, "parcel");
        String value = parcel.readString();
        // A null ratio falls back to 1:1, so objects read from a Parcel keep the same non-null
        // rule that setRatio enforces. bg has no such fallback and can come back null.
        if(value == null) {
            value = "1:1";
        }
        this.ratio = value;
        this.paddingV = parcel.readInt();
        this.paddingH = parcel.readInt();
        this.paddingPercentage = parcel.readInt();
        this.bg = parcel.readString();
        this.maskColor = parcel.readInt();
        this.frame = parcel.readInt();
        this.framePosition = parcel.readInt();
        this.mask = parcel.readInt();
        this.maskPosition = parcel.readInt();
    }

    public static final class CREATOR implements Parcelable.Creator<ParamsModel> {
        private CREATOR() {
        }

        @Override
        public ParamsModel createFromParcel(Parcel parcel) {
            Intrinsics.checkNotNullParameter(parcel, "parcel");
            return new ParamsModel(parcel);
        }

        @Override
        public ParamsModel[] newArray(int size) {
            // Returns an array of the given length with every slot null.
            return new ParamsModel[size];
        }
    }
}
