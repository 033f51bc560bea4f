/*
 * Pan-and-zoom image view. A new bitmap is shown with FIT_CENTER; on the first touch that
 * placement is copied into matrix and the view switches to MATRIX, so later gestures start from
 * what the user saw. Each gesture rebuilds matrix from savedMatrix, taken when the gesture or its
 * second finger began, plus the total change since then. Because of that, movement never
 * accumulates rounding from step to step.
 */
package com.bramerel.lab.photo.editor.picture.focus.filter.effects.toc;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

/**
 * The photo on the editor's canvas. One finger drags the picture and two fingers pinch-zoom it,
 * through the touch listener set in the constructor; a new picture starts fitted to the view.
 */
public class TouchImageView extends ImageView {
    /**
     * NONE, DRAG and ZOOM are the gesture states kept in mode.
     */
    public static final int NONE = 0, DRAG = 1, ZOOM = 2;

    public final Matrix matrix = new Matrix();
    /**
     * savedMatrix is the matrix at gesture start, start is the first finger's down point, and mid
     * is the pinch centre.
     */
    public final Matrix savedMatrix = new Matrix();
    public final PointF start = new PointF();
    public final PointF mid = new PointF();
    public float startDistance;
    public int mode = NONE;

    public TouchImageView(Context context) {
        super(context);
        setOnTouchListener(new GestureListener());
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnTouchListener(new GestureListener());
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        // Going back to FIT_CENTER fits each new picture, and makes the next touch copy that
        // fitted placement again.
        setScaleType(ScaleType.FIT_CENTER);
        super.setImageBitmap(bm);
    }

    /**
     * The distance between the first two pointers; the caller must have at least two.
     */
    public static float spacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    public class GestureListener implements OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    // the first gesture takes over the fitted placement as its starting matrix
                    if (getScaleType() != ScaleType.MATRIX) {
                        matrix.set(getImageMatrix());
                        setScaleType(ScaleType.MATRIX);
                    }
                    // The move handler rebuilds from this copy plus the total offset from start,
                    // not by adding small steps.
                    savedMatrix.set(matrix);
                    start.set(event.getX(), event.getY());
                    mode = DRAG;
                    break;
                case MotionEvent.ACTION_POINTER_DOWN:
                    startDistance = spacing(event);
                    // Fingers 10 px or less apart leave the gesture in DRAG, which avoids dividing
                    // by a tiny starting distance.
                    if (startDistance > 10f) {
                        savedMatrix.set(matrix);
                        mid.set((event.getX(0) + event.getX(1)) / 2, (event.getY(0) + event.getY(1)) / 2);
                        mode = ZOOM;
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (mode == DRAG) {
                        matrix.set(savedMatrix);
                        matrix.postTranslate(event.getX() - start.x, event.getY() - start.y);
                    } else if (mode == ZOOM) {
                        // The scale is relative to the distance at the second finger's down: 100
                        // px growing to 150 px gives 1.5 about the fixed midpoint.
                        float scale = spacing(event) / startDistance;
                        matrix.set(savedMatrix);
                        matrix.postScale(scale, scale, mid.x, mid.y);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                // After any finger lifts, moves are ignored until a new ACTION_DOWN, so the
                // remaining finger does not jerk the picture.
                case MotionEvent.ACTION_POINTER_UP:
                    mode = NONE;
                    break;
            }
            // The matrix is applied on every event, so a touch that only switches to MATRIX still
            // shows the fitted placement.
            setImageMatrix(matrix);
            return true;
        }
    }
}
