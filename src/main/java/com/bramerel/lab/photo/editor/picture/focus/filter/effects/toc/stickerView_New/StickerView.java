/*
 * Canvas view for stickers. It keeps an ordered list, draws it bottom to top, and outlines the
 * current sticker. ACTION_DOWN decides a mode (delete handle, flip handle, or drag of the top-most
 * sticker hit); a second finger turns a drag into a zoom-and-rotate; ACTION_UP completes the
 * action and tells the listener. Drag and zoom rebuild the sticker's matrix from downMatrix plus
 * the total change since the gesture began. The listener is optional and every call to it is
 * guarded against null.
 */
package com.bramerel.lab.photo.editor.picture.focus.filter.effects.toc.stickerView_New;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import app.editor.ui.sticker.Sticker;

import java.util.ArrayList;

/**
 * Holds and draws stickers. A touch on a sticker makes it current; one finger drags it, two fingers
 * zoom and rotate it. In edit mode the current sticker shows a border with a delete handle (top
 * left) and a flip handle (top right). A touch on no sticker and no handle is not consumed.
 */
public class StickerView extends View {

    /**
     * Sticker events, each reported with the sticker concerned.
     */
    public interface OnStickerListener {
        void onStickerDeleted(Sticker sticker);

        void onStickerAdded(Sticker sticker);

        void onStickerClicked(Sticker sticker);

        void onStickerTouchedDown(Sticker sticker);

        void onStickerDragFinished(Sticker sticker);

        void onStickerZoomFinished(Sticker sticker);

        void onStickerFlipped(Sticker sticker);

        void onStickerDoubleTapped(Sticker sticker);
    }

    /**
     * Gesture states; DELETE and FLIP record that the gesture began on a handle.
     */
    public static final int NONE = 0, DRAG = 1, ZOOM = 2, DELETE = 3, FLIP = 4;

    /**
     * List order is drawing order, so the last sticker is on top; stickerAt searches from the end
     * for the same reason.
     */
    public final ArrayList<Sticker> stickers = new ArrayList<>();
    public Sticker currentSticker;
    public OnStickerListener listener;
    /**
     * While locked, touches are not consumed at all, but drawing is unchanged.
     */
    public boolean locked;
    /**
     * With edit mode off, no border or handles are drawn and the handles cannot be hit.
     */
    public boolean editMode = true;

    public final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint deletePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint flipPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * The handle's drawn radius, 12 dp in pixels; the hit area is half as large again.
     */
    public final float handleRadius;
    /**
     * The system's scaled distance a finger may move before a touch counts as a drag, not a tap.
     */
    public final int touchSlop;

    public int mode = NONE;
    /**
     * The current sticker's matrix at the start of a drag or zoom.
     */
    public final Matrix downMatrix = new Matrix();
    /**
     * The down point, plus the distance, angle and midpoint of the two fingers when the second one
     * landed.
     */
    public float downX, downY, startDistance, startAngle, midX, midY;
    /**
     * Becomes true once the finger passes the slop and stays true for the rest of the gesture.
     */
    public boolean moved;
    public Sticker lastClicked;
    /**
     * The last clicked sticker and the event time of its ACTION_UP, used to detect a double tap.
     */
    public long lastClickTime;

    public StickerView(Context context) {
        this(context, null);
    }

