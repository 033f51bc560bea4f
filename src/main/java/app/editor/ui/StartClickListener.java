/*
 * On tap, shows a progress indicator through AdHelper. After 1500 ms it runs a
 * LaunchAfterAdRunnable aimed at Pick_Image.
 */
package app.editor.ui;

import android.os.Handler;
import android.view.View;

import app.ads.AdHelper;
import app.ads.LaunchAfterAdRunnable;

import com.bramerel.lab.photo.editor.picture.focus.filter.effects.toc.Pick_Image;
import com.bramerel.lab.photo.editor.picture.focus.filter.effects.toc.StartActivity;

public class StartClickListener implements View.OnClickListener {
    public final StartActivity activity;
    public StartClickListener(StartActivity startActivity) {
        this.activity = startActivity;
    }

    @Override
    public void onClick(View v) {
        AdHelper.showProgress(activity);
        // The no-argument Handler binds to the calling thread's Looper, which for a click is the
        // main thread.
        new Handler().postDelayed(new LaunchAfterAdRunnable(activity,Pick_Image.class), 1500);
    }
}
