/*
 * Compares the beauty scores of several faces in one cached photo. setData decodes the photo and
 * shows it. Only while FeatureSubscription reports the given feature as subscribed does refresh
 * run: it sorts faces from highest to lowest score, drops those scoring zero or less, writes an
 * average-score summary, crops a circular thumbnail per face, fills up to three fixed slots and
 * appends one ranked row per face. The face list is held by reference, so sorting and removal
 * change the caller's list, and cropFaces and showFaces rely on it being filtered already so that
 * bitmap i belongs to face i.
 */
package com.brirovia.fortune.face.feature.widget.face;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yongdegree.face.feature.R;
import com.brirovia.fortune.face.feature.engine.gates.FeatureSubscription;
import com.brirovia.fortune.face.feature.engine.scan.ScanCachePaths;
import com.brirovia.fortune.face.feature.entity.model.horoscope.face.FaceInfo;
import com.brirovia.fortune.face.feature.utils.BitmapUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public class BeautyCompareView extends FrameLayout {
    private FaceRectImageView faceImage;
    private TextView scoreSummary;
    private ImageView topFaceImage;
    private ImageView thirdFaceImage;
    private LinearLayout scoreList;
    private ImageView secondFaceImage;
    private TextView labelA;
    private TextView labelB;
    private TextView labelC;
    private ImageView thumbA;
    private ImageView thumbB;
    private ImageView thumbC;
    private TextView moreHint;

    /**
     * Decoded in setData; when decoding fails, setData returns before any other field is set and
     * refresh is not called.
     */
    private Bitmap photo;
    private String faceLabel;
    private List<FaceInfo> faces;
    private String singleFaceText;

    public BeautyCompareView(Context context) {
        this(context, null);
    }

    public BeautyCompareView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    /**
     * 按分数高低排列
     */
    class ScoreComparator implements Comparator {
        @Override
        public int compare(Object o1, Object o2) {
            return compareScore((FaceInfo) o1, (FaceInfo) o2);
        }

        /**
         * Returns a negative value when s1 scores higher, which sorts the list in descending
         * order. Equal scores return 0, and because Collections.sort is stable, ties keep their
         * input order.
         */
        public int compareScore(FaceInfo s1, FaceInfo s2) {
            if (s1.getBeauty() > s2.getBeauty()) {
                return -1;
            } else if (s1.getBeauty() < s2.getBeauty()) {
                return 1;
            } else {
                return 0;
            }
        }
    }

    private View createScoreItem(FaceInfo faceInfo, int index) {
        // Inflated without a parent, so the row is attached only when setScoreList adds it. The
        // image comes from FaceInfo.getBitmap, which showFaces sets, so showFaces has to run
        // first.
        View view = inflate(getContext(), R.layout.view_beauty_compare_report, null);
        TextView beauty = view.findViewById(R.id.mw);
        ImageView faceImg = view.findViewById(R.id.zd);
        TextView rank = view.findViewById(R.id.ny);

        rank.setText(String.valueOf(index + 1));
        beauty.setText(beauty.getContext().getString(R.string.hv)
                + ": " + faceInfo.getDealBeauty());
        faceImg.setImageBitmap(faceInfo.getBitmap());
        return view;
    }

    private List<Bitmap> cropFaces(List<FaceInfo> faces, Bitmap photo) {
        // Box values are multiplied by the inverse of BitmapUtils.calcScaleFactor for this photo
        // width. For example, a factor of 0.5 gives ratio 2, so a box at x 100 with width 40 gives
        // a centre x of 240 and, if its height is at most 40, a radius of 40.
        float ratio = 1f / BitmapUtils.calcScaleFactor(photo.getWidth());

        List<Bitmap> facesBitmap = new ArrayList<>();
        for (FaceInfo info : faces) {
            // 颜值大于0
            if (info.getBeauty() <= 0) {
                continue;
            }

            int left = (int) ((info.getBoxX() + info.getBoxWidth() / 2) * ratio);
            int top = (int) ((info.getBoxY() + info.getBoxHeight() / 2) * ratio);
            int radius = (int) (Math.max(info.getBoxWidth(), info.getBoxHeight()) * ratio / 2);
            facesBitmap.add(BitmapUtils.circleCrop(photo, left, top, radius));
        }

        // 2人以下，去掉右边的人像
        if (faces.size() < 2) {
            hideSecondFace();
            hideThirdFace();
        } else if (faces.size() < 3) {  // 2人以上，去掉底部的人像
            hideSecondFace();
        }
        return facesBitmap;
    }

    private void initViews() {
        inflate(getContext(), R.layout.view_beauty_compare, this);
        faceImage = findViewById(R.id.nw);
        scoreSummary = findViewById(R.id.nx);
        topFaceImage = findViewById(R.id.o5);
        secondFaceImage = findViewById(R.id.o3);
        thirdFaceImage = findViewById(R.id.o6);
        scoreList = findViewById(R.id.ob);
        labelA = findViewById(R.id.o8);
        labelB = findViewById(R.id.o9);
        labelC = findViewById(R.id.o_);
        thumbA = findViewById(R.id.o2);
        thumbB = findViewById(R.id.o1);
        thumbC = findViewById(R.id.o4);
        moreHint = findViewById(R.id.m1);
    }

    private void showFaces(List<Bitmap> bitmaps, List<FaceInfo> faceInfos) {
        for (int i = 0; i < bitmaps.size(); i++) {
            Bitmap bitmap = bitmaps.get(i);
            FaceInfo faceInfo = faceInfos.get(i);

            // Only the first three faces get a slot, but every face, including later ones, still
            // gets its bitmap stored for the ranked rows.
            if (i == 0) {
                topFaceImage.setImageBitmap(bitmap);
            } else if (i == 1) {
                if (bitmaps.size() == 2) {  // 如果两张人脸，第二个图片放在右边
                    thirdFaceImage.setImageBitmap(bitmap);
                    labelC.setText("2");
                } else {    // 若超过2人，第二个图片放在底部
                    secondFaceImage.setImageBitmap(bitmap);
                }
            } else if (i == 2) {
                thirdFaceImage.setImageBitmap(bitmap);
            }
            faceInfo.setBitmap(bitmap);
        }
    }

    /**
     * [0]: 非第一人平均分，[1]: 所有人平均分
     *
     * @param faceInfos 人脸信息
     * @return 平均分
     */
    private int[] computeAverages(List<FaceInfo> faceInfos) {
        int[] averages = new int[2];
        int firstTotal = 0;
        int total = 0;
        for (int i = 0; i < faceInfos.size(); i++) {
            if (i != 0) {
                firstTotal += faceInfos.get(i).getDealBeauty();
            }
            total += faceInfos.get(i).getDealBeauty();
        }
        // The caller must pass at least two faces, since averages[0] divides by size minus one.
        // Integer division truncates: dealt scores 90, 80 and 70 give 150 / 2 = 75 and 240 / 3 =
        // 80.
        averages[0] = firstTotal / (faceInfos.size() - 1);
        averages[1] = total / faceInfos.size();
        return averages;
    }

    private void refresh() {
        List<FaceInfo> list = this.faces;
        // The more-faces hint is decided on the unfiltered size, before faces scoring zero or less
        // are removed.
        moreHint.setVisibility(list.size() > 5 ? View.VISIBLE : View.GONE);
        sortAndFilter(list);
        if (list.size() > 1) {
            int[] averages = computeAverages(list);
            // The top face's gender percent chooses which of two summary templates gets the two
            // averages: exactly 0 picks one, and any other value picks the other.
            int resId = list.get(0).getGenderPercent() == 0
                    ? R.string.ht
                    : R.string.hu;
            scoreSummary.setText(
                    String.format(
                            getContext().getString(resId),
                            String.valueOf(averages[0]),
                            String.valueOf(averages[1])
                    ));
        } else {
            // With one face or none left after filtering, the caller's fallback text is shown
            // instead of averages.
            scoreSummary.setText(this.singleFaceText);
        }

        if (photo != null) {
            List<Bitmap> bitmaps = cropFaces(this.faces, photo);
            showFaces(bitmaps, list);
            setScoreList(list);
            if (!list.isEmpty()) {
                // Labels the highest-scoring face in the full photo. requestLayout is needed
                // because FaceRectImageView works out the box and label position only when it is
                // measured.
                faceImage.setFaceInfo(list.get(0), faceLabel);
            }
            faceImage.requestLayout();
        }
    }

    private void sortAndFilter(List<FaceInfo> list) {
        // Sorting before removal keeps the remaining faces in descending order. The iterator's
        // remove lets the list shrink while it is being walked.
        Collections.sort(list, new ScoreComparator());
        Iterator<FaceInfo> iterator = list.iterator();
        while (iterator.hasNext()) {
            FaceInfo faceInfo = iterator.next();
            if (faceInfo.getBeauty() <= 0) {
                iterator.remove();
            }
        }
    }

    private void hideSecondFace() {
        labelB.setVisibility(View.GONE);
        secondFaceImage.setVisibility(View.GONE);
        thumbB.setVisibility(View.GONE);
    }

    private void hideThirdFace() {
        labelC.setVisibility(View.GONE);
        thumbC.setVisibility(View.GONE);
        thirdFaceImage.setVisibility(View.GONE);
    }

    private void setScoreList(List<FaceInfo> list) {
        for (int i = 0; i < list.size(); i++) {
            View view = createScoreItem(list.get(i), i);
            scoreList.addView(view);
        }
    }

    public void setData(List<FaceInfo> faceInfos, String text, String descStr) {
        photo = BitmapFactory.decodeFile(ScanCachePaths.getFaceImagePath());
        if (photo == null) {
            return;
        }
        faceImage.setImageBitmap(photo);
        this.faces = faceInfos;
        this.singleFaceText = text;
        this.faceLabel = descStr;
        // refresh runs only from here, so without the subscription the photo shows with no face
        // box, summary or ranking.
        if (FeatureSubscription.isSubscribed(9)) {
            this.refresh();
        }
    }
}
