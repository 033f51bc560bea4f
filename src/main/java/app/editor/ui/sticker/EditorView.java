/*
 * Text sticker whose size and drawing both come from one StaticLayout. refresh rebuilds that
 * layout from text, textPaint and alignment, and getWidth, getHeight and drawContent only read it.
 * After changing any of those public fields, call refresh before the next draw, or the old layout
 * keeps being shown and measured; setTypeface makes the call itself.
 */
package app.editor.ui.sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.TypedValue;

/**
 * A text sticker. The text panel sets text, textPaint and alignment and then calls refresh, which
 * lays the text out again and sizes the sticker to it.
 */
public class EditorView extends Sticker {
    public CharSequence text = "";
    public final TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    public Layout.Alignment alignment = Layout.Alignment.ALIGN_NORMAL;
    public StaticLayout layout;

    public EditorView(Context context) {
        // The default size is 32 sp converted to pixels for this screen, and it is set before the
        // first refresh so the first layout already uses it.
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 32, context.getResources().getDisplayMetrics()));
        refresh();
    }

    public void refresh() {
        // The width is that of the widest paragraph, so no paragraph wraps and the sticker hugs
        // its text; empty text measures 0.
        int width = (int) Math.ceil(Layout.getDesiredWidth(text, textPaint));
        // The width is kept at least 1 so empty text still yields a layout. Multiplier 1 and extra
        // 0 give plain line spacing, and false leaves out the font padding above and below.
        layout = new StaticLayout(text, textPaint, Math.max(1, width), alignment, 1f, 0f, false);
    }

    public void setTypeface(Typeface typeface) {
        textPaint.setTypeface(typeface);
        refresh();
    }

    @Override
    public int getWidth() {
        return layout.getWidth();
    }

    @Override
    public int getHeight() {
        return layout.getHeight();
    }

    @Override
    public void drawContent(Canvas canvas) {
        layout.draw(canvas);
    }
}
