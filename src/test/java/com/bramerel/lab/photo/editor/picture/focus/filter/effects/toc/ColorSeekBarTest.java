/*
 * Checks ColorSeekBar's touch handling. A touch on the colour bar gives a position from 0 to 100
 * and a colour blended from the seed colours, and the optional alpha bar below it sets the alpha.
 * The view is laid out by hand at 220 by 60 with 20 px thumbs, so each touch coordinate maps to a
 * known point. The listener stores each report in reported for the asserts.
 */
package com.bramerel.lab.photo.editor.picture.focus.filter.effects.toc;

import static org.junit.Assert.assertEquals;

import android.graphics.Color;
import android.view.MotionEvent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ColorSeekBarTest {
    ColorSeekBar bar;
    /**
     * Holds the position, alpha and colour of the last report, and each new report replaces the
     * whole array.
     */
    int[] reported;

    @Before
    public void layOut() {
        // thumbs 20 px high: the colour bar runs from x 10 to 210, its middle at y 10, the alpha
        // bar's at y 40
        bar = new ColorSeekBar(RuntimeEnvironment.getApplication());
        bar.setThumbHeight(20);
        bar.layout(0, 0, 220, 60);
        bar.setOnColorChangeListener(new ColorSeekBar.OnColorChangeListener() {
            public void onColorChange(int position, int alpha, int color) {
                reported = new int[] {position, alpha, color};
            }
        });
    }

    void touch(int action, float x, float y) {
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    @Test
    public void touchGivesPositionAndTheSeedsBlendThere() {
        bar.setColorSeeds(R.array.material_colors);
        touch(MotionEvent.ACTION_DOWN, 30, 10);
        // position 10 of 100 is 0.4 of the way from #F44336 to #FFEB3B
        assertEquals(10, reported[0]);
        assertEquals(255, reported[1]);
        assertEquals(Color.rgb(248, 134, 56), reported[2]);

        // x 110 is the bar's middle, (110 - 10) / 200 = 0.5, which gives position 50 and lands
        // exactly on a seed colour.
        touch(MotionEvent.ACTION_MOVE, 110, 10);
        assertEquals(50, reported[0]);
        assertEquals(0xFF4CAF50, reported[2]);

        // x 400 lies past the bar's right end at 210, so the position clamps at 100 and the colour
        // is the last seed.
        touch(MotionEvent.ACTION_MOVE, 400, 10);
        assertEquals(100, reported[0]);
        assertEquals(0xFF9C27B0, reported[2]);
    }

    @Test
    public void withoutSeedsTheDefaultRunStartsBlackAndEndsWhite() {
        // x -5 lies left of the bar's start at 10, so the position clamps at 0, where the default
        // run is black.
        touch(MotionEvent.ACTION_DOWN, -5, 10);
        assertEquals(Color.BLACK, reported[2]);
        touch(MotionEvent.ACTION_MOVE, 210, 10);
        assertEquals(Color.WHITE, reported[2]);
    }

    @Test
    public void alphaBarSetsTheAlphaAndKeepsThePosition() {
        bar.setShowAlphaBar(true);
        touch(MotionEvent.ACTION_DOWN, 110, 10);
        touch(MotionEvent.ACTION_UP, 110, 10);
        // The middle of the alpha bar gives 0.5 of 255, which is reported as 128. That value is
        // also applied to the colour's alpha, while the position keeps the 50 set by the earlier
        // colour-bar touch.
        touch(MotionEvent.ACTION_DOWN, 110, 40);
        assertEquals(50, reported[0]);
        assertEquals(128, reported[1]);
        assertEquals(128, Color.alpha(reported[2]));
        // the finger keeps moving the alpha bar even where it crosses the colour bar
        touch(MotionEvent.ACTION_MOVE, 10, 10);
        assertEquals(50, reported[0]);
        assertEquals(0, reported[1]);
    }
}
