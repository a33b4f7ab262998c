/*
 * Loads face-reading quiz data from the JSON text given by LanguageHelper into the faces list. It
 * lets callers read and change the selected answer of a question addressed by group and type
 * index. After a change, the whole list is republished through faceListData so that every
 * observeDetail stream re-reads its question. updateDetail mutates the shared QuizQuestion object
 * itself, so readers of faces and of observeDetail see the same instance.
 */
package com.brirovia.fortune.face.feature.engine.viewmodel;

import android.app.Application;
import android.arch.core.util.Function;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.Transformations;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.brirovia.fortune.face.feature.engine.helpers.LanguageHelper;
import com.brirovia.fortune.face.feature.entity.model.horoscope.QuizTypes;
import com.brirovia.fortune.face.feature.entity.model.horoscope.QuizTypes.QuizType.QuizQuestion;

import java.util.ArrayList;
import java.util.List;

public class FaceReadViewModel extends AndroidViewModel {

    /**
     * Grows by appending: parseFaces adds to it and nothing here clears it, so two loadFaces calls
     * hold both batches.
     */
    public List<QuizTypes> faces;
    public MutableLiveData<List<Integer>> indices = new MutableLiveData<>();
    public MutableLiveData<List<Integer>> pendingIndices = new MutableLiveData<>();
    private MutableLiveData<List<QuizTypes>> faceListData = new MutableLiveData<>();

    public FaceReadViewModel(Application application) {
        super(application);
        if (faces == null) {
            faces = new ArrayList<>();
        }
    }

    private List<QuizTypes> parseFaces(String json, int start) {
        Gson gson = new Gson();
        // FaceListTypeToken supplies the generic List<QuizTypes> type Gson needs to build typed
        // elements.
        List<QuizTypes> faces = gson.fromJson(json, new FaceListTypeToken().getType());
        // Only elements from start to the end are appended; with 5 parsed entries and start 2,
        // entries 2, 3 and 4 are added. A start larger than the list size throws
        // IndexOutOfBoundsException.
        this.faces.addAll(faces.subList(start, faces.size()));
        return this.faces;
    }

    /**
     * 获取 group-items 中的某个细节问题
     *
     * @param group 问题所在分类组
     * @param index 问题在分类组中的索引
     * @return 问题的具体数据实体
     */
    public QuizQuestion getDetail(int group, int index) {
        // Loads the JSON on first access when the list is empty; both branches end with
        // this.faces, since getFaces appends into it and returns it.
        List<QuizTypes> faces = ((this.faces == null || this.faces.size() == 0) ? this.getFaces() : this.faces);
        QuizTypes category = faces.get(group);
        // Only the first question of each type is addressed; out-of-range group or index throws
        // IndexOutOfBoundsException.
        return category.types.get(index).questions.get(0);
    }


    public List<QuizTypes> getFaces() {
        return loadFaces(0);
    }

    public List<QuizTypes> loadFaces(int start) {
        final String json = LanguageHelper.getHoroscopeText();
        return parseFaces(json, start);
    }


    public void updateDetail(int group, int index, int selectedIndex) {
        QuizQuestion question = this.getDetail(group, index);
        if (question != null) {
            // The chosen option index doubles as the score, so selecting 3 gives a score of 3.
            question.selectedIndex = selectedIndex;
            question.score = selectedIndex;
        }
        // Published even when no question was found; setValue requires the main thread.
        faceListData.setValue(faces);
    }

    public void setIndices(List<Integer> indices) {
        this.indices.setValue(indices);
    }

    /**
     * Each call builds a new LiveData, which emits only after faceListData has a value, that is
     * after the first updateDetail.
     */
    public LiveData<QuizQuestion> observeDetail(final int group, final int index) {
        return Transformations.switchMap(faceListData, new Function<List<QuizTypes>, LiveData<QuizQuestion>>() {
            @Override
            public LiveData<QuizQuestion> apply(List<QuizTypes> input) {
                MutableLiveData<QuizQuestion> liveData = new MutableLiveData<>();
                liveData.setValue(input.get(group).types.get(index).questions.get(0));
                return liveData;
            }
        });
    }

    public MutableLiveData<List<Integer>> getIndices() {
        return indices;
    }

    class FaceListTypeToken extends TypeToken<List<QuizTypes>> {
    }
}
