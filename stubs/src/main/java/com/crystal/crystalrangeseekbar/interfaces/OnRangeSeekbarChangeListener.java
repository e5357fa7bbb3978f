// Stand-in for Crystal Range Seekbar (com.crystal:crystalrangeseekbar), written for this project.
package com.crystal.crystalrangeseekbar.interfaces;

/**
 * Told the selected range of a {@link com.crystal.crystalrangeseekbar.widgets.CrystalRangeSeekbar}
 * whenever it changes, and once when the listener is set.
 */
public interface OnRangeSeekbarChangeListener {
    void valueChanged(Number minValue, Number maxValue);
}
