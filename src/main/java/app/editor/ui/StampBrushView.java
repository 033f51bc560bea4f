/*
 * Lets the user paint a trail of picture stamps over an image by touch, then bakes that trail into
 * the image. onTouchEvent adds a Stamp at the touch position to a static list once every few
 * events, with the spacing taken from MainActivity's intensity seek bar, and then requests a
 * redraw. onDraw runs drawStamps, which picks the stamp type for the next touch from
 * MainActivity's current mode and draws every stored stamp at the size set by the size seek bar.
 * On finger-up, two captured views are layered into a new bitmap that replaces the edited image
 * and is pushed onto MainActivity's history, and the stamps are cleared. Almost all settings and
 * target views are static fields of MainActivity, so they must exist before this view gets its
 * first draw or touch.
 */
package app.editor.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import com.bramerel.lab.photo.editor.picture.focus.filter.effects.toc.MainActivity;
import com.bramerel.lab.photo.editor.picture.focus.filter.effects.toc.stickerView_New.StickerView;

import java.util.ArrayList;
import java.util.Random;

/**
 * Custom view drawn above the image being edited. Each instance holds the cursor position, two
 * paints and the most recently picked stamp type, while the stamp list and the drawing flag are
 * static and shared by every instance.
 */
public class StampBrushView extends View {

    /**
     * Last touch position in view pixels. onDraw centers the cursor ring here, and it starts at
     * the center derived in the constructor.
     */
    public float touchX, touchY;
    /**
     * strokePaint outlines the cursor ring. stampPaint draws the stamp bitmaps with anti-aliasing
     * and no other settings.
     */
    public Paint strokePaint,stampPaint;
    /**
     * Static, so every instance of this view reads and empties the same list. Entries stay until
     * stamping is turned off, clearStamps runs, or a finger-up bakes them into the image.
     */
    public static ArrayList<Stamp> stamps = new ArrayList<>();
    /**
     * mode mirrors MainActivity.dotsMode as of the last draw. stampType is the icon index, from 0
     * to 72, that the next added stamp will carry; when mode is outside 0 to 37 it keeps its
     * previous value, which starts at 0.
     */
    public int mode, stampType;

    /**
     * When true, onDraw draws the cursor ring. It is shared across instances and set to false here
     * on finger-up.
     */
    public static boolean drawing = false;


    /**
     * One placed stamp: its touch position truncated to whole pixels, plus the icon index that
     * selects its picture from ShaderResources.artIcons. As an inner class, each instance is tied
     * to the view that created it.
     */
    public class Stamp {
        public int x;
        public int y;
        public int type;

        public Stamp(int x, int y, int type) {
            this.x = x;
            this.y = y;
            this.type = type;
        }


    }

    /**
     * Counts touch events received while stamping is enabled; onTouchEvent adds a stamp whenever
     * the count is a multiple of the intensity. This class never resets it, so the spacing carries
     * over from one stroke to the next.
     */
    public int touchCount = 0;
    /**
     * w and h are used only to set the initial cursor position.
     */
    public StampBrushView(Context context, int w, int h) {
        super(context);

         // w/2 is integer division done before the conversion to float, so for w = 1081 the cursor
         // starts at x = 540.0, not 540.5.
         touchX =w/2;
         touchY =h/2;
        // Green outline, 3 pixels wide, for the cursor ring. STROKE style keeps the ring hollow so
        // the image under it stays visible.
        strokePaint = new Paint();
        strokePaint.setColor(Color.GREEN);
        strokePaint.setAntiAlias(true);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(3f);

        // Only anti-aliasing is set, so stamp bitmaps are drawn at full opacity with no color
        // filter.
        stampPaint = new Paint();
        stampPaint.setAntiAlias(true);

    }




