/*
 * Holds shared static state and drawable ID tables for the editor screens. It keeps the working
 * and saved bitmaps and a growing list of frame IDs. It also has fixed arrays of object, art,
 * background and texture drawables that lists and pickers read by index.
 */
package app.editor.ui;

import android.graphics.Bitmap;

import com.bramerel.lab.photo.editor.picture.focus.filter.effects.toc.R;

import java.util.ArrayList;

public class ShaderResources {
    /**
     * These bitmaps and the frame list are static, so they are shared by every screen that
     * touches them.
     */
    public static Bitmap photoBitmap;
    public static Bitmap savedBitmap;

    /**
     * Starts empty and only fills when other code adds to it; being static, entries remain for as
     * long as the class stays loaded.
     */
    public static ArrayList<Integer> frameIds = new ArrayList<>();
    /**
     * How many of backgroundIcons onCreate puts into frameIds; nothing here enforces it.
     */
    public static int frameCount = 20;


    /**
     * Holds 21 entries: no_obj1 first, then 20 art drawables that all also appear in artIcons.
     */
    public static final Integer[] objectIcons = {
            R.drawable.no_obj1, R.drawable.art0,
            R.drawable.art8, R.drawable.art10, R.drawable.art4, R.drawable.art11,
            R.drawable.art12, R.drawable.art15, R.drawable.art16, R.drawable.art18,
            R.drawable.art19, R.drawable.art23, R.drawable.art26, R.drawable.art27,
            R.drawable.art28, R.drawable.art30, R.drawable.art32, R.drawable.art33,
            R.drawable.art37, R.drawable.art38, R.drawable.art40
    };
    /**
     * Covers art0 through art40, 41 entries, with art8 to art10 placed ahead of art4 to art7.
     */
    public static final Integer[] artIcons = {
            R.drawable.art0, R.drawable.art1, R.drawable.art2, R.drawable.art3,
            R.drawable.art8, R.drawable.art9, R.drawable.art10, R.drawable.art4,
            R.drawable.art5, R.drawable.art6, R.drawable.art7, R.drawable.art11,
            R.drawable.art12, R.drawable.art13, R.drawable.art14,
            R.drawable.art15, R.drawable.art16, R.drawable.art17, R.drawable.art18,
            R.drawable.art19, R.drawable.art20, R.drawable.art21, R.drawable.art22, R.drawable.art23,
            R.drawable.art24, R.drawable.art25, R.drawable.art26, R.drawable.art27,
            R.drawable.art28, R.drawable.art29, R.drawable.art30, R.drawable.art31, R.drawable.art32,
            R.drawable.art33, R.drawable.art34, R.drawable.art35,
            R.drawable.art36, R.drawable.art37, R.drawable.art38, R.drawable.art39,
            R.drawable.art40
    };

    /**
     * Holds exactly 20 entries, the same as frameCount.
     */
    public static final Integer[] backgroundIcons = {
            R.drawable.bg89, R.drawable.bg113, R.drawable.bg91, R.drawable.bg56,
            R.drawable.bg4, R.drawable.bg65, R.drawable.bg93, R.drawable.bg5,
            R.drawable.bg104, R.drawable.bg48, R.drawable.bg53, R.drawable.bg99,
            R.drawable.bg114, R.drawable.bg27, R.drawable.bg109, R.drawable.bg97,
            R.drawable.bg108, R.drawable.bg111, R.drawable.bg92, R.drawable.bg1
    };

    /**
     * Declared as int[] rather than Integer[], so it can go straight to ShaderAdapter's int[]
     * constructor; it holds 13 entries.
     */
    public static int[] textureIcons = {R.drawable.t19, R.drawable.t20, R.drawable.t21, R.drawable.t22,
            R.drawable.t25, R.drawable.t44, R.drawable.t45, R.drawable.t26, R.drawable.t27,
            R.drawable.t28, R.drawable.t34, R.drawable.t35,
            R.drawable.t30};

}
