/*
 * Handles a tap on one list row. It stores the tapped position as the adapter's selection and
 * applies the matching shader only in SHADERS mode; in any other mode only the selection changes.
 * It then rebinds all rows.
 */
package app.editor.ui;

import android.view.View;

public class ItemClickListener implements View.OnClickListener {
    public final ShaderAdapter adapter;
    public final int position;


    public ItemClickListener(ShaderAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        adapter.selectedPosition = position;
        switch (adapter.mode) {
            case SHADERS:
                adapter.activity.applyShader(position);
                break;
        }
        adapter.notifyDataSetChanged();
    }
}
