/*
 * Callbacks for a pressed pattern Cell and for the finished pattern with its size.
 */
package com.talvefen.locker.listener;

import com.talvefen.locker.widgets.patternutils.Cell;

public interface PatternListener {
    void onCellPressed(Cell cell);

    void onPatternResult(String pattern, int patternSize);
}
