/*
 * Card for a pair of signs with their names, element arrays, text and level. The two-id
 * constructor fills names and arrays from ResourceTables lookups, while the empty constructor
 * leaves them for the setters. Its view type and category code are both fixed at 67, so the
 * inherited category field plays no part.
 */
package com.brirovia.fortune.face.feature.entity.model.horoscope;

import com.brirovia.fortune.face.feature.utils.ResourceTables;

public class CompatibilityCard extends CategorizedCard {

    /**
     * Sign id (1..12) of side 1.
     */
    private int firstSign;

    /**
     * Sign id (1..12) of side 2.
     */
    private int secondSign;

    /**
     * Sign name of side 1.
     */
    private String firstSignName;

    /**
     * Sign name of side 2.
     */
    private String secondSignName;

    /**
     * Filled only by the two-id constructor from ResourceTables.getSeriesIndexes; there is no
     * setter, so the empty constructor leaves both arrays null.
     */
    private int[] firstSignElements;

    private int[] secondSignElements;

    private int index;

    /**
     * The pair's compatibility text.
     */
    private String text;

    /**
     * The pair's match level, from the server.
     */
    private int level;

    /**
     * An empty card, filled through the setters.
     */
    public CompatibilityCard() {
    }

    /**
     * Names and arrays are looked up from the ids once, here; later calls to setFirstSign or
     * setSecondSign do not refresh them.
     */
    public CompatibilityCard(int first, int second) {
        firstSign = first;
        secondSign = second;
        firstSignName = ResourceTables.getWeekdayName(first);
        secondSignName = ResourceTables.getWeekdayName(second);
        firstSignElements = ResourceTables.getSeriesIndexes(first);
        secondSignElements = ResourceTables.getSeriesIndexes(second);
    }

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

    /**
     * Overridden so code that reads getCategoryCode sees 67, just as getViewType reports.
     */
    @Override
    public int getCategoryCode() {
        return 67;
    }

    public int getSecondSign() {
        return secondSign;
    }

    public void setFirstSign(int firstSign) {
        this.firstSign = firstSign;
    }

    public void setSecondSign(int secondSign) {
        this.secondSign = secondSign;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getLevel() {
        return level;
    }

    /**
     * Lets a card built by the empty constructor carry names without the ResourceTables lookup.
     */
    public void setFirstSignName(String firstSignName) {
        this.firstSignName = firstSignName;
    }

    public void setSecondSignName(String secondSignName) {
        this.secondSignName = secondSignName;
    }
}
