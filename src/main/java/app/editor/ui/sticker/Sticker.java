/*
 * Base for everything StickerView places. Subclasses supply a size and draw in their own
 * coordinates, and the shared matrix maps those coordinates onto the view for drawing, corner
 * reporting and hit testing alike.
 */
package app.editor.ui.sticker;

import android.graphics.Canvas;
import android.graphics.Matrix;

/**
 * Something that StickerView holds and draws. The matrix places it on the view (position, scale
 * and rotation); flipped mirrors it about its own middle.
 */
public abstract class Sticker {
    public final Matrix matrix = new Matrix();
    public boolean flipped;

    public abstract int getWidth();

    public abstract int getHeight();

    /**
     * Draws the sticker in its own coordinates, from (0, 0) to (getWidth(), getHeight()).
     */
    public abstract void drawContent(Canvas canvas);

    public void draw(Canvas canvas) {
        // Saving and restoring around the transform keeps this sticker's matrix and flip from
        // carrying over to the next sticker drawn.
        canvas.save();
        canvas.concat(matrix);
        if (flipped) {
            // Scaling after the concat mirrors in the sticker's own space, so a rotated sticker
            // flips along its own axis. The flip maps the rectangle onto itself, which is why
            // corners and contains can ignore it.
            canvas.scale(-1, 1, getWidth() / 2f, getHeight() / 2f);
        }
        drawContent(canvas);
        canvas.restore();
    }

    /**
     * The corners on the view as x, y pairs: top left, top right, bottom right, bottom left.
     */
    public float[] corners() {
        float[] points = {0, 0, getWidth(), 0, getWidth(), getHeight(), 0, getHeight()};
        matrix.mapPoints(points);
        return points;
    }

    public boolean contains(float x, float y) {
        // The touch point is mapped back into sticker coordinates and tested against the plain
        // rectangle, which works at any rotation; a matrix that cannot be inverted, such as one
        // scaled to zero, reports no hit.
        Matrix inverse = new Matrix();
        if (!matrix.invert(inverse)) {
            return false;
        }
        float[] point = {x, y};
        inverse.mapPoints(point);
        return point[0] >= 0 && point[0] <= getWidth() && point[1] >= 0 && point[1] <= getHeight();
    }
}
