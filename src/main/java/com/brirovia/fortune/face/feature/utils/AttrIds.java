package com.brirovia.fortune.face.feature.utils;

import com.yongdegree.face.feature.R;

/**
 * The custom view attribute sets, under the names the widgets use. Each array is the
 * R.styleable set declared in res/values/attrs.xml, so its indexes follow the order there.
 */
public class AttrIds {

    public static class Styleable {
        /** TitleLayout. */
        public static final int[] attrGroup81 = R.styleable.TitleLayout;
        /** DrawableProgressView. */
        public static final int[] attrGroup36 = R.styleable.DrawableProgressView;
        /** LoadingView. */
        public static final int[] attrGroup41 = R.styleable.LoadingView;
        public static final int[] roundConstraintLayout = R.styleable.RoundConstraintLayout;
        public static final int[] roundImageView = R.styleable.RoundImageView;
        /** RoundTextView. */
        public static final int[] attrGroup67 = R.styleable.RoundTextView;
        /** SpecialShapeView. */
        public static final int[] attrGroup74 = R.styleable.SpecialShapeView;
        /** TabLayout. */
        public static final int[] attrGroup78 = R.styleable.TabLayout;
        /** CircleMaskView. */
        public static final int[] attrGroup42 = R.styleable.CircleMaskView;
        /** FaceMaskView (also read by FaceScanImageView). */
        public static final int[] faceView = R.styleable.FaceMaskView;
    }
}
