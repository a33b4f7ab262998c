/*
 * A screen for picking two signs and requesting their compatibility. A three-column grid is filled
 * from the activity-scoped ViewModel. Two toggles choose which side receives a tapped sign, and
 * that side's card fields, avatar and name are filled before a fly animation runs. Confirm is
 * enabled only when both sides hold a nonzero sign. Submitting hands the card to the ViewModel and
 * shows a loading overlay. ResultObserver later dismisses the overlay and either shows a toast or
 * starts LoveCompResultActivity with request code 123; when that returns, the activity calls
 * resetInfo.
 */
package com.brirovia.fortune.face.feature.activity.love_compatibility;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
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
import com.brirovia.fortune.face.feature.activity.compatibility.HoroscopeSelectAdapter;
import com.brirovia.fortune.face.feature.adapter.RecyclerClickHelper;
import com.brirovia.fortune.face.feature.engine.viewmodel.LoveCompatibilityViewModel;
import com.brirovia.fortune.face.feature.entity.model.horoscope.CompatibilityInfoCard;
import com.brirovia.fortune.face.feature.entity.model.horoscope.HoroscopeEntity;
import com.brirovia.fortune.face.feature.entity.model.horoscope.LoveCompatibilityResult;
import com.brirovia.fortune.face.feature.utils.AppInfoUtils;
import com.brirovia.fortune.face.feature.utils.ResourceTables;
import com.brirovia.fortune.face.feature.utils.ScreenUtils;
import com.brirovia.fortune.face.feature.utils.ToastUtils;
import com.brirovia.fortune.face.feature.widget.LoadingOverlay;

import java.util.List;

