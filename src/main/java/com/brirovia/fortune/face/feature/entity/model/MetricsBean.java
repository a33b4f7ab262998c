package com.brirovia.fortune.face.feature.entity.model;

/**
 * Exposes a level, a ratio, an enabled flag and a rank through getters only. Nothing in this class
 * assigns them, so they stay 0, 0f, false and 0 unless set by reflection.
 */
public class MetricsBean {
        private int level;
        private float ratio;
        private boolean enabled;
        private int rank;

        public int getRank() {
            return rank;
        }

        public boolean isEnabled() {
            return enabled;
        }

        public int getLevel() {
            return level;
        }

        public float getRatio() {
            return ratio;
        }
}
