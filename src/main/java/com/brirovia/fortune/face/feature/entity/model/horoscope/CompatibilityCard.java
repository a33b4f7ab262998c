package com.brirovia.fortune.face.feature.entity.model.horoscope;

import com.brirovia.fortune.face.feature.utils.ResourceTables;

/**
 * Pair of signs whose names and element indexes are resolved once, at construction.
 */
public class CompatibilityCard extends CategorizedCard {

    private int firstSign;

    private int secondSign;

    private String firstSignName;

    private String secondSignName;

    private int[] firstSignElements;

    private int[] secondSignElements;

    /**
     * The lookups run here, so later changes to the tables do not reach an existing card.
     */
    public CompatibilityCard(int first, int second) {
        firstSign = first;
        secondSign = second;
        firstSignName = ResourceTables.getWeekdayName(first);
        secondSignName = ResourceTables.getWeekdayName(second);
        firstSignElements = ResourceTables.getSeriesIndexes(first);
        secondSignElements = ResourceTables.getSeriesIndexes(second);
    }

    /**
     * View type and category code are fixed at 67.
     */
    @Override
    public int getViewType() {
        return 67;
    }

    public int[] getFirstSignElements() {
        return firstSignElements;
    }

    public int[] getSecondSignElements() {
        return secondSignElements;
    }

    public String getFirstSignName() {
        return firstSignName;
    }

    public String getSecondSignName() {
        return secondSignName;
    }

    public int getFirstSign() {
        return firstSign;
    }

    @Override
    public int getCategoryCode() {
        return 67;
    }

    public int getSecondSign() {
        return secondSign;
    }
}
