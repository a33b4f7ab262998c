package com.brirovia.fortune.face.feature;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import java.util.function.Predicate;

/**
 * Counts a screen's fragments, so a test can see that a recreated screen holds one of each.
 */
public final class Fragments {

    private Fragments() {
    }

    public static int count(FragmentActivity activity, Predicate<Fragment> which) {
        int count = 0;
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (which.test(fragment)) {
                count++;
            }
        }
        return count;
    }
}
