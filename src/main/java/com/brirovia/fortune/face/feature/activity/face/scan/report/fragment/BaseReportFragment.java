/*
 * Base for the report screens: onCreateView inflates the layout the subclass names, takes the
 * report section from a FaceReportActivity host, lets the subclass wire its views, then attaches
 * an overlay for optional sections. The order matters, because setupViews and initAd both read
 * section, so it must be assigned first. Separately, the class sums how long the fragment is
 * shown, using uptime stamps taken on becoming visible or resuming, and added up on becoming
 * invisible or pausing.
 */
package com.brirovia.fortune.face.feature.activity.face.scan.report.fragment;

import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.yongdegree.face.feature.R;
import com.brirovia.fortune.face.feature.activity.base.TimedFragment;
import com.brirovia.fortune.face.feature.activity.face.scan.report.FaceReportActivity;
import com.brirovia.fortune.face.feature.activity.face.scan.report.section.ReportSection;
import com.brirovia.fortune.face.feature.engine.helpers.OverlayView;
import com.brirovia.fortune.face.feature.widget.TitleLayout;

public abstract class BaseReportFragment extends TimedFragment {

    /**
     * Total visible uptime in milliseconds; e.g. shown at 1000 and paused at 4000 adds 3000.
     */
    private long accumulatedMillis;
    /**
     * -1 means no start stamp yet, so the >= 0 checks skip adding time before the fragment has
     * first been shown or resumed.
     */
    private long resumeTimeMillis = -1L;
    private OverlayView adLoader;
    protected View contentView;
    protected ReportSection section;
    protected TitleLayout titleLayout;

    private void initAd() {
        // Only when this section is not subscribed.
        if (section.isOptional()) {
            // Depends on contentView and section, which onCreateView sets before calling this.
            adLoader = new OverlayView();
            adLoader.attach(contentView.findViewById(R.id.g_), getContext(), section.getFaceType());
            // The section's isLoggable decides whether the attached overlay is enabled.
            adLoader.setEnabled(section.isLoggable());
        }
    }

    protected abstract int getLayoutId();

    protected abstract void setupViews();

    @Override
    protected void onUserInvisible() {
        super.onUserInvisible();
        // Only add time if a start stamp exists.
        if (resumeTimeMillis >= 0L) {
            accumulatedMillis += SystemClock.uptimeMillis() - resumeTimeMillis;
        }
    }

    @Override
    protected void onUserVisible() {
        super.onUserVisible();
        // Starts a new visible interval measured against uptime, which does not advance during
        // deep sleep.
        resumeTimeMillis = SystemClock.uptimeMillis();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching (false), since the fragment machinery adds the returned view
        // to the container itself.
        contentView = inflater.inflate(getLayoutId(), container, false);
        FragmentActivity activity = getActivity();
        // section is only assigned when the host is a FaceReportActivity; the steps below read it
        // unconditionally.
        if (activity instanceof FaceReportActivity) {
            FaceReportActivity host = (FaceReportActivity) activity;
            section = host.getReportPresenter();
        }
        // Runs after section is set so subclasses can bind data to it.
        setupViews();
        initAd();
        return contentView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // adLoader exists only when initAd found an optional section.
        if (adLoader != null) {
            adLoader.destroy();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // A pause closes the interval only while the fragment is user-visible; onResume reopens it
        // under the same condition.
        if (isUserVisible() && resumeTimeMillis >= 0L) {
            accumulatedMillis += SystemClock.uptimeMillis() - resumeTimeMillis;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isUserVisible()) {
            resumeTimeMillis = SystemClock.uptimeMillis();
        }
    }
}
