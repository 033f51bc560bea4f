/*
 * Custom colour picker view. A touch picks a row, then sets either position or alpha from its x
 * along the bar, and reports the result. colorAtPosition blends the two seeds around the position,
 * getColor swaps in the alpha, and onDraw paints both bars and their thumbs from the same fields.
 * Bar ends, row centres and all sizes derive from thumbHeight, so drawing and touch handling
 * always agree on where the bars lie.
 */
package com.bramerel.lab.photo.editor.picture.focus.filter.effects.toc;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A bar whose colour blends along its length between its seed colours, with a thumb that a touch
 * moves, and an optional alpha bar below it. Each change reports the position (0..maxPosition),
 * the alpha (0..255) and the colour at that position with that alpha.
 */
public class ColorSeekBar extends View {

    public interface OnColorChangeListener {
        void onColorChange(int position, int alpha, int color);
    }

    /**
     * The seeds are spread evenly along the bar; both the drawn gradient and colorAtPosition
     * assume that even spacing.
     */
    public int[] colorSeeds = {Color.BLACK, Color.RED, Color.YELLOW, Color.GREEN, Color.CYAN, Color.BLUE, Color.MAGENTA, Color.WHITE};
    public int maxPosition = 100;
    public int position = 0;
    public int alpha = 255;
    /**
     * In pixels. The bars are half this high, each thumb is a circle of this diameter, and the
     * rows are 1.5 thumbs apart.
     */
    public int thumbHeight;
    public boolean showAlphaBar;
    /**
     * Chosen on ACTION_DOWN and held for the whole gesture, so a drag that wanders across rows
     * keeps changing the same value.
     */
    public boolean movingAlpha;
    public OnColorChangeListener listener;
    public final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint thumbBorder = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ColorSeekBar(Context context) {
        this(context, null);
    }

    public ColorSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setThumbHeight(20);
        thumbBorder.setStyle(Paint.Style.STROKE);
        thumbBorder.setColor(Color.WHITE);
        thumbBorder.setStrokeWidth(2f);
    }

    public void setMaxPosition(int maxPosition) {
        this.maxPosition = maxPosition;
        invalidate();
    }

    public void setShowAlphaBar(boolean showAlphaBar) {
        this.showAlphaBar = showAlphaBar;
        invalidate();
    }

    /**
     * The thumb's height in dp; the bars are half as high.
     */
    public void setThumbHeight(int dp) {
        // Converts dp to pixels; at density 2, the default 20 dp becomes 40 px.
        thumbHeight = Math.round(dp * getResources().getDisplayMetrics().density);
        invalidate();
    }

    public void setColorSeeds(int arrayRes) {
        TypedArray array = getResources().obtainTypedArray(arrayRes);
        colorSeeds = new int[array.length()];
        for (int i = 0; i < colorSeeds.length; i++) {
            colorSeeds[i] = array.getColor(i, Color.BLACK);
        }
        array.recycle();
        invalidate();
    }

    public void setOnColorChangeListener(OnColorChangeListener listener) {
        this.listener = listener;
    }

    public float barLeft() {
        // The bar ends are inset by half a thumb so a thumb centred on either end still fits
        // inside the view.
        return thumbHeight / 2f;
    }

    public float barRight() {
        return getWidth() - thumbHeight / 2f;
    }

    /**
     * The vertical middle of the colour bar (row 0) or of the alpha bar (row 1).
     */
    public float rowCenter(int row) {
        // With thumbHeight 40, row 0 is centred at 20 and row 1 at 80, leaving a gap between the
        // thumbs.
        return thumbHeight / 2f + row * thumbHeight * 1.5f;
    }

    /**
     * The seeds' blend at the current position, opaque.
     */
    public int colorAtPosition() {
        // The position is scaled to a fractional seed index. With 8 seeds and maxPosition 100,
        // position 50 gives 3.5: the blend halfway from seed 3 (green) to seed 4 (cyan), rgb(0,
        // 255, 128). A zero or negative max gives the first seed.
        float along = maxPosition <= 0 ? 0 : (float) position / maxPosition * (colorSeeds.length - 1);
        int i = Math.min((int) along, colorSeeds.length - 1);
        // Only position equal to maxPosition lands exactly on the last seed, which has no next
        // seed to blend with. It is returned as is, made opaque.
        if (i == colorSeeds.length - 1) {
            return colorSeeds[i] | 0xFF000000;
        }
        float t = along - i;
        int from = colorSeeds[i], to = colorSeeds[i + 1];
        return Color.rgb(Math.round(Color.red(from) + (Color.red(to) - Color.red(from)) * t),
                Math.round(Color.green(from) + (Color.green(to) - Color.green(from)) * t),
                Math.round(Color.blue(from) + (Color.blue(to) - Color.blue(from)) * t));
    }

    public int getColor() {
        // Replaces the top byte with the chosen alpha; with alpha 255 the shift gives a negative
        // int, which is still the right ARGB value.
        return (colorAtPosition() & 0x00FFFFFF) | (alpha << 24);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            // the bar under the finger is the one it moves until it lifts
            movingAlpha = showAlphaBar && event.getY() > (rowCenter(0) + rowCenter(1)) / 2;
        }
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
            // The finger's x is mapped to 0..1 between the bar ends and clamped, so dragging past
            // either end pins the value at 0 or at its maximum.
            float fraction = (event.getX() - barLeft()) / (barRight() - barLeft());
            fraction = Math.max(0f, Math.min(1f, fraction));
            if (movingAlpha) {
                alpha = Math.round(fraction * 255);
            } else {
                // For example, a fraction of 0.5 with maxPosition 100 gives position 50.
                position = Math.round(fraction * maxPosition);
            }
            if (listener != null) {
                listener.onColorChange(position, alpha, getColor());
            }
            invalidate();
        }
        // Every event is consumed so the view keeps receiving moves after ACTION_DOWN.
        return true;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float left = barLeft(), right = barRight(), half = thumbHeight / 4f;
        int opaque = colorAtPosition();
        // With null positions the gradient spaces the seeds evenly, matching the index arithmetic
        // in colorAtPosition.
        barPaint.setShader(new LinearGradient(left, 0, right, 0, colorSeeds, null, Shader.TileMode.CLAMP));
        canvas.drawRect(left, rowCenter(0) - half, right, rowCenter(0) + half, barPaint);
        // The thumb is placed by the same position-to-fraction mapping as the touch code, guarded
        // for a zero max.
        drawThumb(canvas, left + (right - left) * (maxPosition <= 0 ? 0 : (float) position / maxPosition), rowCenter(0), opaque);
        if (showAlphaBar) {
            // The alpha bar fades from the current colour, fully transparent, to the same colour
            // opaque, so it follows the colour bar.
            barPaint.setShader(new LinearGradient(left, 0, right, 0, opaque & 0x00FFFFFF, opaque, Shader.TileMode.CLAMP));
            canvas.drawRect(left, rowCenter(1) - half, right, rowCenter(1) + half, barPaint);
            drawThumb(canvas, left + (right - left) * alpha / 255f, rowCenter(1), getColor());
        }
    }

    public void drawThumb(Canvas canvas, float x, float y, int color) {
        thumbPaint.setColor(color);
        // The white ring is drawn over the fill so the thumb stays visible over any colour.
        canvas.drawCircle(x, y, thumbHeight / 2f, thumbPaint);
        canvas.drawCircle(x, y, thumbHeight / 2f, thumbBorder);
    }
}
