/*
 * Custom view that draws a 3x3 grid of dots and turns a touch drag into a pattern. Touch points go
 * through hitCell, and addCell records each newly hit cell once, in selectedCells and in the
 * selected matrix. onDraw joins the chosen cells with lines and draws a tail to the finger. On
 * release, the index string and the cell count go to the PatternListener, and the grid clears.
 */
package com.talvefen.locker.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.talvefen.locker.listener.PatternListener;
import com.talvefen.locker.widgets.patternutils.Cell;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 3x3 pattern grid: a drag selects cells, each new one is reported, and on release the pattern
 * is reported as the string of the selected cells' indexes.
 */
public class PatternView extends View {
    /**
     * Holds cells in the order they were chosen, for the result string and the connecting lines.
     * selected mirrors it by row and column so duplicate checks are constant time.
     */
    private final List<Cell> selectedCells = new ArrayList<>();
    private final boolean[][] selected = new boolean[3][3];
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private PatternListener patternListener;
    /**
     * Last touch position, which is the free end of the line drawn from the last chosen cell.
     */
    private float touchX;
    private float touchY;

    public PatternView(Context context) {
        this(context, null);
    }

    public PatternView(Context context, AttributeSet attrs) {
        super(context, attrs);
        dotPaint.setColor(Color.WHITE);
        linePaint.setColor(0xFF4FC3F7);
        // Selected dots share this paint with the lines, so they get the same colour. The stroke
        // is 8 dp, converted to pixels through the display density.
        linePaint.setStrokeWidth(8 * getResources().getDisplayMetrics().density);
        linePaint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void setOnPatterningListener(PatternListener listener) {
        this.patternListener = listener;
    }

    public void clearPattern() {
        selectedCells.clear();
        for (boolean[] row : selected) {
            Arrays.fill(row, false);
        }
        // Redraws so the cleared grid shows at once.
        invalidate();
    }

    private float cellSize() {
        // The grid is square, with each cell a third of the smaller side; a 900x600 view gives 200
        // px cells.
        return Math.min(getWidth(), getHeight()) / 3f;
    }

    private float centerX(int column) {
        // With no padding and 200 px cells, column 2's centre is at 2.5 * 200 = 500 px.
        return getPaddingLeft() + (column + 0.5f) * cellSize();
    }

    private float centerY(int row) {
        return getPaddingTop() + (row + 0.5f) * cellSize();
    }

    /**
     * A cell is hit within a third of its size from its centre, so diagonal drags pass between cells.
     */
    private Cell hitCell(float x, float y) {
        float size = cellSize();
        // The cast truncates toward zero, so a point slightly left of the padding still yields
        // column 0. The x < paddingLeft test below rejects it.
        int column = (int) ((x - getPaddingLeft()) / size);
        int row = (int) ((y - getPaddingTop()) / size);
        // size <= 0 covers a view that has not been measured yet. column > 2 and row > 2 reject
        // points past the grid on the longer side.
        if (size <= 0 || x < getPaddingLeft() || y < getPaddingTop() || column > 2 || row > 2) {
            return null;
        }
        float dx = x - centerX(column);
        float dy = y - centerY(row);
        // Compares squared distances against (size/3) squared. With 200 px cells, a point 60 px
        // right and 30 px below a centre gives 3600 + 900 = 4500, which exceeds 40000/9 ≈ 4444, so
        // it misses.
        return dx * dx + dy * dy <= size * size / 9 ? new Cell(row, column) : null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // No break here: ACTION_DOWN falls through to ACTION_MOVE, so the very first touch
                // point can already select a cell.
                clearPattern();
            case MotionEvent.ACTION_MOVE:
                // Batched historical points are handled first, so a fast drag does not skip cells
                // lying between samples.
                for (int i = 0; i < event.getHistorySize(); i++) {
                    addCell(event.getHistoricalX(i), event.getHistoricalY(i));
                }
                addCell(event.getX(), event.getY());
                touchX = event.getX();
                touchY = event.getY();
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
                // Each index is one digit, 0 to 8. The top row left to right, then the centre,
                // gives "0124".
                StringBuilder pattern = new StringBuilder();
                for (Cell cell : selectedCells) {
                    pattern.append(cell.getIndex());
                }
                // The count is read before clearPattern empties the list, so the listener sees the
                // right count while the grid is already cleared.
                int size = selectedCells.size();
                clearPattern();
                if (patternListener != null) {
                    patternListener.onPatternResult(pattern.toString(), size);
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                clearPattern();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void addCell(float x, float y) {
        Cell cell = hitCell(x, y);
        // An already selected cell is ignored, so each cell appears at most once in a pattern.
        if (cell == null || selected[cell.getRow()][cell.getColumn()]) {
            return;
        }
        selected[cell.getRow()][cell.getColumn()] = true;
        selectedCells.add(cell);
        if (patternListener != null) {
            // Each new cell is reported the moment it is hit, before the drag ends.
            patternListener.onCellPressed(cell);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float size = cellSize();
        // Starts at 1 so each cell is joined to the one chosen before it.
        for (int i = 1; i < selectedCells.size(); i++) {
            Cell from = selectedCells.get(i - 1);
            Cell to = selectedCells.get(i);
            canvas.drawLine(centerX(from.getColumn()), centerY(from.getRow()),
                    centerX(to.getColumn()), centerY(to.getRow()), linePaint);
        }
        if (!selectedCells.isEmpty()) {
            Cell last = selectedCells.get(selectedCells.size() - 1);
            canvas.drawLine(centerX(last.getColumn()), centerY(last.getRow()), touchX, touchY, linePaint);
        }
        for (int row = 0; row < 3; row++) {
            for (int column = 0; column < 3; column++) {
                // Selected dots are drawn with radius size/6 in the line colour, the others with
                // size/12 in white. Dots are drawn last so they sit on top of the lines.
                canvas.drawCircle(centerX(column), centerY(row),
                        selected[row][column] ? size / 6 : size / 12, selected[row][column] ? linePaint : dotPaint);
            }
        }
    }
}
