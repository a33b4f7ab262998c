package com.brirovia.fortune.face.feature.utils;

import com.yongdegree.face.feature.R;

/**
 * The custom view attribute sets, under the names the widgets use. Each array is the
 * R.styleable set declared in res/values/attrs.xml, so its indexes follow the order there.
 */
public class AttrIds {

    public static class Styleable {
        public static final int[] titleLayout = R.styleable.TitleLayout;
        public static final int[] drawableProgressView = R.styleable.DrawableProgressView;
        public static final int[] loadingView = R.styleable.LoadingView;
        public static final int[] roundConstraintLayout = R.styleable.RoundConstraintLayout;
        public static final int[] roundImageView = R.styleable.RoundImageView;
        public static final int[] roundTextView = R.styleable.RoundTextView;
        public static final int[] specialShapeView = R.styleable.SpecialShapeView;
        public static final int[] tabLayout = R.styleable.TabLayout;
        public static final int[] circleMaskView = R.styleable.CircleMaskView;
        /** FaceMaskView (also read by FaceScanImageView). */
        public static final int[] faceView = R.styleable.FaceMaskView;
    }
}
