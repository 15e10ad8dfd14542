// Small replacement for Dean Wild's FlowTextView: no registry reached here serves it. A
// RelativeLayout that draws its text flowing around its child views (such as an ImageView placed
// inside it): each line beside a child takes the width left free of it, and the text below the
// last child takes the full width. Spans of the text (bold, links' colour...) are kept.
package uk.co.deanwild.flowtextview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

public class FlowTextView extends RelativeLayout {

    private final TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final List<StaticLayout> blocks = new ArrayList<>();
    private final List<int[]> blockOrigins = new ArrayList<>();
    private CharSequence text = "";
    private int textHeight;

    public FlowTextView(Context context) {
        this(context, null);
    }

    public FlowTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        textPaint.setColor(Color.BLACK);
        textPaint.setTextSize(16 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setText(CharSequence text) {
        this.text = text == null ? "" : text;
        requestLayout();
        invalidate();
    }

    public void setTypeface(Typeface typeface) {
        textPaint.setTypeface(typeface);
        requestLayout();
        invalidate();
    }

    /** The size is in pixels. */
    public void setTextSize(float textSize) {
        textPaint.setTextSize(textSize);
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int height = Math.max(getMeasuredHeight(), getPaddingTop() + textHeight + getPaddingBottom());
        setMeasuredDimension(getMeasuredWidth(), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        int oldHeight = textHeight;
        flow(r - l);
        // The children are placed only now, so the height the text needs is known only now: a
        // new height is measured in a layout pass of its own, once this one is over.
        if (textHeight != oldHeight) {
            post(new Runnable() {
                @Override
                public void run() {
                    requestLayout();
                }
            });
        }
    }

    private void flow(int width) {
        blocks.clear();
        blockOrigins.clear();
        int fullLeft = getPaddingLeft();
        int fullRight = width - getPaddingRight();
        if (fullRight <= fullLeft) {
            textHeight = 0;
            return;
        }
        int lowestChild = 0;
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i).getVisibility() != GONE) {
                lowestChild = Math.max(lowestChild, getChildAt(i).getBottom());
            }
        }
        int y = getPaddingTop();
        int start = 0;
        while (start < text.length()) {
            if (y >= lowestChild) {
                addBlock(start, text.length(), fullLeft, fullRight, y);
                y += blocks.get(blocks.size() - 1).getHeight();
                break;
            }
            // The line's free span is what the children beside it leave: one left of the middle
            // pushes the text right, one right of it stops the text short.
            int lineHeight = Math.max(1, textPaint.getFontMetricsInt(null));
            int left = fullLeft;
            int right = fullRight;
            int besideBottom = y;
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (child.getVisibility() == GONE || child.getBottom() <= y || child.getTop() >= y + lineHeight) {
                    continue;
                }
                besideBottom = Math.max(besideBottom, child.getBottom());
                LayoutParams params = (LayoutParams) child.getLayoutParams();
                if (child.getLeft() + child.getRight() < width) {
                    left = Math.max(left, child.getRight() + params.rightMargin);
                } else {
                    right = Math.min(right, child.getLeft() - params.leftMargin);
                }
            }
            if (right - left < 4 * textPaint.getTextSize()) {
                // Too narrow for words: the text goes on below the children here.
                y = besideBottom > y ? besideBottom : y + lineHeight;
                continue;
            }
            StaticLayout rest = StaticLayout.Builder.obtain(text, start, text.length(), textPaint, right - left).build();
            int end = Math.max(rest.getLineEnd(0), start + 1);
            addBlock(start, end, left, right, y);
            y += blocks.get(blocks.size() - 1).getHeight();
            start = end;
        }
        textHeight = y - getPaddingTop();
    }

    private void addBlock(int start, int end, int left, int right, int top) {
        blocks.add(StaticLayout.Builder.obtain(text, start, end, textPaint, right - left).build());
        blockOrigins.add(new int[] {left, top});
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (int i = 0; i < blocks.size(); i++) {
            canvas.save();
            canvas.translate(blockOrigins.get(i)[0], blockOrigins.get(i)[1]);
            blocks.get(i).draw(canvas);
            canvas.restore();
        }
    }
}