public class LoveCompatibilityFragment
    extends TimedFragment
    implements View.OnClickListener
{
    
    /**
     * Created lazily on the first submit and reused afterwards.
     */
    private LoadingOverlay loadingDialog;
    
    private View firstToggle;
    private View secondToggle;
    private View indicator;
    private ImageView firstAvatar;
    private ImageView secondAvatar;
    private TextView firstName;
    private TextView secondName;
    private TextView confirmButton;
    
    private CompatibilityInfoCard infoCard;
    
    private HoroscopeSelectAdapter listAdapter;
    
    private ItemClickListener itemClickListener = new ItemClickListener();
    
    private LoveCompatibilityViewModel viewModel;
    
    private void initViews(View view)
    {
        RecyclerView signGrid = view.findViewById(R.id.qe);
        // The grid uses three columns.
        signGrid.setLayoutManager(new GridLayoutManager(context, 3));
        listAdapter = new HoroscopeSelectAdapter();
        signGrid.setAdapter(listAdapter);
        RecyclerClickHelper clickHelper = new RecyclerClickHelper(signGrid, listAdapter);
        clickHelper.setOnItemClickListener(itemClickListener);
        firstToggle = view.findViewById(R.id.yr);
        firstToggle.setOnClickListener(this);
        secondToggle = view.findViewById(R.id.yv);
        secondToggle.setOnClickListener(this);
        firstAvatar = view.findViewById(R.id.yu);
        secondAvatar = view.findViewById(R.id.yy);
        firstAvatar.clearColorFilter();
        secondAvatar.clearColorFilter();
        // Both avatars get the main_deep tint.
        firstAvatar.setColorFilter(getResources().getColor(R.color.main_deep));
        secondAvatar.setColorFilter(getResources().getColor(R.color.main_deep));
        firstName = view.findViewById(R.id.yt);
        secondName = view.findViewById(R.id.yx);
        ImageView ivMiddle = view.findViewById(R.id.yz);
        ivMiddle.setVisibility(View.VISIBLE);
        ivMiddle.setImageResource(R.drawable.wm);
        view.findViewById(R.id.ys).setVisibility(View.GONE);
        view.findViewById(R.id.yw).setVisibility(View.GONE);
        indicator = view.findViewById(R.id.qd);
        confirmButton = view.findViewById(R.id.qf);
        confirmButton.setOnClickListener(this);
    }
    
    private void playFlyAnimation(View targetView, View selectedView)
    {
        int[] loc = new int[2];
        // Worked example: if the tapped item's yh view sits at screen x=300 and the avatar's
        // getX() is 50, translationX starts at 250. It then animates to 0 over 400 ms, so the
        // avatar appears to fly from the item. The y offset also subtracts 80dp.
        selectedView.findViewById(R.id.yh).getLocationOnScreen(loc);
        targetView.setTranslationX(loc[0] - targetView.getX());
        targetView.setTranslationY(loc[1] - ScreenUtils.dpToPx(80f) - targetView.getY());
        ViewCompat.animate(targetView).translationX(0).translationY(0).setDuration(400).start();
        // Auto-advances to the second side only when the first sign is set and the second is still
        // 0. Re-picking the first side after both are set stays on the first side.
        if (infoCard.getFirstSign() != 0 && infoCard.getSecondSign() == 0) {
            selectSide(false);
        }
    }
    
    private void selectSide(boolean first)
    {
        float transX;
        if (first) {
            // In left-to-right layouts the first side sits at 25% of screen width and the second
            // at 75%; right-to-left mirrors this. For example, with a 1080 px width the first side
            // targets x=270 in LTR, minus 12dp for the indicator.
            transX = (App.isRtl() ? ScreenUtils.screenWidth * 0.75f : ScreenUtils.screenWidth * 0.25f);
            firstToggle.setSelected(true);
            secondToggle.setSelected(false);
            // The grid highlight follows the chosen side's stored sign, so a side with sign 0
            // shows no highlighted sign.
            listAdapter.setSelectedHoroscopeId(infoCard.getFirstSign());
        }
        else {
            transX = (App.isRtl() ? ScreenUtils.screenWidth * 0.25f : ScreenUtils.screenWidth * 0.75f);
            firstToggle.setSelected(false);
            secondToggle.setSelected(true);
            listAdapter.setSelectedHoroscopeId(infoCard.getSecondSign());
        }
        indicator.animate().x(transX - ScreenUtils.dpToPx(12F)).setDuration(400).start();
    }
    
    public static LoveCompatibilityFragment newInstance()
    {
        return new LoveCompatibilityFragment();
    }
    
    private void initViewModel()
    {
        // A new card is made each time the view is created. Both signs start at 0, meaning
        // not picked.
        infoCard = new CompatibilityInfoCard();
        // The genders are fixed at 1 and 0 on every new card.
        infoCard.setFirstGender(1);
        infoCard.setSecondGender(0);
        assert getActivity() != null;
        viewModel = ViewModelProviders.of(getActivity()).get(LoveCompatibilityViewModel.class);
        // The fragment itself is the lifecycle owner for both observers.
        viewModel.getItems().observe(this, new ListObserver());
        viewModel.getResult().observe(this, new ResultObserver());
    }
    
    private void updateConfirmButton()
    {
        // 0 means not picked, so both sides must hold a sign before submit is allowed.
        confirmButton.setEnabled(infoCard.getFirstSign() != 0 && infoCard.getSecondSign() != 0);
    }
    
    private void submitCompatibility()
    {
        viewModel.setCard(infoCard);
        // The overlay stays up until ResultObserver receives a value.
        if (loadingDialog == null) {
            loadingDialog = new LoadingOverlay(getContext());
        }
        loadingDialog.show();
    }
    
    /**
     * Called by the activity when the result screen returns. The sign names stay as they are
     * until the next pick overwrites them.
     */
    public void resetInfo()
    {
        firstAvatar.setImageBitmap(null);
        secondAvatar.setImageBitmap(null);
        firstName.setText(null);
        secondName.setText(null);
        // Clearing both signs disables confirm through updateConfirmButton. The side toggles are
        // left alone here, but onResume selects the first side again.
        infoCard.setFirstSign(0);
        infoCard.setSecondSign(0);
        updateConfirmButton();
    }
    
    @Override
    public void onClick(View v)
    {
        int id = v.getId();
        if (id == R.id.qf) {
            // Submits only when AppInfoUtils.isFastClick() returns false.
            if (!AppInfoUtils.isFastClick()) {
                submitCompatibility();
            }
        }
        else if (id == R.id.yr) {
            selectSide(true);
        }
        else if (id == R.id.yv) {
            selectSide(false);
        }
    }
    
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }
    
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
        @Nullable Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_compatibility, container, false);
        initViews(view);
        initViewModel();
        return view;
    }
    
    @Override
    public void onResume()
    {
        super.onResume();
        // Every resume, including the return from the result screen, moves selection back to the
        // first side.
        selectSide(true);
        updateConfirmButton();
    }
    
    class ItemClickListener
        implements RecyclerClickHelper.ItemClickListener
    {
        @Override
        public void onItemClick(RecyclerView parent, View itemView, int position, long id)
        {
            // position indexes the adapter's current items, which come from ListObserver.
            HoroscopeEntity sign = listAdapter.getItems().get(position);
            // The highlight is set first, but picking the first side can trigger
            // playFlyAnimation's switch to the second side. That switch resets the highlight to
            // the second sign, which is 0 if empty.
            listAdapter.setSelectedHoroscopeId(sign.getHoroscopeId());
            // If neither toggle is selected, only the highlight changes and the card is untouched.
            if (firstToggle.isSelected()) {
                infoCard.setFirstSign(sign.getHoroscopeId());
                infoCard.setFirstSignName(sign.getSignName());
                firstAvatar.setImageResource(ResourceTables.getActiveIcon(sign.getHoroscopeId()));
                firstName.setText(sign.getSignName());
                playFlyAnimation(firstAvatar, itemView);
            }
            else if (secondToggle.isSelected()) {
                infoCard.setSecondSign(sign.getHoroscopeId());
                infoCard.setSecondSignName(sign.getSignName());
                secondAvatar.setImageResource(ResourceTables.getActiveIcon(sign.getHoroscopeId()));
                secondName.setText(sign.getSignName());
                playFlyAnimation(secondAvatar, itemView);
            }
            updateConfirmButton();
        }
    }
    
    class ListObserver
        implements Observer<List<HoroscopeEntity>>
    {
        void updateItems(List<HoroscopeEntity> signs)
        {
            // Each emission replaces the grid's whole item list.
            listAdapter.setItems(signs);
        }
        
        @Override
        public void onChanged(@Nullable List<HoroscopeEntity> signs)
        {
            updateItems(signs);
        }
    }
    
    class ResultObserver
        implements Observer<LoveCompatibilityResult>
    {
        void handleResult(@Nullable LoveCompatibilityResult result)
        {
            // The overlay is dismissed before the null check, so it closes whether or not a result
            // arrived.
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
            if (result == null) {
                // A null result shows the R.string.le toast and leaves the user on the picker with
                // their selections intact.
                ToastUtils.showToast(getContext(), getString(R.string.le), false);
                return;
            }
            Intent intent = new Intent(getContext(), LoveCompResultActivity.class);
            intent.putExtra("intent_key_compat_result", result);
            intent.putExtra("intent_compat_info", infoCard);
            // Started from the activity, so the activity's onActivityResult receives request code
            // 123 and calls resetInfo.
            getActivity().startActivityForResult(intent, 123);
        }
        
        @Override
        public void onChanged(@Nullable LoveCompatibilityResult result)
        {
            handleResult(result);
        }
    }
}
