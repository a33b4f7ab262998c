/*
 * Lets the user pick two zodiac signs from a three-column grid, one for the male side and one for
 * the female side. The choices are kept in infoCard, and a copy goes to the shared
 * CompatibilityViewModel on submit. onCreateView wires the views, then creates infoCard and feeds
 * the ViewModel's sign list into the grid adapter. A side button moves the indicator and
 * re-highlights that side's sign. A grid tap stores the sign for the selected side, flies that
 * side's icon in from the tapped cell, and enables submit once both signs are non-zero.
 */
package com.brirovia.fortune.face.feature.activity.compatibility;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.yongdegree.face.feature.R;
import com.brirovia.fortune.face.feature.App;
import com.brirovia.fortune.face.feature.activity.base.TimedFragment;
import com.brirovia.fortune.face.feature.adapter.RecyclerClickHelper;
import com.brirovia.fortune.face.feature.engine.viewmodel.CompatibilityViewModel;
import com.brirovia.fortune.face.feature.entity.model.horoscope.CompatibilityInfoCard;
import com.brirovia.fortune.face.feature.entity.model.horoscope.HoroscopeEntity;
import com.brirovia.fortune.face.feature.utils.PreferenceStore;
import com.brirovia.fortune.face.feature.utils.ResourceTables;
import com.brirovia.fortune.face.feature.utils.ScreenUtils;

import java.util.List;

public class CompatibilityFragment extends TimedFragment implements View.OnClickListener{

    /**
     * Highlights by horoscope id, so selectGender and the item click share it to show the current
     * side's choice.
     */
    private HoroscopeSelectAdapter adapter;
    private ItemClickListener itemClickListener = new ItemClickListener();
    /**
     * The working selection. A sign value of 0 means that side has not been chosen yet, which
     * updateSubmitState and animateToPosition both test.
     */
    private CompatibilityInfoCard infoCard;
    private View maleButton;
    private ImageView maleIcon;
    private TextView maleName;
    private ImageView maleToggle;


    private View femaleButton;
    private ImageView femaleIcon;
    private TextView femaleName;
    private ImageView femaleToggle;


    private View resultPanel;

    /**
     * Slides under the selected side button. selectGender is the only method that moves it.
     */
    private View indicator;
    private TextView submitButton;

    private CompatibilityViewModel viewModel;

    public static CompatibilityFragment newInstance() {
        return new CompatibilityFragment();
    }

    private void initViews(View view){

        RecyclerView recyclerView = view.findViewById(R.id.qe);
        recyclerView.setLayoutManager(new GridLayoutManager(context, 3));
        adapter = new HoroscopeSelectAdapter();
        recyclerView.setAdapter(adapter);
        // Routes grid taps to itemClickListener with the adapter position and the tapped item
        // view.
        RecyclerClickHelper clickHelper = new RecyclerClickHelper(recyclerView, adapter);
        clickHelper.setOnItemClickListener(itemClickListener);

        maleButton = view.findViewById(R.id.yr);
        maleButton.setOnClickListener(this);

        femaleButton = view.findViewById(R.id.yv);
        femaleButton.setOnClickListener(this);

        maleIcon = view.findViewById(R.id.yu);
        femaleIcon = view.findViewById(R.id.yy);
        maleName = view.findViewById(R.id.yt);
        femaleName = view.findViewById(R.id.yx);

        maleToggle = view.findViewById(R.id.ys);
        maleToggle.setOnClickListener(this);

        femaleToggle = view.findViewById(R.id.yw);
        femaleToggle.setOnClickListener(this);
        // The female toggle starts selected and the male one unselected. This matches
        // setupViewModel: second gender 0, first gender 1.
        femaleToggle.setSelected(true);

        ImageView separator = view.findViewById(R.id.yz);
        separator.setImageResource(R.drawable.ob);
        separator.setVisibility(View.VISIBLE);

        resultPanel = view.findViewById(R.id.z0);
        indicator = view.findViewById(R.id.qd);

        submitButton = view.findViewById(R.id.qf);
        // With both toggles gone, the gender values stay at the defaults set in setupViewModel.
        maleToggle.setVisibility(View.GONE);
        femaleToggle.setVisibility(View.GONE);

        submitButton.setOnClickListener(this);
    }

