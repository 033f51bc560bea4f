/*
 * Shows a fixed image and caption inside a preference row. Callers set imageRes and text, and each
 * bind looks up the two views by id and copies those values into them. Nothing is written to
 * stored preferences.
 */
package com.bramerel.lab.photo.editor.picture.focus.filter.effects.toc.wallpaper;

import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bramerel.lab.photo.editor.picture.focus.filter.effects.toc.R;

public class MyImagePreference extends Preference {
    public ImageView image;
    public TextView textView;
    public int imageRes;
    public String text;

    public MyImagePreference(Context context) {
        super(context);
    }

    public MyImagePreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyImagePreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onBindView(View view) {
        super.onBindView(view);
        image = (ImageView) view.findViewById(R.id.recommend_image);
        textView = (TextView) view.findViewById(R.id.recommend_text);
        // imageRes and text must be set before the row is bound; values changed later only show
        // after the next bind.
        image.setImageResource(imageRes);
        textView.setText(text);

    }

    @Override
    public boolean isPersistent() {
        return false;
    }

}
