/* Stand-in for the ad mediation SDK (com.ads.sdk), which can't be had: SDK setup. Building the manager
   initializes the SDK; the unit ids are kept only to be reported back in the AdCallback events. */
package com.ads.sdk;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdManager {
    private static volatile AdManager instance;

    private final Map<String, List<String>> units;

    private AdManager(Map<String, List<String>> units) {
        this.units = units;
    }

    /**
     * True once an AdManagerBuilder has been built.
     */
    public static boolean isInitialized() {
        return instance != null;
    }

    /**
     * The first unit id registered for this network, format and size, or null when none is.
     */
    static String findUnitId(AdNetwork network, AdFormat format, AdSize size) {
        AdManager manager = instance;
        if (manager == null) {
            return null;
        }
        List<String> ids = manager.units.get(key(network, format, size));
        return ids == null || ids.isEmpty() ? null : ids.get(0);
    }

    private static String key(AdNetwork network, AdFormat format, AdSize size) {
        return network + "/" + format + "/" + size;
    }

    public static class AdManagerBuilder {
        private final Map<String, List<String>> units = new HashMap<>();

        public AdManagerBuilder() {
        }

        /**
         * The stand-in contacts no network, so there is nothing to set up with the context or the
         * test flag.
         */
        public AdManagerBuilder init(Context context, boolean testMode) {
            return this;
        }

        /**
         * Registers unit ids for one network, format and size. The weight only ranks networks in a
         * real mediation, so it is not kept here.
         */
        public AdManagerBuilder addUnits(AdNetwork network, AdFormat format, AdSize size, int weight, String[] unitIds) {
            String key = key(network, format, size);
            List<String> ids = units.get(key);
            if (ids == null) {
                ids = new ArrayList<>();
                units.put(key, ids);
            }
            if (unitIds != null) {
                ids.addAll(Arrays.asList(unitIds));
            }
            return this;
        }

        /**
         * The unit a real SDK warms up with; the stand-in loads nothing ahead.
         */
        public AdManagerBuilder setInitUnitId(String initUnitId) {
            return this;
        }

        /**
         * The mediation account key; the stand-in signs in nowhere.
         */
        public AdManagerBuilder setAppKey(String appKey) {
            return this;
        }

        /**
         * Creates the manager and marks the SDK initialized.
         */
        public AdManager build() {
            AdManager manager = new AdManager(new HashMap<>(units));
            instance = manager;
            return manager;
        }
    }
}
