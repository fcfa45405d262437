package com.talvefen.locker.widgets.patternutils;

/**
 * One cell of the 3x3 pattern grid; its index runs 0..8 row by row.
 */
public class Cell {
    private final int row;
    private final int column;

    public Cell(int row, int column) {
        this.row = row;
        this.column = column;
    }

    public int getRow() {
        return row;
    }

    public int getColumn() {
        return column;
    }

    public int getIndex() {
        return row * 3 + column;
    }
}
