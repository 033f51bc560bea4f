/*
 * Shows a horizontal-style grid of drawable previews whose resource IDs come from the constructor
 * array, one row per ID. In SHADERS mode the row equal to selectedPosition shows its select button
 * and overlay. A tap goes through ItemClickListener, which updates selectedPosition, may call back
 * into MainActivity and triggers a full rebind. Each view holder is sized from the screen width
 * when it is created.
 */
package app.editor.ui;

import android.annotation.SuppressLint;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.gallery.ItemType;

import com.bramerel.lab.photo.editor.picture.focus.filter.effects.toc.MainActivity;
import com.bramerel.lab.photo.editor.picture.focus.filter.effects.toc.R;

import com.bumptech.glide.Glide;

public class ShaderAdapter extends RecyclerView.Adapter {
    public LayoutInflater inflater;

    /**
     * Starts at 100, so with 100 or fewer items no row is marked selected until the first tap.
     */
    public int selectedPosition = 100;
    public MainActivity activity;

    public ItemType mode;

    public int[] ids; // drawable resource IDs of the items
    public ShaderAdapter(MainActivity activity, int[] ids, ItemType mode) {
        this.mode = mode;
        this.activity = activity;

        this.inflater = LayoutInflater.from(activity);
        this.ids=ids;

    }

    @Override
    public int getItemCount() {
        return ids.length;
    }


    @Override
    public void onBindViewHolder( RecyclerView.ViewHolder holder,
                                 final @SuppressLint("RecyclerView") int position) {
        final ShaderViewHolder viewHolder = (ShaderViewHolder) holder;
        // Only SHADERS mode touches the marker visibility; other modes leave it as the holder
        // already had it.
        switch (mode) {
            case SHADERS:
                if (selectedPosition == position) {
                    viewHolder.selectButton.setVisibility(View.VISIBLE);
                    viewHolder.overlay.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.selectButton.setVisibility(View.INVISIBLE);
                    viewHolder.overlay.setVisibility(View.INVISIBLE);
                }
                break;
        }

        // Glide loads the drawable by resource ID asynchronously into the preview.
        Glide.with(activity).load(ids[position]).into(viewHolder.preview);
        // A fresh listener is attached on each bind so it carries the position this holder
        // currently shows.
        viewHolder.preview.setOnClickListener(new ItemClickListener(this, position));

    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,final int viewType) {
        // Inflated with no parent, so layout_ attributes on the item's root element are not
        // applied.
        return new ShaderViewHolder(inflater.inflate(R.layout.shaders_item, null));
    }

    public class ShaderViewHolder extends RecyclerView.ViewHolder {
        public final ImageView preview;
        public final ImageView overlay;
        public final ImageButton selectButton;

        public ShaderViewHolder(View view) {
            super(view);
            this.preview = (ImageView) view.findViewById(R.id.iv_recycle);
            this.overlay = (ImageView) view.findViewById(R.id.iv_recycle2);
            this.selectButton = (ImageButton) view.findViewById(R.id.selection);

            // Makes the preview and overlay squares one fifth of the screen width, e.g. 1080 px
            // wide gives 216 by 216 px.
            DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
            preview.getLayoutParams().width = metrics.widthPixels /  5;
            preview.getLayoutParams().height = metrics.widthPixels/ 5;
            overlay.getLayoutParams().width = metrics.widthPixels / 5;
            overlay.getLayoutParams().height = metrics.widthPixels / 5;

        }
    }

    /**
     * Declares one applyShader(position) method, the same shape as the MainActivity call made on a
     * tap.
     */
    public interface Callback {
        void applyShader(int position);
    }
}
