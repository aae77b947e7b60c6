/*
 * Lays children out on a countX by countY grid. onMeasure splits its size into equal cells and
 * sizes each child exactly to its span, onLayout puts each child at its cell's top-left corner,
 * and findVacantCell scans for a free cell using the same spans. onMeasure, onLayout and
 * isOccupied all cast children's params to CellLayout.LayoutParams, and a child added without
 * params gets a 1x1 cell at (0, 0).
 */
package com.android.launcher3;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * A grid of cells, each width/columns by height/rows; every child is laid out on its cells.
 */
public class CellLayout extends ViewGroup {
    /**
     * Both counts start at 1, so the divisions in onMeasure and onLayout have a nonzero divisor
     * before setGridSize is called.
     */
    private int mCountX = 1;
    private int mCountY = 1;

    public CellLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setGridSize(int x, int y) {
        mCountX = x;
        mCountY = y;
        // Cell size depends on the counts, so every child has to be measured and laid out again.
        requestLayout();
    }

    public boolean addViewToCellLayout(View child, int index, int childId, LayoutParams params, boolean markCells) {
        child.setId(childId);
        addView(child, index, params);
        return true;
    }

    /** Fills cell with the first cell, row by row, that no child covers; false when all are taken. */
    public boolean findVacantCell(int[] cell) {
        // Row by row: with (0,0) and (1,0) taken in a 4x4 grid, the scan returns (2,0).
        for (int y = 0; y < mCountY; y++) {
            for (int x = 0; x < mCountX; x++) {
                if (!isOccupied(x, y)) {
                    cell[0] = x;
                    cell[1] = y;
                    return true;
                }
            }
        }
        // cell keeps whatever it held before, so callers must check the result.
        return false;
    }

    private boolean isOccupied(int x, int y) {
        for (int i = 0; i < getChildCount(); i++) {
            LayoutParams lp = (LayoutParams) getChildAt(i).getLayoutParams();
            // A child covers columns [cellX, cellX + cellHSpan); for example cellX 1 with span 2
            // covers columns 1 and 2. Each check walks all children, so a full scan costs cells
            // times children.
            if (x >= lp.cellX && x < lp.cellX + lp.cellHSpan && y >= lp.cellY && y < lp.cellY + lp.cellVSpan) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        setMeasuredDimension(width, height);
        // Integer division drops the remainder: 1080 px over 5 columns gives 216 px cells, and
        // 1083 px would leave 3 px unused at the right.
        int cellWidth = width / mCountX;
        int cellHeight = height / mCountY;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            // EXACTLY forces each child to fill its span: a 2x1 child in 216 px cells measures 432
            // px wide.
            child.measure(MeasureSpec.makeMeasureSpec(cellWidth * lp.cellHSpan, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(cellHeight * lp.cellVSpan, MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int cellWidth = getMeasuredWidth() / mCountX;
        int cellHeight = getMeasuredHeight() / mCountY;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            int left = lp.cellX * cellWidth;
            int top = lp.cellY * cellHeight;
            // Uses the measured size, so each child occupies exactly the area onMeasure gave its
            // span.
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
        }
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(0, 0, 1, 1);
    }

    public static class LayoutParams extends ViewGroup.LayoutParams {
        public int cellX;
        public int cellY;
        public int cellHSpan;
        public int cellVSpan;

        public LayoutParams(int cellX, int cellY, int cellHSpan, int cellVSpan) {
            // MATCH_PARENT only fills the base fields; the real size comes from the cell spans in
            // onMeasure.
            super(MATCH_PARENT, MATCH_PARENT);
            this.cellX = cellX;
            this.cellY = cellY;
            this.cellHSpan = cellHSpan;
            this.cellVSpan = cellVSpan;
        }
    }
}
