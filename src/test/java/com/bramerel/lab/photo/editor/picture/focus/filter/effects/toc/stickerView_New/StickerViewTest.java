/*
 * Robolectric tests that drive a 300 x 300 StickerView with synthetic MotionEvents, then check the
 * sticker's corner coordinates and the order of listener callbacks. Before each test, one Box
 * sticker is added and every callback is appended to events as a word, so every expected list
 * starts with "added". touch advances a fake clock by 1000 ms per event, which keeps separate
 * gestures far apart in time. tap pulls its release back to 10 ms after its press.
 */
package com.bramerel.lab.photo.editor.picture.focus.filter.effects.toc.stickerView_New;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Canvas;
import android.view.MotionEvent;

import app.editor.ui.sticker.Sticker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StickerViewTest {
    StickerView view;
    Sticker sticker;
    /**
     * Filled only by the listener set in addSticker, in callback order.
     */
    final List<String> events = new ArrayList<>();
    /**
     * Fake event clock in ms. It starts at 0, so the first touch is stamped 1000.
     */
    long time;

    /**
     * A 100 x 50 sticker: added to the 300 x 300 view it spans (100, 125) to (200, 175).
     */
    static class Box extends Sticker {
        public int getWidth() {
            return 100;
        }

        public int getHeight() {
            return 50;
        }

        /**
         * Nothing is drawn. The tests look only at geometry and callbacks.
         */
        public void drawContent(Canvas canvas) {
        }
    }

    @Before
    public void addSticker() {
        view = new StickerView(RuntimeEnvironment.getApplication());
        view.layout(0, 0, 300, 300);
        view.setOnStickerListener(new StickerView.OnStickerListener() {
            public void onStickerDeleted(Sticker s) { events.add("deleted"); }
            public void onStickerAdded(Sticker s) { events.add("added"); }
            public void onStickerClicked(Sticker s) { events.add("clicked"); }
            public void onStickerTouchedDown(Sticker s) { events.add("down"); }
            public void onStickerDragFinished(Sticker s) { events.add("dragged"); }
            public void onStickerZoomFinished(Sticker s) { events.add("zoomed"); }
            public void onStickerFlipped(Sticker s) { events.add("flipped"); }
            public void onStickerDoubleTapped(Sticker s) { events.add("double-tapped"); }
        });
        sticker = new Box();
        view.addSticker(sticker);
    }

    boolean touch(int action, float x, float y) {
        time += 1000;
        // Down time and meta state are both 0. Only the event time moves.
        MotionEvent event = MotionEvent.obtain(0, time, action, x, y, 0);
        // The return value tells whether the view took the touch. The pass-through test depends on
        // it.
        boolean consumed = view.dispatchTouchEvent(event);
        event.recycle();
        return consumed;
    }

    void tap(float x, float y) {
        touch(MotionEvent.ACTION_DOWN, x, y);
        // This subtracts 990 before touch adds 1000 again. A down at 1000 therefore gets its up at
        // 1010, which is close enough to count as a tap.
        time -= 1000 - 10;
        touch(MotionEvent.ACTION_UP, x, y);
    }

    @Test
    public void tapDragAndDeleteFireTheirEvents() {
        assertSame(sticker, view.getCurrentSticker());
        assertEquals(100f, sticker.corners()[0], 0);
        assertEquals(125f, sticker.corners()[1], 0);

        // Clearing the selection fires no callback, because none shows up in the expected list.
        view.clearCurrentSticker();
        assertNull(view.getCurrentSticker());
        tap(150, 150);
        assertSame(sticker, view.getCurrentSticker());

        touch(MotionEvent.ACTION_DOWN, 150, 150);
        touch(MotionEvent.ACTION_MOVE, 170, 160);
        touch(MotionEvent.ACTION_MOVE, 180, 170);
        touch(MotionEvent.ACTION_UP, 180, 170);
        // The drag runs from (150, 150) to (180, 170), a shift of (30, 20). The top-left corner
        // moves from (100, 125) to (130, 145).
        assertEquals(130f, sticker.corners()[0], 0);
        assertEquals(145f, sticker.corners()[1], 0);

        // Tapping the moved top-left corner hits the delete handle.
        tap(130, 145);
        assertTrue(view.stickers.isEmpty());
        assertNull(view.getCurrentSticker());
        // The delete tap reports only "deleted", with no "down". The drag reports "dragged" and no
        // "clicked".
        assertEquals(List.of("added", "down", "clicked", "down", "dragged", "deleted"), events);
    }

    @Test
    public void twoFingersZoomAndRotateAndTheHandleFlips() {
        MotionEvent.PointerProperties[] properties = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        properties[1].id = 1;
        MotionEvent.PointerCoords[] coords = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        // Putting index 1 into the action bits makes POINTER_DOWN and POINTER_UP refer to the
        // second finger.
        int second = 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_POINTER_DOWN | second, MotionEvent.ACTION_MOVE,
                MotionEvent.ACTION_POINTER_UP | second, MotionEvent.ACTION_UP};
        // the second finger starts 20 px right of the first and ends 40 px below it
        float[][] seconds = {{170, 150}, {170, 150}, {150, 190}, {150, 190}, {150, 190}};
        for (int i = 0; i < actions.length; i++) {
            coords[0].x = 150;
            coords[0].y = 150;
            coords[1].x = seconds[i][0];
            coords[1].y = seconds[i][1];
            // One pointer is used for the first DOWN and the final UP, two otherwise. The event
            // time is the loop index, separate from the time field.
            MotionEvent event = MotionEvent.obtain(0, i, actions[i], i == 0 || i == 4 ? 1 : 2, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
            view.dispatchTouchEvent(event);
            event.recycle();
        }
        float[] c = sticker.corners();
        // twice as large and turned a quarter: the top edge now runs downwards, 200 px long
        assertEquals(0f, c[2] - c[0], 0.01);
        // The finger span grows from 20 px to 40 px and turns from horizontal to vertical. That
        // means scale 2 and a quarter turn, so the 100 px top edge becomes 200 px.
        assertEquals(200f, c[3] - c[1], 0.01);
        // A two-finger gesture reports "zoomed" and not "dragged".
        assertEquals(List.of("added", "down", "zoomed"), events);

        events.clear();
        // The rotated top-right corner (c[2], c[3]) is where the flip handle sits.
        tap(c[2], c[3]);
        assertTrue(sticker.flipped);
        assertEquals(List.of("flipped"), events);
    }

    @Test
    public void secondQuickTapIsADoubleTap() {
        tap(150, 150);
        // After the first tap, time is 1010. It becomes 110, so the next press lands at 1110, only
        // 100 ms after the first release.
        time += 100 - 1000;
        tap(150, 150);
        // Each tap still reports "clicked". "double-tapped" follows the second one.
        assertEquals(List.of("added", "down", "clicked", "down", "clicked", "double-tapped"), events);
    }

    @Test
    public void touchesPassThroughWhereNothingIsAndWhileLocked() {
        // (20, 20) lies outside the sticker, so the view returns false.
        assertFalse(touch(MotionEvent.ACTION_DOWN, 20, 20));
        view.setLocked(true);
        assertFalse(touch(MotionEvent.ACTION_DOWN, 150, 150));
        view.setLocked(false);
        assertTrue(touch(MotionEvent.ACTION_DOWN, 150, 150));
        // The finger is lifted so the next press starts a fresh gesture.
        touch(MotionEvent.ACTION_UP, 150, 150);

        // with edit mode off the delete handle, just outside the sticker's corner, is not there
        view.setEditMode(false);
        assertFalse(touch(MotionEvent.ACTION_DOWN, 95, 120));
        view.setEditMode(true);
        assertTrue(touch(MotionEvent.ACTION_DOWN, 95, 120));
    }
}
