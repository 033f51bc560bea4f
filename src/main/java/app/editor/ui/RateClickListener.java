/*
 * Click handler that opens a store page through an ACTION_VIEW intent started from the held
 * StartActivity. The app id in the link is read from that activity on every click, so the activity
 * is the only thing kept.
 */
package app.editor.ui;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.bramerel.lab.photo.editor.picture.focus.filter.effects.toc.StartActivity;

public class RateClickListener implements View.OnClickListener {
    public final StartActivity activity;
    public RateClickListener(StartActivity startActivity) {
        this.activity = startActivity;
    }

    @Override
    public void onClick(View v) {
        // Opens this app's own page in the store, built from the installed package name.
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + activity.getPackageName())));
    }
}
