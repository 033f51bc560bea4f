/*
 * Lets the user pick an integer with a seek bar in a dialog and stores it as a preference. The bar
 * works in an offset range from 0 to max minus min, so the shown and saved values add min back:
 * with min 10 and max 50, the bar spans 0 to 40, and progress 15 shows and saves 25.
 * onCreateDialogView builds the view and loads the stored value. onProgressChanged snaps and
 * labels each move, and onClick saves only when the positive button is pressed.
 */
package com.bramerel.lab.photo.editor.picture.focus.filter.effects.toc.wallpaper;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.preference.DialogPreference;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bramerel.lab.photo.editor.picture.focus.filter.effects.toc.R;

public class SeekBarDialogPreference extends DialogPreference implements SeekBar.OnSeekBarChangeListener {
    public SeekBar seekBar = null;
    public TextView valueText = null;
    public View dialogView;
    public int max = 100;
    public int min = 0;
    public int step = 0;
    public String unit = null;
    public int progress = 0;

    public SeekBarDialogPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void updateProgress(){
        try{
            // getView with null arguments is called only for its side effects before the bar is
            // set; any exception, such as seekBar still being null, is swallowed, so the method
            // then does nothing.
            getView(null, null);
            seekBar.setProgress(progress);
        } catch (Exception e){}
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (DialogInterface.BUTTON_POSITIVE == which) {
            if (shouldPersist()) {
                persistInt(progress + min);
            }
        }

        super.onClick(dialog, which);
    }

    @Override
    public View onCreateDialogView() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        dialogView = inflater.inflate(R.layout.seekbardialogpreference_layout, null);

        seekBar = (SeekBar) dialogView.findViewById(R.id.seekbar);
        valueText = (TextView) dialogView.findViewById(R.id.valueText);

        // Stored values are absolute, so min is subtracted to get the bar position; a stored value
        // below min clamps to 0.
        progress = getPersistedInt(min) - min;
        if (progress < 0)
            progress = 0;

        // The bar is sized before the listener is set: setMax reports the bar's progress, which
        // would overwrite the offset.
        seekBar.setMax(max - min);
        seekBar.setOnSeekBarChangeListener(this);
        seekBar.setKeyProgressIncrement(step);
        seekBar.setProgress(progress);

        if(dialogView != null && !dialogView.isEnabled()){
            seekBar.setEnabled(false);
        }
        updateProgress();
        return dialogView;
    }

    @Override
    public void onDependencyChanged(Preference dependency,
                                    boolean disableDependent) {
        super.onDependencyChanged(dependency, disableDependent);

        // Disable movement of seek bar when dependency is false
        if (seekBar != null) {
            seekBar.setEnabled(!disableDependent);
        }
    }

    @Override
    public Object onGetDefaultValue(TypedArray a, int index) {
        // A default attribute that cannot be read as an int falls back to 10.
        return a.getInt(index, 10);
    }

    @Override
    public void onProgressChanged(SeekBar seek, int newProgress,
                                  boolean fromTouch) {
        // Snap the value to the nearest multiple of step
        if (step >= 1) {
            // With step 5, a raw position of 12 gives 12 / 5 = 2.4, which rounds to 2, so progress
            // becomes 10.
            progress = Math.round(((float) newProgress) / step) * step;
        }
        else {
            progress = newProgress;
        }
        valueText.setText(String.valueOf(progress + min)
                + (unit == null ? "" : unit));
        // The listener receives the offset progress, without min added.
        callChangeListener(progress);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seek) {
    }

    @Override
    public void onSetInitialValue(boolean restore, Object defaultValue) {
        // When restoring, the current progress is the fallback if nothing is stored; otherwise the
        // default is saved, falling back to 0 if it is not an Integer.
        if (restore)
            progress = getPersistedInt(progress);
        else {
            int temp = 0;
            try {
                temp = (Integer) defaultValue;
            }
            catch (Exception ex) {}
            persistInt(temp);
            progress = temp;
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seek) {
        setSummary(String.valueOf(seek.getProgress()));
        notifyChanged();
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        if (seekBar != null) {
            seekBar.setEnabled(enabled);
        }
    }
}
