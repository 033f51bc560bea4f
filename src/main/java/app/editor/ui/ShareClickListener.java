/*
 * On tap, builds a plain-text share message containing a store link for the running package name.
 * It opens the system chooser so the user picks the app that sends it.
 */
package app.editor.ui;

import android.content.Intent;
import android.view.View;

import com.bramerel.lab.photo.editor.picture.focus.filter.effects.toc.StartActivity;

public class ShareClickListener implements View.OnClickListener {
    public final StartActivity activity;
    public ShareClickListener(StartActivity startActivity) {
        this.activity = startActivity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_TEXT, "Photo Lab free at :\n\nhttps://play.google.com/store/apps/details?id=" + activity.getPackageName());
        intent.setType("text/plain");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // The chooser, titled "send", makes the system ask each time instead of using a default
        // handler.
        activity.startActivity(Intent.createChooser(intent, "send"));
    }
}