    /**
     * Moves the icon back by the offset to the tapped cell's icon, minus 80dp vertically, then
     * animates the translation to 0 over 400 ms. The icon appears to fly from the grid to its
     * slot. For example, a cell icon at x=300 and an icon at x=100 start the icon at translationX
     * 200.
     */
    private void animateToPosition(final View icon, View itemView) {
        int[] itemIconLocation = new int[2];
        itemView.findViewById(R.id.yh).getLocationOnScreen(itemIconLocation);
        icon.setTranslationX(itemIconLocation[0] - icon.getX());
        icon.setTranslationY(itemIconLocation[1] - ScreenUtils.dpToPx(80.0F) - icon.getY());

        ViewCompat.animate(icon).translationX(0).translationY(0).setDuration(400).start();
        // Once the first sign is set and the second is still 0, the female side is selected so the
        // next tap fills it. After both are set, taps stay on the current side.
        if (infoCard.getFirstSign() != 0 && infoCard.getSecondSign() == 0) {
            selectGender(false);
        }
    }

    /**
     * Puts the indicator under the chosen half of the screen, at 25% or 75% of the width, mirrored
     * for RTL layouts. For example, a width of 1080 with the male side in LTR gives 270, minus
     * 12dp. It also restores the highlight to the sign already stored for that side.
     */
    private void selectGender(boolean isMale) {
        float indicatorX;
        if (isMale) {
            if (App.isRtl()) {
                indicatorX = ScreenUtils.screenWidth * .75f;
            } else {
                indicatorX = ScreenUtils.screenWidth * .25f;
            }
            maleButton.setSelected(true);
            femaleButton.setSelected(false);
            adapter.setSelectedHoroscopeId(infoCard.getFirstSign());
        } else {
            if (App.isRtl()) {
                indicatorX = ScreenUtils.screenWidth * .25f;
            } else {
                indicatorX = ScreenUtils.screenWidth * .75f;
            }
            maleButton.setSelected(false);
            femaleButton.setSelected(true);
            adapter.setSelectedHoroscopeId(infoCard.getSecondSign());
        }
        indicator.animate().x(indicatorX - ScreenUtils.dpToPx(12.0F)).setDuration(400).start();
    }

    /**
     * A new infoCard is created each time the view is created, so earlier picks do not survive
     * view recreation. The observer uses the view's lifecycle, so it stops when the view is
     * destroyed.
     */
    private void setupViewModel() {
        infoCard = new CompatibilityInfoCard();
        infoCard.setFirstGender(1);
        infoCard.setSecondGender(0);

        assert getContext() != null;
        viewModel = ViewModelProviders.of(getActivity()).
                get(CompatibilityViewModel.class);
        viewModel.getItems().observe(getViewLifecycleOwner(), new ResultObserver());
    }

    private void updateSubmitState() {
        // Submit is enabled only when both sides hold a non-zero sign.
        submitButton.setEnabled(infoCard.getFirstSign() != 0 && infoCard.getSecondSign() != 0);
    }

    /**
     * Writes false under this key whenever the user flips a gender toggle.
     */
    private void saveGenderToastShown() {
        PreferenceStore.open("sp_face_user")
                .putBoolean("key_should_show_change_gender_toast", false);
    }

    @Override
    protected String getPageName() {
        // TextUtils.isEmpty treats null as empty, so this page fails the name check in
        // reportDuration.
        return null;
    }

