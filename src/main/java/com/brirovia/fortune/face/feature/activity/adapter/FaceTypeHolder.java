/*
 * Shows one face-type choice as an icon with a label. Both come from resource ids carried in the
 * FaceChoice.
 */
package com.brirovia.fortune.face.feature.activity.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.yongdegree.face.feature.R;
import com.brirovia.fortune.face.feature.entity.model.horoscope.FaceChoice;

public class FaceTypeHolder extends BaseViewHolder<FaceChoice> {

    private ImageView imageView;
    private TextView textView;


    public FaceTypeHolder(ViewGroup parent) {
        super(parent, R.layout.item_face_type);
    }

    @Override
    public void bindViews(View root) {
        this.imageView = root.findViewById(R.id.a0j);
        this.textView = root.findViewById(R.id.a0k);
    }

    @Override
    public void bindData(FaceChoice data, int position) {
        // iconRes and textRes are resource ids, so they go to the resource overloads of
        // setImageResource and setText.
        imageView.setImageResource(data.iconRes);
        textView.setText(data.textRes);
    }
}
