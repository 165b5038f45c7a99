/*
 * Touches arrive at onTouchEvent, which sends each point, historical ones first, through
 * handleMove to detectAndAddHit. That method maps the point to a dot with getIndexFor and adds it,
 * plus any skipped middle dot, through addCellToPattern. mPattern (the order) and
 * mPatternDrawLookup (membership) must stay in step, so only addCellToPattern sets them and only
 * resetPattern clears them. onDraw reads both, together with the last touch point,
 * mPatternInProgress and the display mode. The square sizes set in onSizeChanged drive both
 * hit-testing and drawing.
 */
package com.zentatix.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * The 3x3 gesture grid. The user draws a pattern by touching and moving across the dots; each dot
 * passed is added once (a dot jumped over in a straight line between two dots is added too). The
 * listener hears the start, each added dot, the finished pattern and a cleared grid. The owner then
 * shows the result with setDisplayMode: Correct in blue, Wrong in red.
 */
public class LockPatternView extends View {

    /** How the current pattern is shown. */
    public enum DisplayMode {
        /** The pattern is drawn in the normal colour. */
        Correct,
        /** The pattern is drawn in the error colour. */
        Wrong
    }

    /**
     * Called during onTouchEvent; every list passed is a fresh copy that the listener may keep or
     * change.
     */
    public interface OnPatternListener {
        /** A new pattern has begun. */
        void onPatternStart();

        /** The pattern was cleared. */
        void onPatternCleared();

        /** A dot was added to the pattern being drawn. */
        void onPatternCellAdded(List<Cell> pattern);

        /** The user lifted the finger: the pattern is complete. */
        void onPatternDetected(List<Cell> pattern);
    }

    /**
     * One dot of the grid. There is one instance per dot, so lists of cells compare by dot and order.
     */
    public static final class Cell {
        private final int row;
        private final int column;

        /**
         * Built once in the static block below; of hands out these nine instances, so equal dots
         * are the same object.
         */
        private static final Cell[][] sCells = new Cell[3][3];

        static {
            for (int i = 0; i < 3; i++) {
                for (int j = 0; j < 3; j++) {
                    sCells[i][j] = new Cell(i, j);
                }
            }
        }

        private Cell(int row, int column) {
            this.row = row;
            this.column = column;
        }

        public int getRow() {
            return row;
        }

        public int getColumn() {
            return column;
        }

        /**
         * @param row    0..2
         * @param column 0..2
         */
        public static synchronized Cell of(int row, int column) {
            // Out-of-range values throw rather than returning null.
            if (row < 0 || row > 2 || column < 0 || column > 2) {
                throw new IllegalArgumentException("row and column must be in range 0-2");
            }
            return sCells[row][column];
        }

        @Override
        public String toString() {
            return "(row=" + row + ",clmn=" + column + ")";
        }
    }

    /**
     * COLOR_IDLE colours unselected dots; the other two colour the selected dots and the path,
     * according to the display mode.
     */
    private static final int COLOR_IDLE = Color.parseColor("#D6DCE5");
    private static final int COLOR_CORRECT = Color.parseColor("#3D8AF7");
    private static final int COLOR_WRONG = Color.parseColor("#F76432");

    private OnPatternListener mOnPatternListener;
    /**
     * Each dot can be added only once, so the pattern never exceeds 9 cells.
     */
    private final ArrayList<Cell> mPattern = new ArrayList<Cell>(9);
    /**
     * Indexed [row][column]; true for every dot already in mPattern, which checkForNewHit uses to
     * refuse repeats.
     */
    private final boolean[][] mPatternDrawLookup = new boolean[3][3];
    /**
     * The last touch point; the trailing line is drawn to it only while mPatternInProgress is set.
     */
    private float mInProgressX = -1;
    private float mInProgressY = -1;
    private DisplayMode mPatternDisplayMode = DisplayMode.Correct;
    /**
     * Set once the first dot of a gesture is hit; cleared on a lift with a non-empty pattern, or
     * on cancel.
     */
    private boolean mPatternInProgress = false;
    private boolean mEnableHapticFeedback = false;

    private final Paint mDotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mRingPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mPathPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mCurrentPath = new Path();

    /**
     * One third of the padded width and height, set in onSizeChanged; zero until the first layout.
     */
    private float mSquareWidth;
    private float mSquareHeight;

    public LockPatternView(Context context) {
        this(context, null);
    }

