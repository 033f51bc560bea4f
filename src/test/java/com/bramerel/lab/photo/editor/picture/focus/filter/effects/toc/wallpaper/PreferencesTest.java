/*
 * Robolectric tests for SeekBarDialogPreference and MyImagePreference, placed on a
 * PreferenceScreen inside a bare PreferenceActivity. Each seek-bar test first stores a value under
 * "speed". It then builds the preference, opens its dialog by clicking the screen's last row, and
 * idles the main looper so the dialog is showing. The assertions show that the bar works in
 * offsets from min, while the label and the stored value add min back.
 */
package com.bramerel.lab.photo.editor.picture.focus.filter.effects.toc.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;
import android.widget.ImageView;
import android.widget.TextView;
import android.view.View;

import com.bramerel.lab.photo.editor.picture.focus.filter.effects.toc.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PreferencesTest {
    PreferenceActivity activity;

    /**
     * An empty subclass, so Robolectric has a concrete activity to build.
     */
    public static class SettingsActivity extends PreferenceActivity {
    }
    PreferenceScreen screen;

    @Before
    public void openScreen() {
        activity = Robolectric.setupActivity(SettingsActivity.class);
        screen = activity.getPreferenceManager().createPreferenceScreen(activity);
        activity.setPreferenceScreen(screen);
    }

    SeekBarDialogPreference seekBarPreference(int min, int max, int step, int stored) {
        // The value is committed before the preference exists, so the dialog finds it when opened.
        activity.getPreferenceManager().getSharedPreferences().edit().putInt("speed", stored).commit();
        SeekBarDialogPreference preference = new SeekBarDialogPreference(activity, Robolectric.buildAttributeSet().build());
        preference.setKey("speed");
        preference.min = min;
        preference.max = max;
        preference.step = step;
        preference.unit = " px";
        screen.addPreference(preference);
        return preference;
    }

    AlertDialog open(SeekBarDialogPreference preference) {
        // The preference just added is the last row. Parent and view are passed as null.
        screen.onItemClick(null, null, screen.getPreferenceCount() - 1, 0);
        // Runs the posted work so the dialog is up before getLatestDialog.
        shadowOf(Looper.getMainLooper()).idle();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    int stored() {
        return activity.getPreferenceManager().getSharedPreferences().getInt("speed", -1);
    }

    @Test
    public void seekBarShowsTheStoredOffsetAndStoresOffsetPlusMin() {
        SeekBarDialogPreference preference = seekBarPreference(5, 20, 0, 12);
        AlertDialog dialog = open(preference);
        // With min 5 and max 20, the bar runs 0 to 15. Stored 12 shows as offset 7.
        assertEquals(15, preference.seekBar.getMax());
        assertEquals(7, preference.seekBar.getProgress());
        assertEquals("12 px", preference.valueText.getText().toString());
        // With step 0 there is no snapping: offset 10 plus min 5 is shown as 15.
        preference.seekBar.setProgress(10);
        assertEquals("15 px", preference.valueText.getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(15, stored());
    }

    @Test
    public void seekBarClampsBelowMinAndSnapsToStep() {
        SeekBarDialogPreference preference = seekBarPreference(5, 50, 5, 2);
        AlertDialog dialog = open(preference);
        // Stored 2 is below min 5, so the offset is clamped to 0.
        assertEquals(0, preference.seekBar.getProgress());
        preference.seekBar.setProgress(13);
        // With step 5, offset 13 snaps to 15, and the label reads 15 + 5 = 20.
        assertEquals(15, preference.progress);
        assertEquals("20 px", preference.valueText.getText().toString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Cancelling leaves the earlier value of 2 untouched.
        assertEquals(2, stored());
    }

    @Test
    public void imagePreferenceBindsItsPictureAndTextAndStoresNothing() {
        MyImagePreference preference = new MyImagePreference(activity);
        preference.setKey("recommend");
        preference.setLayoutResource(R.layout.image_preference);
        // A default value is set, yet the last assertion shows that nothing is written under
        // "recommend".
        preference.setDefaultValue("stored?");
        preference.imageRes = R.drawable.art0;
        preference.text = "Try the stamp brush";
        screen.addPreference(preference);
        // Binds a fresh row from image_preference, with no view to reuse.
        View row = preference.getView(null, null);
        assertEquals("Try the stamp brush", ((TextView) row.findViewById(R.id.recommend_text)).getText().toString());
        // The shadow reports which resource the drawable was built from.
        assertEquals(R.drawable.art0, shadowOf(((ImageView) row.findViewById(R.id.recommend_image)).getDrawable()).getCreatedFromResId());
        assertFalse(activity.getPreferenceManager().getSharedPreferences().contains("recommend"));
    }
}
