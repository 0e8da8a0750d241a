package com.velmelio.WQTaxi.ui.wheel;

/**
 * Told each time a wheel's current item changes, by scrolling or by setCurrentItem.
 */
public interface OnWheelChangedListener {
    /**
     * @param wheel    the wheel whose item changed
     * @param oldValue the item current before
     * @param newValue the item current now
     */
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
