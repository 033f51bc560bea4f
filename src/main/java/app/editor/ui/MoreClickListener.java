/*
 * Click handler that opens a store page listing a developer's apps, using an ACTION_VIEW intent
 * started from the StartActivity passed in. That activity is fixed at construction and is only
 * used to start the intent.
 */
package app.editor.ui;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.bramerel.lab.photo.editor.picture.focus.filter.effects.toc.StartActivity;

public class MoreClickListener implements View.OnClickListener {
    public final StartActivity activity;
    public MoreClickListener(StartActivity startActivity) {
        this.activity = startActivity;
    }

    @Override
    public void onClick(View v) {
        // Opens the store's list of this developer's apps.
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=YOUR_DEVELOPER_NAME")));
    }
}