    /**
     * Picks the type for the next stamp and draws every stored stamp onto the canvas, or empties
     * the list when stamping is off. Called from onDraw on each redraw, it reads MainActivity's
     * mode, enabled flag and size seek bar directly, so all of them must already exist.
     */
    public final void drawStamps(Canvas canvas) {
        // Read again on each draw, so a mode change in MainActivity applies to the next stamp
        // without this view being told.
        mode = MainActivity.dotsMode;
        StickerView dotsView = MainActivity.stickerView;
        // The sticker view may be null, so setLocked(true) is called only when it exists; the call
        // is made on every draw, whether or not stamping is enabled.
        if (dotsView != null) {
            dotsView.setLocked(true);
        }

        // A new Random on each draw is enough, because every touch event triggers a redraw.
        // Consecutive stamps in a multi-image mode can therefore get different pictures.
        Random r = new Random();

        // Each mode picks one of its stamp images at random
        switch(mode) {
            // Modes 0 and 1 share the icon block 0 to 3. Across all cases the blocks run back to
            // back from 0 to 72 with no gaps, so each index belongs to a single block.
            case 0:
            case 1:
                // nextInt(n) returns 0 to n-1, so nextInt(4) + 0 gives 0, 1, 2 or 3 with equal
                // chance.
                stampType = r.nextInt(4) + 0;
                break;
            case 2:
                // nextInt(2) + 4 gives 4 or 5, the block right after mode 0's.
                stampType = r.nextInt(2) + 4;
                break;
            case 3:
                // Single-image modes assign a fixed index instead of drawing a random one.
                stampType = 6;
                break;
            case 4:
                // nextInt(4) + 7 gives 7 to 10. Each offset is one past the end of the block
                // before it: mode 3 ended at 6.
                stampType = r.nextInt(4) + 7;
                break;
            case 5:
                stampType = 11;
                break;
            case 6:
                // nextInt(3) + 12 gives 12, 13 or 14, ending just before mode 7's fixed 15.
                stampType = r.nextInt(3) + 12;
                break;
            case 7:
                stampType = 15;
                break;
            case 8:
                stampType = r.nextInt(2) + 16;
                break;
            case 9:
                stampType = 18;
                break;
            case 10:
                stampType = r.nextInt(3) + 19;
                break;
            case 11:
                stampType = r.nextInt(4) + 22;
                break;
            case 12:
                stampType = 26;
                break;
            case 13:
                stampType = 27;
                break;
            case 14:
                stampType = 28;
                break;
            case 15:
                stampType = r.nextInt(3) + 29;
                break;
            case 16:
                stampType = 32;
                break;
            case 17:
                stampType = r.nextInt(3) + 33;
                break;
            case 18:
                stampType = r.nextInt(2) + 36;
                break;
            case 19:
                stampType = r.nextInt(2) + 38;
                break;
            case 20:
                stampType = r.nextInt(3) + 40;
                break;
            case 21:
                stampType = 43;
                break;
            case 22:
                stampType = r.nextInt(3) + 44;
                break;
            case 23:
                stampType = r.nextInt(3) + 47;
                break;
            case 24:
                stampType = 50;
                break;
            case 25:
                stampType = 51;
                break;
            case 26:
                stampType = r.nextInt(2) + 52;
                break;
            case 27:
                stampType = 54;
                break;
            case 28:
                stampType = r.nextInt(3) + 55;
                break;
            case 29:
                stampType = r.nextInt(3) + 58;
                break;
            case 30:
                stampType = 61;
                break;
            case 31:
                stampType = r.nextInt(2) + 62;
                break;
            case 32:
                stampType = 64;
                break;
            case 33:
                stampType = r.nextInt(2) + 65;
                break;
            case 34:
                stampType = r.nextInt(2) + 67;
                break;
            case 35:
                stampType = r.nextInt(2) + 69;
                break;
            case 36:
                stampType = 71;
                break;
            case 37:
                // Mode 37 ends the table at 72, the highest index with its own branch below. Any
                // mode not listed matches no case and leaves stampType unchanged.
                stampType = 72;
                break;
        }



        // Stamps are drawn only while MainActivity.dotsEnabled is set; otherwise the else branch
        // empties the list.
        if (MainActivity.dotsEnabled) {
            // Iterates by index over the live static list, so stamps that touch handling adds
            // later appear on the next draw.
            for (int i = 0; i < stamps.size(); i++) {
                // The try wraps each stamp, but the catch returns. The first failure therefore
                // ends drawing for the whole frame, and later stamps stay undrawn until the next
                // redraw.
                try {
                    Stamp stamp = stamps.get(i);
                    // The branches differ only in the icon index: type n draws
                    // ShaderResources.artIcons[n] for n from 0 to 72.
                    if (stamp.type == 0) {
                        // The icon is decoded from resources and scaled to a square whose side, in
                        // pixels, is the size seek bar's progress. A progress of 0 makes
                        // Bitmap.createScaledBitmap throw IllegalArgumentException, which the
                        // catch turns into no stamps drawn that frame.
                        Bitmap b = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), ShaderResources.artIcons[0]), MainActivity.dotsSizeSeekBar.getProgress(), MainActivity.dotsSizeSeekBar.getProgress(),false);
                        // The bitmap's top-left corner goes 10 pixels up and left of the touch
                        // point, so a stamp stored at (200, 300) is drawn from (190, 290). The
                        // picture is centered on the touch point only when the size is 20.
                        canvas.drawBitmap(b, stamp.x - 10, stamp.y - 10, stampPaint);
                    } else if (stamp.type == 1) {
                        Bitmap b = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), ShaderResources.artIcons[1]), MainActivity.dotsSizeSeekBar.getProgress(), MainActivity.dotsSizeSeekBar.getProgress(),false);
                        canvas.drawBitmap(b, stamp.x - 10, stamp.y - 10, stampPaint);
                    } else if (stamp.type == 2) {
                        Bitmap b = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), ShaderResources.artIcons[2]), MainActivity.dotsSizeSeekBar.getProgress(), MainActivity.dotsSizeSeekBar.getProgress(),false);
                        canvas.drawBitmap(b, stamp.x - 10, stamp.y - 10, stampPaint);
                    }else if (stamp.type == 3) {
                        Bitmap b = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), ShaderResources.artIcons[3]), MainActivity.dotsSizeSeekBar.getProgress(), MainActivity.dotsSizeSeekBar.getProgress(),false);
                        canvas.drawBitmap(b, stamp.x - 10, stamp.y - 10, stampPaint);
                    }else if (stamp.type == 4) {
                        Bitmap b = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), ShaderResources.artIcons[4]), MainActivity.dotsSizeSeekBar.getProgress(), MainActivity.dotsSizeSeekBar.getProgress(),false);
                        canvas.drawBitmap(b, stamp.x - 10, stamp.y - 10, stampPaint);
                    }else if (stamp.type == 5) {
                        Bitmap b = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), ShaderResources.artIcons[5]), MainActivity.dotsSizeSeekBar.getProgress(), MainActivity.dotsSizeSeekBar.getProgress(),false);
                        canvas.drawBitmap(b, stamp.x - 10, stamp.y - 10, stampPaint);
                    }else if (stamp.type == 6) {
                        Bitmap b = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), ShaderResources.artIcons[6]), MainActivity.dotsSizeSeekBar.getProgress(), MainActivity.dotsSizeSeekBar.getProgress(),false);
                        canvas.drawBitmap(b, stamp.x - 10, stamp.y - 10, stampPaint);
                    }else if (stamp.type == 7) {
                        Bitmap b = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), ShaderResources.artIcons[7]), MainActivity.dotsSizeSeekBar.getProgress(), MainActivity.dotsSizeSeekBar.getProgress(),false);
                        canvas.drawBitmap(b, stamp.x - 10, stamp.y - 10, stampPaint);
                    }else if (stamp.type == 8) {
                        Bitmap b = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), ShaderResources.artIcons[8]), MainActivity.dotsSizeSeekBar.getProgress(), MainActivity.dotsSizeSeekBar.getProgress(),false);
                        canvas.drawBitmap(b, stamp.x - 10, stamp.y - 10, stampPaint);
                    }else if (stamp.type == 9) {
                        Bitmap b = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), ShaderResources.artIcons[9]), MainActivity.dotsSizeSeekBar.getProgress(), MainActivity.dotsSizeSeekBar.getProgress(),false);
                        canvas.drawBitmap(b, stamp.x - 10, stamp.y - 10, stampPaint);
                    }else if (stamp.type == 10) {
                        Bitmap b = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), ShaderResources.artIcons[10]), MainActivity.dotsSizeSeekBar.getProgress(), MainActivity.dotsSizeSeekBar.getProgress(),false);
                        canvas.drawBitmap(b, stamp.x - 10, stamp.y - 10, stampPaint);
                    }else if (stamp.type == 11) {
                        Bitmap b = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), ShaderResources.artIcons[11]), MainActivity.dotsSizeSeekBar.getProgress(), MainActivity.dotsSizeSeekBar.getProgress(),false);
                        canvas.drawBitmap(b, stamp.x - 10, stamp.y - 10, stampPaint);
                    }else if (stamp.type == 12) {
                        Bitmap b = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), ShaderResources.artIcons[12]), MainActivity.dotsSizeSeekBar.getProgress(), MainActivity.dotsSizeSeekBar.getProgress(),false);
                        canvas.drawBitmap(b, stamp.x - 10, stamp.y - 10, stampPaint);
                    }else if (stamp.type == 13) {
                        Bitmap b = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), ShaderResources.artIcons[13]), MainActivity.dotsSizeSeekBar.getProgress(), MainActivity.dotsSizeSeekBar.getProgress(),false);
                        canvas.drawBitmap(b, stamp.x - 10, stamp.y - 10, stampPaint);
                    }else if (stamp.type == 14) {
                        Bitmap b = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), ShaderResources.artIcons[14]), MainActivity.dotsSizeSeekBar.getProgress(), MainActivity.dotsSizeSeekBar.getProgress(),false);
                        canvas.drawBitmap(b, stamp.x - 10, stamp.y - 10, stampPaint);
                    }else if (stamp.type == 15) {
                        Bitmap b = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), ShaderResources.artIcons[15]), MainActivity.dotsSizeSeekBar.getProgress(), MainActivity.dotsSizeSeekBar.getProgress(),false);
                        canvas.drawBitmap(b, stamp.x - 10, stamp.y - 10, stampPaint);
                    }else if (stamp.type == 16) {
                        Bitmap b = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), ShaderResources.artIcons[16]), MainActivity.dotsSizeSeekBar.getProgress(), MainActivity.dotsSizeSeekBar.getProgress(),false);
                        canvas.drawBitmap(b, stamp.x - 10, stamp.y - 10, stampPaint);
                    }else if (stamp.type == 17) {
                        Bitmap b = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), ShaderResources.artIcons[17]), MainActivity.dotsSizeSeekBar.getProgress(), MainActivity.dotsSizeSeekBar.getProgress(),false);
                        canvas.drawBitmap(b, stamp.x - 10, stamp.y - 10, stampPaint);
                    }else if (stamp.type == 18) {
                        Bitmap b = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), ShaderResources.artIcons[18]), MainActivity.dotsSizeSeekBar.getProgress(), MainActivity.dotsSizeSeekBar.getProgress(),false);
                        canvas.drawBitmap(b, stamp.x - 10, stamp.y - 10, stampPaint);
                    }else if (stamp.type == 19) {
                        Bitmap b = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), ShaderResources.artIcons[19]), MainActivity.dotsSizeSeekBar.getProgress(), MainActivity.dotsSizeSeekBar.getProgress(),false);
                        canvas.drawBitmap(b, stamp.x - 10, stamp.y - 10, stampPaint);
                    }else if (stamp.type == 20) {
                        Bitmap b = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), ShaderResources.artIcons[20]), MainActivity.dotsSizeSeekBar.getProgress(), MainActivity.dotsSizeSeekBar.getProgress(),false);
                        canvas.drawBitmap(b, stamp.x - 10, stamp.y - 10, stampPaint);
                    }else if (stamp.type == 21) {
                        Bitmap b = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), ShaderResources.artIcons[21]), MainActivity.dotsSizeSeekBar.getProgress(), MainActivity.dotsSizeSeekBar.getProgress(),false);
                        canvas.drawBitmap(b, stamp.x - 10, stamp.y - 10, stampPaint);
                    }else if (stamp.type == 22) {
                        Bitmap b = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), ShaderResources.artIcons[22]), MainActivity.dotsSizeSeekBar.getProgress(), MainActivity.dotsSizeSeekBar.getProgress(),false);
                        canvas.drawBitmap(b, stamp.x - 10, stamp.y - 10, stampPaint);
                    }else if (stamp.type == 23) {
                        Bitmap b = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), ShaderResources.artIcons[23]), MainActivity.dotsSizeSeekBar.getProgress(), MainActivity.dotsSizeSeekBar.getProgress(),false);
                        canvas.drawBitmap(b, stamp.x - 10, stamp.y - 10, stampPaint);
                    }else if (stamp.type == 24) {
                        Bitmap b = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), ShaderResources.artIcons[24]), MainActivity.dotsSizeSeekBar.getProgress(), MainActivity.dotsSizeSeekBar.getProgress(),false);
                        canvas.drawBitmap(b, stamp.x - 10, stamp.y - 10, stampPaint);
                    }else if (stamp.type == 25) {
                        Bitmap b = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), ShaderResources.artIcons[25]), MainActivity.dotsSizeSeekBar.getProgress(), MainActivity.dotsSizeSeekBar.getProgress(),false);
                        canvas.drawBitmap(b, stamp.x - 10, stamp.y - 10, stampPaint);
                    }else if (stamp.type == 26) {
                        Bitmap b = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), ShaderResources.artIcons[26]), MainActivity.dotsSizeSeekBar.getProgress(), MainActivity.dotsSizeSeekBar.getProgress(),false);
                        canvas.drawBitmap(b, stamp.x - 10, stamp.y - 10, stampPaint);
                    }else if (stamp.type == 27) {
                        Bitmap b = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), ShaderResources.artIcons[27]), MainActivity.dotsSizeSeekBar.getProgress(), MainActivity.dotsSizeSeekBar.getProgress(),false);
                        canvas.drawBitmap(b, stamp.x - 10, stamp.y - 10, stampPaint);
                    }else if (stamp.type == 28) {
                        Bitmap b = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), ShaderResources.artIcons[28]), MainActivity.dotsSizeSeekBar.getProgress(), MainActivity.dotsSizeSeekBar.getProgress(),false);
                        canvas.drawBitmap(b, stamp.x - 10, stamp.y - 10, stampPaint);
                    }else if (stamp.type == 29) {
                        Bitmap b = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), ShaderResources.artIcons[29]), MainActivity.dotsSizeSeekBar.getProgress(), MainActivity.dotsSizeSeekBar.getProgress(),false);
                        canvas.drawBitmap(b, stamp.x - 10, stamp.y - 10, stampPaint);
                    }else if (stamp.type == 30) {
                        Bitmap b = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), ShaderResources.artIcons[30]), MainActivity.dotsSizeSeekBar.getProgress(), MainActivity.dotsSizeSeekBar.getProgress(),false);
                        canvas.drawBitmap(b, stamp.x - 10, stamp.y - 10, stampPaint);
                    }else if (stamp.type == 31) {
                        Bitmap b = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), ShaderResources.artIcons[31]), MainActivity.dotsSizeSeekBar.getProgress(), MainActivity.dotsSizeSeekBar.getProgress(),false);
                        canvas.drawBitmap(b, stamp.x - 10, stamp.y - 10, stampPaint);
                    }else if (stamp.type == 32) {
                        Bitmap b = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), ShaderResources.artIcons[32]), MainActivity.dotsSizeSeekBar.getProgress(), MainActivity.dotsSizeSeekBar.getProgress(),false);
                        canvas.drawBitmap(b, stamp.x - 10, stamp.y - 10, stampPaint);
                    }else if (stamp.type == 33) {
                        Bitmap b = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), ShaderResources.artIcons[33]), MainActivity.dotsSizeSeekBar.getProgress(), MainActivity.dotsSizeSeekBar.getProgress(),false);
                        canvas.drawBitmap(b, stamp.x - 10, stamp.y - 10, stampPaint);
                    }else if (stamp.type == 34) {
                        Bitmap b = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), ShaderResources.artIcons[34]), MainActivity.dotsSizeSeekBar.getProgress(), MainActivity.dotsSizeSeekBar.getProgress(),false);
                        canvas.drawBitmap(b, stamp.x - 10, stamp.y - 10, stampPaint);
                    }else if (stamp.type == 35) {
                        Bitmap b = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), ShaderResources.artIcons[35]), MainActivity.dotsSizeSeekBar.getProgress(), MainActivity.dotsSizeSeekBar.getProgress(),false);
                        canvas.drawBitmap(b, stamp.x - 10, stamp.y - 10, stampPaint);
                    }else if (stamp.type == 36) {
                        Bitmap b = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), ShaderResources.artIcons[36]), MainActivity.dotsSizeSeekBar.getProgress(), MainActivity.dotsSizeSeekBar.getProgress(),false);
                        canvas.drawBitmap(b, stamp.x - 10, stamp.y - 10, stampPaint);
                    }else if (stamp.type == 37) {
                        Bitmap b = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), ShaderResources.artIcons[37]), MainActivity.dotsSizeSeekBar.getProgress(), MainActivity.dotsSizeSeekBar.getProgress(),false);
                        canvas.drawBitmap(b, stamp.x - 10, stamp.y - 10, stampPaint);
                    }else if (stamp.type == 38) {
                        Bitmap b = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), ShaderResources.artIcons[38]), MainActivity.dotsSizeSeekBar.getProgress(), MainActivity.dotsSizeSeekBar.getProgress(),false);
                        canvas.drawBitmap(b, stamp.x - 10, stamp.y - 10, stampPaint);
                    }else if (stamp.type == 39) {
                        Bitmap b = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), ShaderResources.artIcons[39]), MainActivity.dotsSizeSeekBar.getProgress(), MainActivity.dotsSizeSeekBar.getProgress(),false);
                        canvas.drawBitmap(b, stamp.x - 10, stamp.y - 10, stampPaint);
                    }else if (stamp.type == 40) {
                        Bitmap b = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), ShaderResources.artIcons[40]), MainActivity.dotsSizeSeekBar.getProgress(), MainActivity.dotsSizeSeekBar.getProgress(),false);
                        canvas.drawBitmap(b, stamp.x - 10, stamp.y - 10, stampPaint);
                    }else if (stamp.type == 41) {
                        Bitmap b = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), ShaderResources.artIcons[41]), MainActivity.dotsSizeSeekBar.getProgress(), MainActivity.dotsSizeSeekBar.getProgress(),false);
                        canvas.drawBitmap(b, stamp.x - 10, stamp.y - 10, stampPaint);
                    }else if (stamp.type == 42) {
                        Bitmap b = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), ShaderResources.artIcons[42]), MainActivity.dotsSizeSeekBar.getProgress(), MainActivity.dotsSizeSeekBar.getProgress(),false);
                        canvas.drawBitmap(b, stamp.x - 10, stamp.y - 10, stampPaint);
                    }else if (stamp.type == 43) {
                        Bitmap b = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), ShaderResources.artIcons[43]), MainActivity.dotsSizeSeekBar.getProgress(), MainActivity.dotsSizeSeekBar.getProgress(),false);
                        canvas.drawBitmap(b, stamp.x - 10, stamp.y - 10, stampPaint);
                    }else if (stamp.type == 44) {
                        Bitmap b = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), ShaderResources.artIcons[44]), MainActivity.dotsSizeSeekBar.getProgress(), MainActivity.dotsSizeSeekBar.getProgress(),false);
                        canvas.drawBitmap(b, stamp.x - 10, stamp.y - 10, stampPaint);
                    }else if (stamp.type == 45) {
                        Bitmap b = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), ShaderResources.artIcons[45]), MainActivity.dotsSizeSeekBar.getProgress(), MainActivity.dotsSizeSeekBar.getProgress(),false);
                        canvas.drawBitmap(b, stamp.x - 10, stamp.y - 10, stampPaint);
                    }else if (stamp.type == 46) {
                        Bitmap b = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), ShaderResources.artIcons[46]), MainActivity.dotsSizeSeekBar.getProgress(), MainActivity.dotsSizeSeekBar.getProgress(),false);
                        canvas.drawBitmap(b, stamp.x - 10, stamp.y - 10, stampPaint);
                    }else if (stamp.type == 47) {
                        Bitmap b = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), ShaderResources.artIcons[47]), MainActivity.dotsSizeSeekBar.getProgress(), MainActivity.dotsSizeSeekBar.getProgress(),false);
                        canvas.drawBitmap(b, stamp.x - 10, stamp.y - 10, stampPaint);
                    }else if (stamp.type == 48) {
                        Bitmap b = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), ShaderResources.artIcons[48]), MainActivity.dotsSizeSeekBar.getProgress(), MainActivity.dotsSizeSeekBar.getProgress(),false);
                        canvas.drawBitmap(b, stamp.x - 10, stamp.y - 10, stampPaint);
                    }else if (stamp.type == 49) {
                        Bitmap b = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), ShaderResources.artIcons[49]), MainActivity.dotsSizeSeekBar.getProgress(), MainActivity.dotsSizeSeekBar.getProgress(),false);
                        canvas.drawBitmap(b, stamp.x - 10, stamp.y - 10, stampPaint);
                    }else if (stamp.type == 50) {
                        Bitmap b = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), ShaderResources.artIcons[50]), MainActivity.dotsSizeSeekBar.getProgress(), MainActivity.dotsSizeSeekBar.getProgress(),false);
                        canvas.drawBitmap(b, stamp.x - 10, stamp.y - 10, stampPaint);
                    }else if (stamp.type == 51) {
                        Bitmap b = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), ShaderResources.artIcons[51]), MainActivity.dotsSizeSeekBar.getProgress(), MainActivity.dotsSizeSeekBar.getProgress(),false);
                        canvas.drawBitmap(b, stamp.x - 10, stamp.y - 10, stampPaint);
                    }else if (stamp.type == 52) {
                        Bitmap b = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), ShaderResources.artIcons[52]), MainActivity.dotsSizeSeekBar.getProgress(), MainActivity.dotsSizeSeekBar.getProgress(),false);
                        canvas.drawBitmap(b, stamp.x - 10, stamp.y - 10, stampPaint);
                    }else if (stamp.type == 53) {
                        Bitmap b = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), ShaderResources.artIcons[53]), MainActivity.dotsSizeSeekBar.getProgress(), MainActivity.dotsSizeSeekBar.getProgress(),false);
                        canvas.drawBitmap(b, stamp.x - 10, stamp.y - 10, stampPaint);
                    }else if (stamp.type == 54) {
                        Bitmap b = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), ShaderResources.artIcons[54]), MainActivity.dotsSizeSeekBar.getProgress(), MainActivity.dotsSizeSeekBar.getProgress(),false);
                        canvas.drawBitmap(b, stamp.x - 10, stamp.y - 10, stampPaint);
                    }else if (stamp.type == 55) {
                        Bitmap b = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), ShaderResources.artIcons[55]), MainActivity.dotsSizeSeekBar.getProgress(), MainActivity.dotsSizeSeekBar.getProgress(),false);
                        canvas.drawBitmap(b, stamp.x - 10, stamp.y - 10, stampPaint);
                    }else if (stamp.type == 56) {
                        Bitmap b = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), ShaderResources.artIcons[56]), MainActivity.dotsSizeSeekBar.getProgress(), MainActivity.dotsSizeSeekBar.getProgress(),false);
                        canvas.drawBitmap(b, stamp.x - 10, stamp.y - 10, stampPaint);
                    }else if (stamp.type == 57) {
                        Bitmap b = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), ShaderResources.artIcons[57]), MainActivity.dotsSizeSeekBar.getProgress(), MainActivity.dotsSizeSeekBar.getProgress(),false);
                        canvas.drawBitmap(b, stamp.x - 10, stamp.y - 10, stampPaint);
                    }else if (stamp.type == 58) {
                        Bitmap b = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), ShaderResources.artIcons[58]), MainActivity.dotsSizeSeekBar.getProgress(), MainActivity.dotsSizeSeekBar.getProgress(),false);
                        canvas.drawBitmap(b, stamp.x - 10, stamp.y - 10, stampPaint);
                    }else if (stamp.type == 59) {
                        Bitmap b = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), ShaderResources.artIcons[59]), MainActivity.dotsSizeSeekBar.getProgress(), MainActivity.dotsSizeSeekBar.getProgress(),false);
                        canvas.drawBitmap(b, stamp.x - 10, stamp.y - 10, stampPaint);
                    }else if (stamp.type == 60) {
                        Bitmap b = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), ShaderResources.artIcons[60]), MainActivity.dotsSizeSeekBar.getProgress(), MainActivity.dotsSizeSeekBar.getProgress(),false);
                        canvas.drawBitmap(b, stamp.x - 10, stamp.y - 10, stampPaint);
                    }else if (stamp.type == 61) {
                        Bitmap b = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), ShaderResources.artIcons[61]), MainActivity.dotsSizeSeekBar.getProgress(), MainActivity.dotsSizeSeekBar.getProgress(),false);
                        canvas.drawBitmap(b, stamp.x - 10, stamp.y - 10, stampPaint);
                    }else if (stamp.type == 62) {
                        Bitmap b = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), ShaderResources.artIcons[62]), MainActivity.dotsSizeSeekBar.getProgress(), MainActivity.dotsSizeSeekBar.getProgress(),false);
                        canvas.drawBitmap(b, stamp.x - 10, stamp.y - 10, stampPaint);
                    }else if (stamp.type == 63) {
                        Bitmap b = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), ShaderResources.artIcons[63]), MainActivity.dotsSizeSeekBar.getProgress(), MainActivity.dotsSizeSeekBar.getProgress(),false);
                        canvas.drawBitmap(b, stamp.x - 10, stamp.y - 10, stampPaint);
                    }else if (stamp.type == 64) {
                        Bitmap b = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), ShaderResources.artIcons[64]), MainActivity.dotsSizeSeekBar.getProgress(), MainActivity.dotsSizeSeekBar.getProgress(),false);
                        canvas.drawBitmap(b, stamp.x - 10, stamp.y - 10, stampPaint);
                    }else if (stamp.type == 65) {
                        Bitmap b = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), ShaderResources.artIcons[65]), MainActivity.dotsSizeSeekBar.getProgress(), MainActivity.dotsSizeSeekBar.getProgress(),false);
                        canvas.drawBitmap(b, stamp.x - 10, stamp.y - 10, stampPaint);
                    }else if (stamp.type == 66) {
                        Bitmap b = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), ShaderResources.artIcons[66]), MainActivity.dotsSizeSeekBar.getProgress(), MainActivity.dotsSizeSeekBar.getProgress(),false);
                        canvas.drawBitmap(b, stamp.x - 10, stamp.y - 10, stampPaint);
                    }else if (stamp.type == 67) {
                        Bitmap b = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), ShaderResources.artIcons[67]), MainActivity.dotsSizeSeekBar.getProgress(), MainActivity.dotsSizeSeekBar.getProgress(),false);
                        canvas.drawBitmap(b, stamp.x - 10, stamp.y - 10, stampPaint);
                    }else if (stamp.type == 68) {
                        Bitmap b = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), ShaderResources.artIcons[68]), MainActivity.dotsSizeSeekBar.getProgress(), MainActivity.dotsSizeSeekBar.getProgress(),false);
                        canvas.drawBitmap(b, stamp.x - 10, stamp.y - 10, stampPaint);
                    }else if (stamp.type == 69) {
                        Bitmap b = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), ShaderResources.artIcons[69]), MainActivity.dotsSizeSeekBar.getProgress(), MainActivity.dotsSizeSeekBar.getProgress(),false);
                        canvas.drawBitmap(b, stamp.x - 10, stamp.y - 10, stampPaint);
                    }else if (stamp.type == 70) {
                        Bitmap b = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), ShaderResources.artIcons[70]), MainActivity.dotsSizeSeekBar.getProgress(), MainActivity.dotsSizeSeekBar.getProgress(),false);
                        canvas.drawBitmap(b, stamp.x - 10, stamp.y - 10, stampPaint);
                    }else if (stamp.type == 71) {
                        Bitmap b = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), ShaderResources.artIcons[71]), MainActivity.dotsSizeSeekBar.getProgress(), MainActivity.dotsSizeSeekBar.getProgress(),false);
                        canvas.drawBitmap(b, stamp.x - 10, stamp.y - 10, stampPaint);
                    }else if (stamp.type == 72) {
                        Bitmap b = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), ShaderResources.artIcons[72]), MainActivity.dotsSizeSeekBar.getProgress(), MainActivity.dotsSizeSeekBar.getProgress(),false);
                        canvas.drawBitmap(b, stamp.x - 10, stamp.y - 10, stampPaint);
                    }else {
                        Bitmap b = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), ShaderResources.artIcons[1]), MainActivity.dotsSizeSeekBar.getProgress(), MainActivity.dotsSizeSeekBar.getProgress(),false);
                        canvas.drawBitmap(b, stamp.x - 10, stamp.y - 10, stampPaint);
                    }
                } catch (Exception e) {
                    // The stack trace is printed and the method returns at once, skipping the
                    // remaining stamps for this frame.
                    e.printStackTrace();
                    return;
                }
            }
        }else {
            // With stamping disabled, stored stamps are dropped so they do not reappear when it is
            // turned back on.
            if (stamps.size()>0) {
                // Passing the list to its own removeAll removes every element and leaves it empty.
                stamps.removeAll(stamps);
                // Asks the runtime to collect the dropped stamps; the request is only a hint.
                System.gc();
            }
        }


    }

    /**
     * Draws the cursor ring first, then the stamps, so stamps cover the ring where they overlap.
     */
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (drawing) {
            // A ring of radius 20 pixels centered on the last touch, drawn with strokePaint.
            canvas.drawCircle(touchX, touchY, 20, strokePaint);
        }
        // drawStamps reads dotsMode again itself; this line only refreshes the field before that
        // call.
        mode = MainActivity.dotsMode;
        // Picks the type for the next stamp and draws all stored stamps.
        drawStamps(canvas);
    }

    /**
     * Records the touch, adds a stamp every few events while stamping is enabled, and on finger-up
     * merges the stamp layer into the edited image. It returns true for every event, so after a
     * down event this view keeps receiving the move and up events of that gesture.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The base class result is ignored; this method decides the return value itself.
        super.onTouchEvent(event);
        // Stored so onDraw can place the cursor ring.
        touchX = event.getX();
        touchY = event.getY();
        // A stamp is added every "intensity" touch events
        int intensity = 10-MainActivity.dotsIntensitySeekBar.getProgress();

        // A progress of 10 gives 0, which would make the modulo below divide by zero; raising it
        // to 1 adds a stamp on every event. For progress 7 the intensity is 3, so a stamp is added
        // on every third event.
        if(intensity==0)
        {
            intensity = 1;
        }

        // While stamping is enabled, the count advances and stamps are added; otherwise the list
        // is emptied.
        if (MainActivity.dotsEnabled) {
            touchCount++;
            // With intensity 3 and touchCount going 1, 2, 3, 4, 5, 6, stamps are added at counts 3
            // and 6.
            if (touchCount%intensity==0)
            {
                // The stamp gets the stampType picked during the previous draw. The position is
                // cast to int, so x = 120.8 is stored as 120.
                stamps.add(new Stamp((int) event.getX(), (int) event.getY(), stampType));
            }

        }
        else
        {
            // Same emptying as in drawStamps; if it throws, the trace is printed and touch
            // handling continues.
            try {
                if (stamps.size()>0) {
                    stamps.removeAll(stamps);
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        // Move and other events only record the touch and add stamps above. Down and up also
        // change MainActivity's views.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Makes MainActivity.dotsLayout visible as a gesture starts.
                MainActivity.dotsLayout.setVisibility(View.VISIBLE);
                break;
            case MotionEvent.ACTION_UP:
                // Stops the cursor ring from being drawn once the finger lifts.
                drawing = false;
                // Every step of the merge sits in one try with an empty catch. A failure at any
                // step skips the rest without a message, and the code after the try still runs.
                try {
                    // bm1 is MainActivity.dotsLayoutView, the container the stamp view is put back
                    // into below. bm2 is the image being edited. Both are captured with
                    // MainActivity.captureViewBitmap.
                    Bitmap bm1 = MainActivity.captureViewBitmap(MainActivity.dotsLayoutView);
                    Bitmap bm2 = MainActivity.captureViewBitmap(MainActivity.dotsImageView);
                    // The result takes the image view's size. ARGB_8888 keeps the transparency of
                    // the captured stamp layer.
                    Bitmap overlay = Bitmap.createBitmap(MainActivity.dotsImageView.getWidth(), MainActivity.dotsImageView.getHeight(), Bitmap.Config.ARGB_8888);
                    Canvas canvas = new Canvas(overlay);
                    // The image is drawn first and the stamp layer on top, both at the origin, so
                    // any part of the layer beyond the image's bounds is cut off.
                    canvas.drawBitmap(bm2, 0, 0, null);
                    canvas.drawBitmap(bm1, 0, 0, null);
                    // The merged bitmap replaces the displayed image, so the next capture of the
                    // image view starts from it.
                    MainActivity.dotsImageView.setImageBitmap(overlay);
                    // The same bitmap object is both displayed and stored in history.
                    MainActivity.history.add(overlay);
                    // The index is set to the history size, one past the newest entry. After the
                    // third merge, size and historyIndex are both 3, while the new bitmap sits at
                    // index 2.
                    MainActivity.historyIndex = MainActivity.history.size();
                    System.out.println(MainActivity.historyIndex);
                    // A history entry now exists, so undo is enabled and shown at full opacity.
                    MainActivity.undoButton.setEnabled(true);
                    MainActivity.undoButton.setAlpha(1.0F);
                    // The container is emptied and MainActivity.dotsView added back below, so the
                    // next stroke starts on a fresh layer.
                    MainActivity.dotsLayoutView.removeAllViews();
                    // Stamping is switched on after every successful merge.
                    MainActivity.dotsEnabled = true;
                    // Clears the stamp view's stamps so the stamps just baked in are not drawn
                    // again over the merged image.
                    MainActivity.dotsView.clearStamps();
                    // Puts the stamp view back into the emptied container.
                    MainActivity.dotsLayoutView.addView(MainActivity.dotsView);
                }catch (Exception e){}



                // Runs whether or not the merge succeeded.
                MainActivity.dotsLayout.setVisibility(View.VISIBLE);
                break;
        }

        // A redraw is requested for every event, and each redraw also picks a new stampType for
        // the next stamp.
        invalidate();
        // Consuming every event keeps the rest of the gesture coming to this view.
        return true;
    }


    /**
     * Empties the static stamp list, which every instance shares, and requests a redraw so the
     * stamps disappear right away.
     */
    public void clearStamps() {
        stamps.clear();
        invalidate();
    }
}
