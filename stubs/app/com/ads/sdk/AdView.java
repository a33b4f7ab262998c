/* Stand-in for the ad mediation SDK (com.ads.sdk), which can't be had: one ad slot. It loads at once
   and shows a plain "Ad" placeholder (banner/native) or an instantly closed full-screen ad. */
package com.ads.sdk;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.TextView;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class AdView {
    /**
     * Callers may hold an AdView only weakly, so the SDK keeps every live one until destroy().
     */
    private static final Set<AdView> LIVE_VIEWS = Collections.synchronizedSet(new HashSet<AdView>());

    private final AdRequest request;
    private AdNetwork network;
    private AdFormat format;
    private String unitId;
    private boolean loaded;
    private boolean destroyed;
    private TextView placeholder;

    private AdView(AdRequest request) {
        this.request = request;
        LIVE_VIEWS.add(this);
    }

    /**
     * Loads at once. The network and format are the first ones the request names (ADMOB / BANNER
     * when it names none). The adapter, if any, is told synchronously.
     */
    public void load(Context context, AdLoadAdapter adapter) {
        if (destroyed) {
            return;
        }
        AdNetwork[] networks = request != null ? request.getNetworks() : null;
        AdFormat[] formats = request != null ? request.getFormats() : null;
        network = networks != null && networks.length > 0 ? networks[0] : AdNetwork.ADMOB;
        format = formats != null && formats.length > 0 ? formats[0] : AdFormat.BANNER;
        unitId = AdManager.findUnitId(network, format, request != null ? request.getSize() : null);
        loaded = true;
        if (adapter != null) {
            adapter.onLoaded(network, format, this);
        }
    }

    public boolean isLoaded() {
        return loaded && !destroyed;
    }

    /**
     * With a container, puts a small "Ad" placeholder into it and reports onShown. Without one
     * (full screen), reports onShown and then onClosed at once. Does nothing unless loaded.
     */
    public void show(ViewGroup container, AdCallback callback) {
        if (!isLoaded()) {
            return;
        }
        if (container != null) {
            removePlaceholder();
            placeholder = new TextView(container.getContext());
            placeholder.setText("Ad");
            placeholder.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            placeholder.setTextColor(Color.DKGRAY);
            placeholder.setBackgroundColor(Color.LTGRAY);
            placeholder.setGravity(Gravity.CENTER);
            int padding = Math.round(4 * container.getResources().getDisplayMetrics().density);
            placeholder.setPadding(padding, padding, padding, padding);
            container.removeAllViews();
            container.addView(placeholder, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            if (callback != null) {
                callback.onShown(network, format, unitId);
            }
        } else if (callback != null) {
            callback.onShown(network, format, unitId);
            callback.onClosed(network, format, unitId);
        }
    }

    /**
     * Removes the placeholder and releases the SDK's reference to this view.
     */
    public void destroy() {
        destroyed = true;
        loaded = false;
        removePlaceholder();
        LIVE_VIEWS.remove(this);
    }

    private void removePlaceholder() {
        if (placeholder != null) {
            ViewParent parent = placeholder.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(placeholder);
            }
            placeholder = null;
        }
    }

    public static class AdViewBuilder {
        private AdRequest request;

        public AdViewBuilder() {
        }

        /**
         * The placement only names the slot in the app's own logs; the stand-in serves every
         * placement alike.
         */
        public AdViewBuilder placement(String placementId) {
            return this;
        }

        public AdViewBuilder request(AdRequest request) {
            this.request = request;
            return this;
        }

        public AdView build() {
            return new AdView(request);
        }
    }
}