    public LockPatternView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        float density = getResources().getDisplayMetrics().density;
        mRingPaint.setStyle(Paint.Style.STROKE);
        // Stroke widths scale with density: 2 dp for the rings and 4 dp for the path.
        mRingPaint.setStrokeWidth(2 * density);
        mPathPaint.setStyle(Paint.Style.STROKE);
        mPathPaint.setStrokeWidth(4 * density);
        mPathPaint.setStrokeJoin(Paint.Join.ROUND);
        mPathPaint.setStrokeCap(Paint.Cap.ROUND);
        mDotPaint.setStyle(Paint.Style.FILL);
    }

    public void setOnPatternListener(OnPatternListener onPatternListener) {
        mOnPatternListener = onPatternListener;
    }

    /** Whether adding a dot gives a short vibration. */
    public void setTactileFeedbackEnabled(boolean tactileFeedbackEnabled) {
        mEnableHapticFeedback = tactileFeedbackEnabled;
    }

    /** Shows the current pattern as correct or wrong. */
    public void setDisplayMode(DisplayMode displayMode) {
        mPatternDisplayMode = displayMode;
        invalidate();
    }

    /** Empties the grid. */
    public void clearPattern() {
        // Unlike the clears during touch handling, this does not call onPatternCleared.
        resetPattern();
    }

    private void resetPattern() {
        mPattern.clear();
        for (int i = 0; i < 3; i++) {
            for (int j = 0; j < 3; j++) {
                mPatternDrawLookup[i][j] = false;
            }
        }
        // Going back to Correct means a new pattern is never shown in the error colour left over
        // from the last attempt.
        mPatternDisplayMode = DisplayMode.Correct;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The preferred size is 240 dp (480 px at density 2), limited by the specs; the smaller
        // side is used for both, so the grid stays square.
        int minSize = (int) (240 * getResources().getDisplayMetrics().density);
        int width = resolveSize(minSize, widthMeasureSpec);
        int height = resolveSize(minSize, heightMeasureSpec);
        int size = Math.min(width, height);
        setMeasuredDimension(size, size);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // A 480 px view without padding gives 160 px squares.
        mSquareWidth = (w - getPaddingLeft() - getPaddingRight()) / 3.0f;
        mSquareHeight = (h - getPaddingTop() - getPaddingBottom()) / 3.0f;
    }

    private float getCenterXForColumn(int column) {
        return getPaddingLeft() + column * mSquareWidth + mSquareWidth / 2f;
    }

    private float getCenterYForRow(int row) {
        return getPaddingTop() + row * mSquareHeight + mSquareHeight / 2f;
    }

    /** The row or column hit by a coordinate: within 60% of the square around a dot's centre. */
    private int getIndexFor(float pos, float start, float square) {
        // With 160 px squares the hit band is 96 px: row 0 spans 32 to 128, so a point in the gaps
        // between dots returns -1.
        float hitSize = square * 0.6f;
        for (int i = 0; i < 3; i++) {
            float hitTop = start + square * i + (square - hitSize) / 2f;
            if (pos >= hitTop && pos <= hitTop + hitSize) {
                return i;
            }
        }
        return -1;
    }

    private Cell checkForNewHit(float x, float y) {
        int row = getIndexFor(y, getPaddingTop(), mSquareHeight);
        int column = getIndexFor(x, getPaddingLeft(), mSquareWidth);
        // A point outside every hit band, or on a dot already used, adds nothing.
        if (row < 0 || column < 0 || mPatternDrawLookup[row][column]) {
            return null;
        }
        return Cell.of(row, column);
    }

    private Cell detectAndAddHit(float x, float y) {
        Cell cell = checkForNewHit(x, y);
        if (cell == null) {
            return null;
        }
        if (!mPattern.isEmpty()) {
            // A dot lying straight between the last dot and this one is passed through on the way.
            Cell last = mPattern.get(mPattern.size() - 1);
            int dRow = cell.row - last.row;
            int dColumn = cell.column - last.column;
            // True when the two dots are two apart in each direction, or two apart in one
            // direction and aligned in the other. From (0,0) to (2,2) the middle is (1,1), and
            // from (0,0) to (0,2) it is (0,1). Neighbours such as (0,0) and (0,1) have no middle
            // dot. Both differences cannot be zero, since the new dot is unused.
            if ((Math.abs(dRow) == 2 || dRow == 0) && (Math.abs(dColumn) == 2 || dColumn == 0)) {
                Cell between = Cell.of(last.row + dRow / 2, last.column + dColumn / 2);
                // The middle dot is added before the hit one, so the list keeps the order in which
                // the path was drawn.
                if (!mPatternDrawLookup[between.row][between.column]) {
                    addCellToPattern(between);
                }
            }
        }
        addCellToPattern(cell);
        // Vibrates once per hit, not again for a middle dot added on the way.
        if (mEnableHapticFeedback) {
            performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY,
                    HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING);
        }
        return cell;
    }

    private void addCellToPattern(Cell newCell) {
        mPatternDrawLookup[newCell.row][newCell.column] = true;
        mPattern.add(newCell);
        if (mOnPatternListener != null) {
            // A copy, so the listener cannot alter the view's own list.
            mOnPatternListener.onPatternCellAdded(new ArrayList<Cell>(mPattern));
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled view does not consume touches.
        if (!isEnabled()) {
            return false;
        }
        final float x = event.getX();
        final float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Each new touch discards the previous pattern and its error colour.
                resetPattern();
                if (mOnPatternListener != null) {
                    mOnPatternListener.onPatternCleared();
                }
                // The touch may start between dots; then handleMove starts the pattern at the
                // first dot reached.
                if (detectAndAddHit(x, y) != null) {
                    mPatternInProgress = true;
                    if (mOnPatternListener != null) {
                        mOnPatternListener.onPatternStart();
                    }
                }
                mInProgressX = x;
                mInProgressY = y;
                invalidate();
                return true;
            case MotionEvent.ACTION_MOVE:
                // Batched points are replayed in order, so a fast swipe still registers the dots
                // between the reported positions.
                for (int i = 0; i < event.getHistorySize(); i++) {
                    handleMove(event.getHistoricalX(i), event.getHistoricalY(i));
                }
                handleMove(x, y);
                return true;
            case MotionEvent.ACTION_UP:
                // A lift with no dots reports nothing. The finished pattern stays drawn until the
                // next touch or clearPattern.
                if (!mPattern.isEmpty()) {
                    mPatternInProgress = false;
                    if (mOnPatternListener != null) {
                        mOnPatternListener.onPatternDetected(new ArrayList<Cell>(mPattern));
                    }
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture discards the partial pattern and tells the listener.
                mPatternInProgress = false;
                resetPattern();
                if (mOnPatternListener != null) {
                    mOnPatternListener.onPatternCleared();
                }
                return true;
            default:
                return false;
        }
    }

    private void handleMove(float x, float y) {
        boolean wasEmpty = mPattern.isEmpty();
        Cell hit = detectAndAddHit(x, y);
        // wasEmpty makes onPatternStart fire only for the first dot of a gesture.
        if (hit != null && wasEmpty) {
            mPatternInProgress = true;
            if (mOnPatternListener != null) {
                mOnPatternListener.onPatternStart();
            }
        }
        // The point is stored even without a hit, so the trailing line follows the finger.
        mInProgressX = x;
        mInProgressY = y;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int activeColor = mPatternDisplayMode == DisplayMode.Wrong ? COLOR_WRONG : COLOR_CORRECT;
        // Rings take 30% of the smaller square side as their radius, and the inner dots a third of
        // that: 48 and 16 px for 160 px squares.
        float radius = Math.min(mSquareWidth, mSquareHeight) * 0.3f;

        // The lines between the dots, and from the last dot to the finger while drawing.
        if (!mPattern.isEmpty()) {
            // rewind empties the reused path before it is rebuilt from the current pattern.
            mCurrentPath.rewind();
            for (int i = 0; i < mPattern.size(); i++) {
                Cell cell = mPattern.get(i);
                float cx = getCenterXForColumn(cell.column);
                float cy = getCenterYForRow(cell.row);
                if (i == 0) {
                    mCurrentPath.moveTo(cx, cy);
                } else {
                    mCurrentPath.lineTo(cx, cy);
                }
            }
            if (mPatternInProgress) {
                mCurrentPath.lineTo(mInProgressX, mInProgressY);
            }
            mPathPaint.setColor(activeColor);
            // Set after setColor, which also replaces the alpha.
            mPathPaint.setAlpha(160);
            canvas.drawPath(mCurrentPath, mPathPaint);
        }

        // Dots are drawn after the path, so they cover its ends.
        for (int i = 0; i < 3; i++) {
            for (int j = 0; j < 3; j++) {
                float cx = getCenterXForColumn(j);
                float cy = getCenterYForRow(i);
                boolean selected = mPatternDrawLookup[i][j];
                mRingPaint.setColor(selected ? activeColor : COLOR_IDLE);
                canvas.drawCircle(cx, cy, radius, mRingPaint);
                mDotPaint.setColor(selected ? activeColor : COLOR_IDLE);
                canvas.drawCircle(cx, cy, radius / 3f, mDotPaint);
            }
        }
    }
}