    /**
     * Builds a separate copy so later picks in infoCard do not change the card already handed to
     * the ViewModel.
     */
    public void submit(){
        CompatibilityInfoCard card = new CompatibilityInfoCard();
        card.setFirstGender(infoCard.getFirstGender());
        card.setSecondGender(infoCard.getSecondGender());
        card.setFirstSign(infoCard.getFirstSign());
        card.setSecondSign(infoCard.getSecondSign());
        card.setFirstSignName(infoCard.getFirstSignName());
        card.setSecondSignName(infoCard.getSecondSignName());
        card.setFirstSignTitle(infoCard.getFirstSignTitle());
        card.setSecondSignTitle(infoCard.getSecondSignTitle());

        viewModel.setCard(card);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.qf:
                submit();
                break;
            case R.id.yr:
                selectGender(true);
                break;
            case R.id.ys:
                // A selected toggle maps to gender 0 and an unselected one to gender 1. The same
                // mapping applies to the female toggle below.
                boolean maleSelected = !maleToggle.isSelected();
                infoCard.setFirstGender(maleSelected ? 0 : 1);
                maleToggle.setSelected(maleSelected);
                saveGenderToastShown();
                break;
            case R.id.yv:
                selectGender(false);
                break;
            case R.id.yw:
                boolean femaleSelected = !femaleToggle.isSelected();
                infoCard.setSecondGender(femaleSelected ? 0 : 1);
                femaleToggle.setSelected(femaleSelected);
                saveGenderToastShown();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_compatibility, container, false);
        initViews(root);
        setupViewModel();
        return root;
    }

    /**
     * Each resume returns to the male side and recomputes the submit state, for example when
     * coming back from the report.
     */
    @Override
    public void onResume() {
        super.onResume();
        selectGender(true);
        updateSubmitState();
    }

    private static class ZodiacItem {
        int signId;
        String signName;

        private static ZodiacItem of(int signId, String signName) {
            ZodiacItem item = new ZodiacItem();
            item.signId = signId;
            item.signName = signName;
            return item;
        }
    }


    private static final ZodiacItem[] signs = {
            ZodiacItem.of(1, "aries"),
            ZodiacItem.of(11, "tauro"),
            ZodiacItem.of(6, "geminis"),
            ZodiacItem.of(3, "cancer"),
            ZodiacItem.of(8, "leo"),
            ZodiacItem.of(12, "virgo"),
            ZodiacItem.of(7, "libra"),
            ZodiacItem.of(5, "escorpio"),
            ZodiacItem.of(10, "sagitario"),
            ZodiacItem.of(4, "capricornio"),
            ZodiacItem.of(2, "acuario"),
            ZodiacItem.of(9, "piscis")
    };

    class ResultObserver implements Observer<List<HoroscopeEntity>> {

        @Override
        public void onChanged(@Nullable List<HoroscopeEntity> horoscopeEntities) {
            onResultsLoaded(horoscopeEntities);
        }

        public void onResultsLoaded(@Nullable List<HoroscopeEntity> horoscopeEntities) {
            // Replaces the grid contents with the ViewModel's list as delivered, including null.
            adapter.setItems(horoscopeEntities);
        }
    }

    class ItemClickListener implements RecyclerClickHelper.ItemClickListener {
        @Override
        public void onItemClick(RecyclerView recyclerView, View itemView, int position, long id) {
            // position indexes the adapter's current list. The highlight and the stored values
            // use the horoscope id, not the position.
            HoroscopeEntity entity = adapter.getItems().get(position);
            adapter.setSelectedHoroscopeId(entity.getHoroscopeId());
            // The sign goes to whichever side button is selected. The chosen side's icon is tinted
            // deep and the other side's icon plain. If neither side is selected, only the
            // highlight changes.
            if (maleButton.isSelected()) {
                infoCard.setFirstSign(entity.getHoroscopeId());
                infoCard.setFirstSignName(entity.getSignName());
                infoCard.setFirstSignTitle(entity.getSignTitle());
                maleIcon.setColorFilter(ResourceTables.getColor(R.color.main_deep));
                femaleIcon.setColorFilter(ResourceTables.getColor(R.color.main));
                maleIcon.setImageResource(ResourceTables.getActiveIcon(entity.getHoroscopeId()));
                maleName.setText(entity.getSignName());
                animateToPosition(maleIcon, itemView);
            } else if (femaleButton.isSelected()) {
                infoCard.setSecondSign(entity.getHoroscopeId());
                infoCard.setSecondSignName(entity.getSignName());
                infoCard.setSecondSignTitle(entity.getSignTitle());
                femaleIcon.setColorFilter(ResourceTables.getColor(R.color.main_deep));
                maleIcon.setColorFilter(ResourceTables.getColor(R.color.main));
                femaleIcon.setImageResource(ResourceTables.getActiveIcon(entity.getHoroscopeId()));
                femaleName.setText(entity.getSignName());
                animateToPosition(femaleIcon, itemView);
            }
            updateSubmitState();
        }

    }
}
