/*
 * Drives MainActivity, the photo editor, through its panels under Robolectric. It covers frames,
 * text stickers with fonts, colours, gradients, shaders and shadows, the colour bars, photo drag
 * and pinch, the stamp brush with undo and redo, saving, and the back button's panel levels. The
 * editor keeps state in statics such as history, historyIndex, the dots fields,
 * StampBrushView.stamps and ShaderResources.photoBitmap, which outlive one activity, so openEditor
 * resets them before each test. Helpers click a view and then idle, and they build touches, drags
 * and a two-finger pinch as MotionEvents.
 */
package com.bramerel.lab.photo.editor.picture.focus.filter.effects.toc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.text.Layout;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.ads.AdHelper;
import app.editor.ui.ShaderResources;
import app.editor.ui.StampBrushView;
import app.editor.ui.sticker.EditorView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class EditorTest {
    MainActivity activity;

    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Before
    public void openEditor() {
        MainActivity.history.clear();
        MainActivity.historyIndex = 0;
        MainActivity.dotsView = null;
        MainActivity.dotsEnabled = false;
        MainActivity.dotsMode = 0;
        StampBrushView.stamps.clear();
        // An all-green 200 by 200 photo lets the saved JPEG's middle pixel be checked for green
        // later.
        Bitmap photo = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.GREEN);
        ShaderResources.photoBitmap = photo;
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Lets posted setup work finish, then drops the intents started during setup, so each test
        // sees only the intents it caused itself.
        idle(100);
        shadowOf(activity).clearNextStartedActivities();
    }

    void click(int id) {
        activity.findViewById(id).performClick();
        // Every click idles 400 ms so posted panel changes have run before visibility or state is
        // read.
        idle(400);
    }

    int visibility(int id) {
        return activity.findViewById(id).getVisibility();
    }

    String mainText() {
        return ((TextView) activity.findViewById(R.id.maintext)).getText().toString();
    }

    View item(int recyclerId, int position) {
        RecyclerView recycler = activity.findViewById(recyclerId);
        // findViewHolderForAdapterPosition returns null for a position that has not been laid out,
        // so this helper only works for items shown after layout.
        return recycler.findViewHolderForAdapterPosition(position).itemView;
    }

    static void touch(View view, int action, float x, float y) {
        MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    static void drag(View view, float fromX, float fromY, float toX, float toY) {
        touch(view, MotionEvent.ACTION_DOWN, fromX, fromY);
        // The drag sends one MOVE at the midpoint before the final MOVE, so the view sees the
        // movement in two steps.
        touch(view, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, (fromY + toY) / 2);
        touch(view, MotionEvent.ACTION_MOVE, toX, toY);
        touch(view, MotionEvent.ACTION_UP, toX, toY);
    }

    static int framePixel(Bitmap bitmap) {
        // Reads only the top-left pixel. That is enough to tell frames apart when their corners
        // differ, and the frames test asserts that frames 0 and 2 do.
        return bitmap.getPixel(0, 0);
    }

    Dialog openTextDialog() {
        click(R.id.text_layout_touch);
        return ShadowDialog.getLatestDialog();
    }

    EditorView addText(String text) {
        return addText(openTextDialog(), text);
    }

    EditorView addText(Dialog dialog, String text) {
        ((EditText) dialog.findViewById(R.id.edittext_dialog)).setText(text);
        dialog.findViewById(R.id.donetext_button).performClick();
        idle(400);
        // Returns the sticker the activity made current when the dialog's done button was pressed,
        // read from currentTextSticker.
        return activity.currentTextSticker;
    }

    @Test
    public void framesPanelChoosesAFrameAndDoneClosesIt() {
        click(R.id.frames_layout_touch);
        assertEquals(View.VISIBLE, visibility(R.id.frames_layout));
        assertEquals("Apply", mainText());
        // Choosing item 2 shows backgroundIcons[2] in frame_iv and records frameIndex 2. The check
        // against icon 0 makes sure the corner pixel really tells the two frames apart.
        item(R.id.frames_recycler, 2).findViewById(R.id.iv_recycle).performClick();
        Bitmap frame = ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.frame_iv)).getDrawable()).getBitmap();
        int expected = framePixel(BitmapFactory.decodeResource(activity.getResources(), ShaderResources.backgroundIcons[2]));
        assertEquals(expected, framePixel(frame));
        assertNotEquals(framePixel(BitmapFactory.decodeResource(activity.getResources(), ShaderResources.backgroundIcons[0])), expected);
        assertEquals(2, activity.frameIndex);
        click(R.id.done_main);
        assertEquals(View.GONE, visibility(R.id.frames_layout));
        assertEquals("Done", mainText());
    }

    @Test
    public void textDialogPutsRedCentredTextOnThePhoto() {
        Dialog dialog = openTextDialog();
        // Done with an empty field only shows a toast and leaves the dialog open.
        dialog.findViewById(R.id.donetext_button).performClick();
        assertEquals("Please Enter Text..", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());

        EditorView text = addText(dialog, "Hello");
        assertFalse(dialog.isShowing());
        assertSame(text, activity.stickerView.getCurrentSticker());
        assertEquals("Hello", text.text.toString());
        // A new text sticker starts red and centred with a typeface set. It becomes the current
        // sticker and opens the text panel, with the main button reading Apply.
        assertEquals(Color.RED, text.textPaint.getColor());
        assertEquals(Layout.Alignment.ALIGN_CENTER, text.alignment);
        assertNotNull(text.textPaint.getTypeface());
        assertEquals(View.VISIBLE, visibility(R.id.text_changes));
        assertEquals(View.VISIBLE, visibility(R.id.font_recycler_layout));
        assertEquals("Apply", mainText());
    }

    @Test
    public void tapOnTheTextReopensThePanelAndADragMovesIt() {
        EditorView text = addText("Hello");
        // Done deselects the sticker and closes the text panel.
        click(R.id.done_main);
        assertEquals(View.GONE, visibility(R.id.text_changes));
        assertNull(activity.stickerView.getCurrentSticker());

        View canvas = activity.findViewById(R.id.treelayout);
        float[] corners = text.corners();
        // corners() is read as x, y pairs. The tap uses the mean of the first two x values and a y
        // 2 px less than the value at index 5, a point inside the text.
        float x = (corners[0] + corners[2]) / 2, y = corners[5] - 2;
        touch(canvas, MotionEvent.ACTION_DOWN, x, y);
        touch(canvas, MotionEvent.ACTION_UP, x, y);
        assertSame(text, activity.stickerView.getCurrentSticker());
        assertEquals(View.VISIBLE, visibility(R.id.text_changes));

        // A drag of -60 in x and +40 in y moves the sticker by that same offset, which is checked
        // on its first corner.
        drag(canvas, x, y, x - 60, y + 40);
        float[] moved = text.corners();
        assertEquals(corners[0] - 60, moved[0], 0.01);
        assertEquals(corners[1] + 40, moved[1], 0.01);
    }

    @Test
    public void textPanelControlsChangeTheCurrentText() {
        EditorView text = addText("Hi!");

        Typeface before = text.textPaint.getTypeface();
        item(R.id.text_font_recycler, 3).performClick();
        // Font item 3 puts a different Typeface object on the paint.
        assertNotSame(before, text.textPaint.getTypeface());

        click(R.id.text_multi_col);
        // Multi-colour gives each of the three characters of "Hi!" its own ForegroundColorSpan.
        ForegroundColorSpan[] spans = ((Spanned) text.text).getSpans(0, 3, ForegroundColorSpan.class);
        assertEquals(3, spans.length);

        click(R.id.text_multi_gradient);
        assertTrue(text.textPaint.getShader() instanceof LinearGradient);

        click(R.id.shaders);
        assertEquals(View.VISIBLE, visibility(R.id.shaders_recycler_layout));
        item(R.id.shaders_recycler, 0).findViewById(R.id.iv_recycle).performClick();
        // Shader item 0 replaces the earlier gradient with a BitmapShader.
        assertTrue(text.textPaint.getShader() instanceof BitmapShader);

        ((SeekBar) activity.findViewById(R.id.shadow_intencity)).setProgress(5);
        ((SeekBar) activity.findViewById(R.id.shadow_x)).setProgress(15);
        ((SeekBar) activity.findViewById(R.id.shadow_y)).setProgress(4);
        // Intensity progress 5 becomes shadow radius 5. shadow_x 15 gives dx 5 and shadow_y 4
        // gives dy -6, so both offset bars map progress p to p - 10.
        assertEquals(5f, shadowOf(text.textPaint).getShadowRadius(), 0);
        assertEquals(5f, shadowOf(text.textPaint).getShadowDx(), 0);
        assertEquals(-6f, shadowOf(text.textPaint).getShadowDy(), 0);
    }

    @Test
    public void colourBarsRecolourTheTextAndItsShadow() {
        EditorView text = addText("Hey");
        click(R.id.color);
        ColorSeekBar colorBar = activity.findViewById(R.id.preview_textcolor);
        // Touching the start of the colour bar leaves the text unspanned. Moving to the bar's
        // right end gives every character a span, and the last span's colour must equal
        // material_colors index 4.
        touch(colorBar, MotionEvent.ACTION_DOWN, colorBar.barLeft(), colorBar.rowCenter(0));
        assertFalse(text.text instanceof Spanned);
        touch(colorBar, MotionEvent.ACTION_MOVE, colorBar.barRight(), colorBar.rowCenter(0));
        ForegroundColorSpan[] spans = ((Spanned) text.text).getSpans(0, 3, ForegroundColorSpan.class);
        assertEquals(3, spans.length);
        assertEquals(activity.getResources().obtainTypedArray(R.array.material_colors).getColor(4, 0), spans[2].getForegroundColor());

        click(R.id.shadow);
        ColorSeekBar shadowBar = activity.findViewById(R.id.text_color_shadow);
        // Touching the right end of the shadow bar sets a white shadow with radius 1.
        touch(shadowBar, MotionEvent.ACTION_DOWN, shadowBar.barRight(), shadowBar.rowCenter(0));
        assertEquals(Color.WHITE, shadowOf(text.textPaint).getShadowColor());
        assertEquals(1f, shadowOf(text.textPaint).getShadowRadius(), 0);
    }

    @Test
    public void photoDragsAndPinchesUntilTheBrushOpens() {
        TouchImageView photo = activity.findViewById(R.id.iv);
        View canvas = activity.findViewById(R.id.treelayout);
        float[] values = new float[9];
        // A drag from 100,100 to 130,90 translates the photo matrix by exactly 30 and -10.
        drag(canvas, 100, 100, 130, 90);
        Matrix fitted = new Matrix(photo.getImageMatrix());
        photo.getImageMatrix().getValues(values);
        assertEquals(30f, values[Matrix.MTRANS_X], 0.01);
        assertEquals(-10f, values[Matrix.MTRANS_Y], 0.01);

        // The pinch takes the finger span from 100 to 200 px, a ratio of 2. The expected 1.6 × 2
        // is the scale before the pinch multiplied by that ratio.
        pinch(canvas, 100, 200);
        photo.getImageMatrix().getValues(values);
        assertEquals(1.6f * 2, values[Matrix.MSCALE_X], 0.01);

        // Once the brush panel is open, a drag on the photo leaves its matrix unchanged. Before
        // differs from fitted because the earlier drag and pinch already moved the photo.
        click(R.id.dots_layout_touch);
        Matrix before = new Matrix(photo.getImageMatrix());
        drag(photo, 100, 100, 150, 150);
        assertEquals(before, photo.getImageMatrix());
        assertNotEquals(fitted, before);
    }

    /**
     * Builds a two-finger gesture centred on 160,160 in five events: first finger down, second
     * finger down with pointer index 1 shifted into the action, one move to the new span, second
     * finger up, then first finger up. spans gives each event's finger distance, so the fingers
     * sit at 160 ± span / 2.
     */
    static void pinch(View view, float from, float to) {
        MotionEvent.PointerProperties[] properties = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        properties[1].id = 1;
        MotionEvent.PointerCoords[] coords = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT),
                MotionEvent.ACTION_MOVE, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), MotionEvent.ACTION_UP};
        float[] spans = {from, from, to, to, to};
        for (int i = 0; i < actions.length; i++) {
            coords[0].x = 160 - spans[i] / 2;
            coords[1].x = 160 + spans[i] / 2;
            coords[0].y = coords[1].y = 160;
            // The first and last events carry only the first pointer, and the three events between
            // them carry both pointers.
            int count = i == 0 || i == 4 ? 1 : 2;
            MotionEvent event = MotionEvent.obtain(0, i, actions[i], count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
            view.dispatchTouchEvent(event);
            event.recycle();
        }
    }

    @Test
    public void doneWithNoPanelSavesTheCanvasAndShowsIt() {
        click(R.id.frames_layout_touch);
        // The first done only closes the frames panel and starts nothing. The second done, with no
        // panel open, saves the canvas.
        click(R.id.done_main);
        assertEquals(null, shadowOf(activity).getNextStartedActivity());

        click(R.id.done_main);
        idle(1600);
        Intent shown = shadowOf(activity).getNextStartedActivity();
        assertEquals(DisplaySaveImage.class.getName(), shown.getComponent().getClassName());
        // The save lands in a Creations folder as Photo followed by digits and .jpg, and the JPEG
        // is 320 px wide. Its middle pixel must stay near pure green, with slack for JPEG loss.
        File saved = new File(shown.getStringExtra("uri"));
        assertTrue(saved.getName().matches("Photo\\d+\\.jpg"));
        assertEquals("Creations", saved.getParentFile().getName());
        Bitmap jpeg = BitmapFactory.decodeFile(saved.getPath());
        assertEquals(320, jpeg.getWidth());
        int middle = jpeg.getPixel(160, 160);
        assertTrue(Color.green(middle) > 240 && Color.red(middle) < 16 && Color.blue(middle) < 16);

        // DisplaySaveImage, opened with the same intent, must show the same middle pixel.
        DisplaySaveImage display = Robolectric.buildActivity(DisplaySaveImage.class, shown).setup().get();
        Bitmap onScreen = ((BitmapDrawable) ((ImageView) display.findViewById(R.id.saved_image)).getDrawable()).getBitmap();
        assertEquals(middle, onScreen.getPixel(160, 160));
    }

    @Test
    public void backClosesOnePanelLevelAtATimeThenFinishes() {
        addText("Hi");
        click(R.id.color);
        // Back steps down one panel level at a time: colour panel to text panel, then text panel
        // to rb with Done, then frames panel closed without finishing. Only a back press with
        // nothing open finishes the activity, after 1600 ms.
        activity.onBackPressed();
        assertEquals(View.GONE, visibility(R.id.text_color_layout));
        assertEquals(View.VISIBLE, visibility(R.id.text_changes));
        activity.onBackPressed();
        assertEquals(View.GONE, visibility(R.id.text_changes));
        assertEquals(View.VISIBLE, visibility(R.id.rb));
        assertEquals("Done", mainText());

        click(R.id.frames_layout_touch);
        activity.onBackPressed();
        assertEquals(View.GONE, visibility(R.id.frames_layout));
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        idle(1600);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theBrushOpensAgainOnANewScreenWhileTheLastHadItOpen() {
        click(R.id.dots_layout_touch);
        // A second activity is built without resetting the statics while the first one has the
        // brush open, and its brush must still open.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(R.id.dots_layout_touch);
        assertEquals(View.VISIBLE, visibility(R.id.dots_layout));
    }

    @Test
    public void stampBrushFlattensStrokesWithUndoAndRedo() {
        click(R.id.dots_layout_touch);
        assertEquals(View.VISIBLE, visibility(R.id.dots_layout));
        assertEquals(View.VISIBLE, visibility(R.id.undo_redo));
        // Art item 1 sets the static dotsMode to 1.
        item(R.id.dots_recycler, 1).findViewById(R.id.iv_recycle).performClick();
        assertEquals(1, MainActivity.dotsMode);

        ((SeekBar) activity.findViewById(R.id.dots_intencity)).setProgress(9);
        // Moves at x 100 and 150 after the DOWN at x 50 leave three pending stamps. The UP at x
        // 200 adds the fourth stamp, flattens all four into dots_iv and empties the list.
        View canvas = activity.findViewById(R.id.treelayout);
        touch(canvas, MotionEvent.ACTION_DOWN, 50, 50);
        touch(canvas, MotionEvent.ACTION_MOVE, 100, 50);
        touch(canvas, MotionEvent.ACTION_MOVE, 150, 50);
        assertEquals(3, StampBrushView.stamps.size());
        touch(canvas, MotionEvent.ACTION_UP, 200, 50);
        assertEquals(0, StampBrushView.stamps.size());

        ImageView dots = activity.findViewById(R.id.dots_iv);
        Bitmap flattened = ((BitmapDrawable) dots.getDrawable()).getBitmap();
        // art item 1 stamps one of the first four arts, drawn 10 px up and left of the touch and
        // 50 px wide, so their middle is 15 px past it
        java.util.List<Integer> artColours = new java.util.ArrayList<>();
        // Reference colours are the (24, 24) pixels of the first four art icons, since any of them
        // may be stamped.
        for (int i = 0; i < 4; i++) {
            artColours.add(BitmapFactory.decodeResource(activity.getResources(), ShaderResources.artIcons[i]).getPixel(24, 24));
        }
        for (int x = 50; x <= 200; x += 50) {
            // Row 65 is the touch row 50 plus 15 and lies on a stamp, while row 150 lies far below
            // the stroke and stays fully transparent.
            assertTrue(artColours.contains(flattened.getPixel(x + 15, 65)));
            assertEquals(0, flattened.getPixel(x + 15, 150));
        }
        // One stroke leaves two history entries and enables undo. Undo clears the bitmap and
        // disables itself, and redo brings back the same bitmap object and disables itself in
        // turn.
        assertEquals(2, MainActivity.history.size());
        assertTrue(activity.findViewById(R.id.art_undo).isEnabled());

        click(R.id.art_undo);
        assertNull(((BitmapDrawable) dots.getDrawable()).getBitmap());
        assertFalse(activity.findViewById(R.id.art_undo).isEnabled());
        assertTrue(activity.findViewById(R.id.art_redo).isEnabled());
        click(R.id.art_redo);
        assertSame(flattened, ((BitmapDrawable) dots.getDrawable()).getBitmap());
        assertTrue(activity.findViewById(R.id.art_undo).isEnabled());
        assertFalse(activity.findViewById(R.id.art_redo).isEnabled());

        // Choosing art item 0 clears the brush drawing and leaves one history entry.
        item(R.id.dots_recycler, 0).findViewById(R.id.iv_recycle).performClick();
        assertNull(((BitmapDrawable) dots.getDrawable()).getBitmap());
        assertEquals(1, MainActivity.history.size());

        // Done closes the brush panel and shows rb again.
        click(R.id.done_main);
        assertEquals(View.GONE, visibility(R.id.dots_layout));
        assertEquals(View.VISIBLE, visibility(R.id.rb));
    }
}
