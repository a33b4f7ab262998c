/*
 * Card model holding a list of face infos with a title and subtitle. All three are fixed in the
 * constructor and only read through getters. It overrides getViewType to return 65.
 */
package com.brirovia.fortune.face.feature.entity.model.horoscope.face;

import com.brirovia.fortune.face.feature.entity.model.horoscope.CategorizedCard;

import java.util.List;

public class FaceResult extends CategorizedCard {
    public FaceResult(List<FaceInfo> infos, String title,String subtitle) {
        this.faceInfos = infos;
        this.title = title;
        this.subtitle = subtitle;
    }

    private List<FaceInfo> faceInfos;

    private String title;


    private String subtitle;

    @Override
    public int getViewType() {
        return 65;
    }

    public List<FaceInfo> getFaceInfos() {
        return faceInfos;
    }


    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }
}
