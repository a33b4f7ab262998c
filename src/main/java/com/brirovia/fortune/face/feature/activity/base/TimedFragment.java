/*
 * Times how long a fragment stays in view and hands the page name with the whole seconds shown to
 * reportDuration. There are two timing paths: onResume/onPause while the fragment is not hidden,
 * and onHiddenChanged when a transaction hides or shows it. Both paths reset startTime and call
 * onVisible on entry. Separately, setUserVisibleHint stores the flag that isUserVisible returns
 * and calls the onUserVisible or onUserInvisible hook.
 */
package com.brirovia.fortune.face.feature.activity.base;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

public class TimedFragment extends Fragment {

    protected Context context;

    /**
     * Epoch milliseconds when the fragment last became visible. The onPause and hide paths
     * subtract this value.
     */
    protected long startTime;
    private boolean userVisible;

    protected void reportDuration(String pageName, int seconds) {
        if (!TextUtils.isEmpty(pageName)) {
        }
    }

    /**
     * The default name is empty, which fails the TextUtils.isEmpty check in reportDuration.
     */
    protected String getPageName() {
        return "";
    }

    public int getPageType() {
        return 0;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // A hidden fragment is not timed on resume. Its start time is set instead when
        // onHiddenChanged(false) shows it.
        if(!isHidden()){
            startTime = System.currentTimeMillis();
            onVisible();
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        if(!isHidden()){
            // Integer division truncates to whole seconds. For example, startTime 1000 and now
            // 3500 give 2500 / 1000 = 2.
            int duration = (int) ((System.currentTimeMillis() - startTime) / 1000);
            reportDuration(getPageName(),duration);
        }
    }


    protected void onVisible() {

    }

    public boolean isUserVisible() {
        return userVisible;
    }

    @Override
    public void setUserVisibleHint(boolean visible) {
        super.setUserVisibleHint(visible);
        this.userVisible = visible;
        if (visible) {
            onUserVisible();
        } else {
            onUserInvisible();
        }

    }

    protected void onUserVisible() {

    }

    protected void onUserInvisible() {

    }



    @Override
    public void onHiddenChanged(boolean hide) {
        super.onHiddenChanged(hide);
        // Hiding ends the visible span like onPause does, and showing starts a new span like
        // onResume does.
        if (hide) {
            int duration = (int) ((System.currentTimeMillis() - startTime) / 1000);
            reportDuration(getPageName(),duration);
        }else {
            startTime = System.currentTimeMillis();
            onVisible();
        }
    }
}
