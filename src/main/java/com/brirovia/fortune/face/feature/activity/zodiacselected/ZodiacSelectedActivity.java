/*
 * Lets the user pick a zodiac sign either from a three-column grid or by entering a birthday. Both
 * paths end in finishWithSign, which stores the choice in the ZodiacSelectViewModel, closes the
 * screen with an exit animation and posts an Empty event on the default EventBus. The grid is
 * filled from the view model's sign list, whose observer is attached before loading starts. The
 * birthday path opens BirthdayPickerDialog, which reads the same activity-scoped view model for
 * its cusp days, and then turns the dialog's 1-based sign number back into an entity through
 * observeSign.
 */
package com.brirovia.fortune.face.feature.activity.zodiacselected;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.yongdegree.face.feature.R;
import com.brirovia.fortune.face.feature.adapter.RecyclerClickHelper;
import com.brirovia.fortune.face.feature.engine.viewmodel.ZodiacSelectViewModel;
import com.brirovia.fortune.face.feature.entity.events.Empty;
import com.brirovia.fortune.face.feature.entity.model.horoscope.HoroscopeEntity;
import com.brirovia.fortune.face.feature.utils.StatusBarUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

public class ZodiacSelectedActivity extends AppCompatActivity implements View.OnClickListener, BirthdayPickerDialog.SelectListener,
        BirthdayPickerDialog.DismissListener, RecyclerClickHelper.ItemClickListener {
    private RecyclerView recyclerView;
    private ZodiacAdapter adapter;
    private ZodiacSelectViewModel viewModel;
    private int from;

    /**
     * from is read back in initViews: 1 hides the back button, and any other value shows it.
     */
    public static void start(Context context, int from) {
        Intent intent = new Intent(context, ZodiacSelectedActivity.class);
        intent.putExtra("FROM", from);
        context.startActivity(intent);
    }

    private void finishWithSign(HoroscopeEntity sign) {
        // overridePendingTransition is called right after finish so that it replaces the exit
        // animation.
        viewModel.selectSign(sign);
        finish();
        overridePendingTransition(R.anim.k, R.anim.l);
        EventBus.getDefault().post(new Empty());
    }

    private void logEvent(String eventType) {
    }

    private void initViews() {
        recyclerView = findViewById(R.id.iy);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        adapter = new ZodiacAdapter();
        recyclerView.setAdapter(adapter);
        // Routes taps on grid items to onItemClick.
        new RecyclerClickHelper(recyclerView, adapter).setOnItemClickListener(this);
        View backButton = findViewById(R.id.iz);
        // Defaults to 2 when the extra is absent, so the back button shows.
        from = getIntent().getIntExtra("FROM", 2);
        if (from==1){
            backButton.setVisibility(View.GONE);
        }else{
            backButton.setVisibility(View.VISIBLE);
        }
        backButton.setOnClickListener(this);
        findViewById(R.id.j0).setOnClickListener(this);
    }

    private void trackPage(String name) {
    }

    private void initViewModel() {
        viewModel = ViewModelProviders.of(this).get(ZodiacSelectViewModel.class);
        // The observer is attached first, so the grid fills from whatever list loadSigns posts.
        viewModel.getSigns().observe(this, new ItemsObserver());
        viewModel.loadSigns();
    }

    private void initExtras() {

    }

    private void onPickerShown() {
    }

    @Override
    public void onItemClick(RecyclerView parent, View view, int position, long id) {
        HoroscopeEntity sign = adapter.getSign(position);
        // Skips the tap if the view model is not set or the position holds no entity.
        if (viewModel == null || sign == null) {
            return;
        }
        finishWithSign(sign);
        trackPage(sign.getHoroscopeName());
    }

    private void onExit() {

    }

    @Override
    public void onDateSelected(String birthday, int signIndex) {
        // Each call adds a new observer for the sign number, and the first non-null entity it
        // receives finishes the screen.
        viewModel.observeSign(signIndex).observe(this, new ResultObserver());
    }

    @Override
    public void onDismiss(boolean cancel) {
        logEvent(cancel ? "1" : "3");
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        onExit();
        // Applies the same exit animation as finishWithSign after the default back handling.
        overridePendingTransition(R.anim.k, R.anim.l);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iz:
                onBackPressed();
                return;
            case R.id.j0:
                BirthdayPickerDialog dialog = new BirthdayPickerDialog();
                dialog.setSelectListener(this);
                dialog.setDismissListener(this);
                // commitAllowingStateLoss lets the dialog be added even after the activity state
                // is saved, in which case the dialog may not be restored.
                getSupportFragmentManager().beginTransaction().add(dialog, "SelectBirthday").commitAllowingStateLoss();
                onPickerShown();
                return;
            default:
                return;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zodiac_selected);
        StatusBarUtils.setStatusBar(this);
        initViews();
        initViewModel();
        initExtras();
    }

    class ItemsObserver implements Observer<List<HoroscopeEntity>> {

        public void onItemsLoaded(@Nullable List<HoroscopeEntity> items) {
            // A null or empty list is ignored, which leaves the grid's current items in place.
            if (items == null || items.isEmpty()) {
                return;
            }
            adapter.setItems(items);
        }

        @Override
        public void onChanged(@Nullable List<HoroscopeEntity> horoscopeEntities) {
            onItemsLoaded(horoscopeEntities);
        }
    }

    class ResultObserver implements Observer<HoroscopeEntity> {

        public void onResult(@Nullable HoroscopeEntity entity) {
            // A null value from observeSign is ignored, and the screen stays open.
            if (entity != null) {
                finishWithSign(entity);
                logEvent("2");
            }
        }

        @Override
        public void onChanged(@Nullable HoroscopeEntity horoscopeEntity) {
            onResult(horoscopeEntity);
        }
    }
}
