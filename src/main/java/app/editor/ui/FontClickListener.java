/*
 * Handles a tap on one entry of the font list. It marks that entry as the adapter's selection and
 * turns off the sticker view's edit mode. It then gives the current text sticker the font file
 * loaded from the app assets for the same index.
 */
package app.editor.ui;

import android.graphics.Typeface;
import android.view.View;

import com.bramerel.lab.photo.editor.picture.focus.filter.effects.toc.MainActivity;

public class FontClickListener implements View.OnClickListener {
    public final MainActivity.FontAdapter fontAdapter;
    public final int index;

    public FontClickListener(MainActivity.FontAdapter fontAdapter,int index) {
        this.fontAdapter = fontAdapter;
        this.index = index;
    }

    public void onClick(View view) {
        this.fontAdapter.selectedPosition=this.index;
        // Rebinds every row so the rows can show the new selection.
        this.fontAdapter.notifyDataSetChanged();
        MainActivity.stickerView.setEditMode(false);
        // Loads assets/fonts/<name> for this index, so index must also be a valid position in
        // fontFiles.
        this.fontAdapter.mainActivity.currentTextSticker.setTypeface(Typeface.createFromAsset(this.fontAdapter.context.getAssets(),"fonts/"+this.fontAdapter.mainActivity.fontFiles[this.index]));
    }
}
