package com.brirovia.fortune.face.feature.activity.adapter;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.yongdegree.face.feature.R;
import com.brirovia.fortune.face.feature.entity.model.horoscope.QuizTypes.QuizType.QuizQuestion.QuizOption;
import com.brirovia.fortune.face.feature.utils.BitmapUtils;
import com.brirovia.fortune.face.feature.utils.ResourceTables;

/**
 * One answer row of a quiz question: the option text, its image when it has one, and a selected
 * look.
 */
public class FaceReadHolder extends BaseViewHolder<QuizOption> {

    private ImageView imageView;
    private TextView textView;

    public FaceReadHolder(ViewGroup parent) {
        super(parent, R.layout.item_face_option);
    }

    @Override
    public void bindViews(View root) {
        this.imageView = root.findViewById(R.id.face_option_image);
        this.textView = root.findViewById(R.id.face_option_text);
    }

    /**
     * Shows the option, unselected.
     */
    @Override
    public void bindData(QuizOption data, int position) {
        bind(data, false);
    }

    public void bind(QuizOption option, boolean selected) {
        textView.setText(option.text);
        // imageUrl is an asset path; an option without one shows no image.
        Bitmap image = TextUtils.isEmpty(option.imageUrl) ? null : BitmapUtils.loadAssetBitmap(option.imageUrl);
        imageView.setImageBitmap(image);
        imageView.setVisibility(image != null ? View.VISIBLE : View.GONE);
        itemView.setSelected(selected);
        textView.setTextColor(ResourceTables.getColor(selected ? R.color.main_deep : R.color.text_black));
    }
}