    public StickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        handleRadius = 12 * density;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2 * density);
        deletePaint.setColor(Color.RED);
        flipPaint.setColor(Color.BLUE);
    }

    public void setOnStickerListener(OnStickerListener listener) {
        this.listener = listener;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
        invalidate();
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        invalidate();
    }

    public void clearCurrentSticker() {
        currentSticker = null;
        invalidate();
    }

    public Sticker getCurrentSticker() {
        return currentSticker;
    }

    /**
     * Adds the sticker in the middle of the view and makes it current.
     */
    public void addSticker(Sticker sticker) {
        // The matrix is reset to a plain translation, dropping any earlier scale or rotation. A
        // 200x100 sticker in a 1000x800 view goes to (400, 350).
        sticker.matrix.setTranslate((getWidth() - sticker.getWidth()) / 2f, (getHeight() - sticker.getHeight()) / 2f);
        stickers.add(sticker);
        currentSticker = sticker;
        invalidate();
        if (listener != null) {
            listener.onStickerAdded(sticker);
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (Sticker sticker : stickers) {
            sticker.draw(canvas);
        }
        if (editMode && currentSticker != null) {
            float[] c = currentSticker.corners();
            // Draws the four edges between corners; the modulo joins the last corner back to the
            // first, so the outline follows rotation.
            for (int i = 0; i < 8; i += 2) {
                canvas.drawLine(c[i], c[i + 1], c[(i + 2) % 8], c[(i + 3) % 8], borderPaint);
            }
            // The delete handle sits on corner 0 and the flip handle on corner 1, so both follow
            // the sticker's transform.
            canvas.drawCircle(c[0], c[1], handleRadius, deletePaint);
            canvas.drawCircle(c[2], c[3], handleRadius, flipPaint);
        }
    }

    /**
     * corner 0 is the delete handle and corner 1 the flip handle. A hit is within 1.5 times the
     * drawn radius: 18 dp around a 12 dp handle.
     */
    public boolean onHandle(float x, float y, int corner) {
        if (!editMode || currentSticker == null) {
            return false;
        }
        float[] c = currentSticker.corners();
        return Math.hypot(x - c[corner * 2], y - c[corner * 2 + 1]) <= handleRadius * 1.5f;
    }

    public Sticker stickerAt(float x, float y) {
        for (int i = stickers.size() - 1; i >= 0; i--) {
            if (stickers.get(i).contains(x, y)) {
                return stickers.get(i);
            }
        }
        return null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (locked) {
            return false;
        }
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                moved = false;
                downX = x;
                downY = y;
                // Handles are tested before stickers, so a handle that overlaps another sticker
                // still wins.
                if (onHandle(x, y, 0)) {
                    mode = DELETE;
                } else if (onHandle(x, y, 1)) {
                    mode = FLIP;
                } else {
                    Sticker touched = stickerAt(x, y);
                    if (touched == null) {
                        mode = NONE;
                        // A miss leaves the current sticker unchanged, and returning false means
                        // the rest of this gesture is not sent to this view.
                        return false;
                    }
                    currentSticker = touched;
                    downMatrix.set(touched.matrix);
                    mode = DRAG;
                    if (listener != null) {
                        listener.onStickerTouchedDown(touched);
                    }
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_POINTER_DOWN:
                // Only a drag can become a zoom; a second finger during a handle press is ignored
                // but still consumed.
                if (mode == DRAG && currentSticker != null) {
                    float dx = event.getX(1) - event.getX(0), dy = event.getY(1) - event.getY(0);
                    startDistance = (float) Math.hypot(dx, dy);
                    startAngle = (float) Math.toDegrees(Math.atan2(dy, dx));
                    midX = (event.getX(0) + event.getX(1)) / 2;
                    midY = (event.getY(0) + event.getY(1)) / 2;
                    // The drag so far is kept: the zoom starts from the sticker's matrix as it is
                    // now, not from the first down.
                    downMatrix.set(currentSticker.matrix);
                    mode = ZOOM;
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mode == DRAG) {
                    // Until the slop is passed the sticker stays put, so small jitter still ends
                    // as a click. Once it moves, the full offset from the down point is applied,
                    // so the sticker catches up to the finger.
                    if (Math.hypot(x - downX, y - downY) > touchSlop) {
                        moved = true;
                    }
                    if (moved) {
                        currentSticker.matrix.set(downMatrix);
                        currentSticker.matrix.postTranslate(x - downX, y - downY);
                        invalidate();
                    }
                } else if (mode == ZOOM && event.getPointerCount() > 1) {
                    float dx = event.getX(1) - event.getX(0), dy = event.getY(1) - event.getY(0);
                    // Scale and angle are relative to the second finger's down, about the midpoint
                    // fixed at that moment: spacing 100 px growing to 200 px while turning 90
                    // degrees gives scale 2 and a 90 degree rotation.
                    float scale = (float) Math.hypot(dx, dy) / startDistance;
                    float angle = (float) Math.toDegrees(Math.atan2(dy, dx)) - startAngle;
                    currentSticker.matrix.set(downMatrix);
                    currentSticker.matrix.postScale(scale, scale, midX, midY);
                    currentSticker.matrix.postRotate(angle, midX, midY);
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_POINTER_UP:
                // Lifting either finger ends the zoom; the remaining finger does not drag, because
                // mode is no longer DRAG.
                if (mode == ZOOM) {
                    mode = NONE;
                    if (listener != null) {
                        listener.onStickerZoomFinished(currentSticker);
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
                Sticker sticker = currentSticker;
                // Delete and flip happen only if the finger lifts still on the same handle, so
                // sliding off cancels them.
                if (mode == DELETE && onHandle(x, y, 0)) {
                    stickers.remove(sticker);
                    currentSticker = null;
                    if (listener != null) {
                        listener.onStickerDeleted(sticker);
                    }
                } else if (mode == FLIP && onHandle(x, y, 1)) {
                    sticker.flipped = !sticker.flipped;
                    if (listener != null) {
                        listener.onStickerFlipped(sticker);
                    }
                } else if (mode == DRAG && moved) {
                    if (listener != null) {
                        listener.onStickerDragFinished(sticker);
                    }
                } else if (mode == DRAG) {
                    // A double tap is a click on the same sticker within the system timeout of the
                    // previous click's up time; the click is reported first, then the double tap.
                    boolean doubleTap = sticker == lastClicked && event.getEventTime() - lastClickTime <= ViewConfiguration.getDoubleTapTimeout();
                    lastClicked = sticker;
                    lastClickTime = event.getEventTime();
                    if (listener != null) {
                        listener.onStickerClicked(sticker);
                        if (doubleTap) {
                            listener.onStickerDoubleTapped(sticker);
                        }
                    }
                }
                // Every finished gesture returns to NONE so a stray move cannot continue it.
                mode = NONE;
                invalidate();
                return true;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture keeps whatever the sticker's matrix already holds and tells
                // the listener nothing.
                mode = NONE;
                return true;
        }
        return true;
    }
}
