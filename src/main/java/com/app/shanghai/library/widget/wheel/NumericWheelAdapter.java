/*
 * Maps positions to the numbers from minValue to maxValue inclusive, as text.
 */
package com.app.shanghai.library.widget.wheel;

/**
 * The whole numbers from a minimum to a maximum, as the items of a wheel.
 */
public class NumericWheelAdapter {
    private final int minValue;
    private int maxValue;

    public NumericWheelAdapter(int minValue, int maxValue) {
        this.minValue = minValue;
        this.maxValue = maxValue;
    }

    public void setMaxValue(int maxValue) {
        this.maxValue = maxValue;
    }

    public int getItemsCount() {
        // The range is inclusive: 1 to 12 gives 12 items.
        return maxValue - minValue + 1;
    }

    /** The item's text, or null outside the range. */
    public String getItem(int index) {
        // Index 0 is minValue, so with minValue 1, index 11 gives "12".
        return index >= 0 && index < getItemsCount() ? String.valueOf(minValue + index) : null;
    }
}
