/*
 * RecyclerView adapter that shows square thumbnails for either frames or art, each drawn over one
 * shared background bitmap. FRAMES reads resource ids from the list given to the first constructor
 * and ART from the array given to the second; every other type yields no rows. The selected
 * position shows the selection button and overlay. When a thumbnail is tapped, ItemClickListener
 * updates selectedIndex and the whole list redraws.
 */
package app.gallery;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import com.bramerel.lab.photo.editor.picture.focus.filter.effects.toc.R;

import java.util.ArrayList;

public class ThumbnailAdapter extends RecyclerView.Adapter {
    public Bitmap background;
    public Context context;
    public LayoutInflater inflater;
    public ItemType type;
    /**
     * Filled only by the array constructor and read only for ART.
     */
    public Integer[] ids;
    /**
     * Filled only by the list constructor and read only for FRAMES, so a FRAMES adapter needs the
     * list constructor.
     */
    public ArrayList<Integer> items;
    /**
     * Screen metrics used to size each thumbnail as a share of the display width.
     */
    public DisplayMetrics metrics;
    /**
     * Position highlighted when rows bind. ItemClickListener writes it on tap, and a value outside
     * the data highlights nothing.
     */
    public int selectedIndex = 0;

    /**
     * Taps on FRAMES and ART rows cast context to this interface, so the context passed in must
     * implement it.
     */
    public interface ItemActionListener {
        void onArtSelected(int position);

        void onFrameSelected(int position);
    }

    public class ThumbnailViewHolder extends RecyclerView.ViewHolder {
        public final ImageView background;
        public final ImageButton selectionButton;
        public final ImageView thumbnail;
        public final ImageView overlay;

        public ThumbnailViewHolder(View view) {
            super(view);
            this.thumbnail = (ImageView) view.findViewById(R.id.iv_recycle);
            this.overlay = (ImageView) view.findViewById(R.id.iv_recycle2);
            this.background = (ImageView) view.findViewById(R.id.background);
            this.selectionButton = (ImageButton) view.findViewById(R.id.selection);
        }
    }

    /**
     * For FRAMES; items must not be null, since its size is printed here.
     */
    public ThumbnailAdapter(Context context, ArrayList<Integer> items, ItemType type, int selectedIndex, Bitmap background) {
        this.items = items;
        System.out.println(items.size());
        this.type = type;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.background = background;
        this.metrics = context.getResources().getDisplayMetrics();
        this.selectedIndex = selectedIndex;
    }

    public ThumbnailAdapter(Context context, Integer[] ids, ItemType type, int selectedIndex, Bitmap background) {
        this.ids = ids;
        this.type = type;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.background = background;
        this.metrics = context.getResources().getDisplayMetrics();
        this.selectedIndex = selectedIndex;
    }

    @Override
    public int getItemCount() {
        // Rows come from the source that matches type; other types show an empty list.
        if (this.type == ItemType.FRAMES) {
            return this.items.size();
        }
        if (this.type != ItemType.ART) {
            return 0;
        }
        return this.ids.length;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ThumbnailViewHolder(this.inflater.inflate(R.layout.bg_recycle, null));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        ThumbnailViewHolder viewHolder = (ThumbnailViewHolder) holder;
        // art thumbnails take a sixth of the screen width, frames a quarter
        if (this.type != ItemType.FRAMES) {
            if (this.type == ItemType.ART) {
                // Glide loads the Integer as an Android resource id.
                Glide.with(this.context).load(this.ids[position]).into(viewHolder.thumbnail);
                // Both visibility states are set on every bind because recycled holders keep
                // whatever the last position left.
                if (this.selectedIndex == position) {
                    viewHolder.selectionButton.setVisibility(View.VISIBLE);
                    viewHolder.overlay.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.selectionButton.setVisibility(View.INVISIBLE);
                    viewHolder.overlay.setVisibility(View.INVISIBLE);
                }
                // Sizes are reapplied on each bind. With a 1080 px width, art squares are 1080 / 6
                // = 180 px and frames are 1080 / 4 = 270 px, and integer division drops any
                // remainder.
                viewHolder.thumbnail.getLayoutParams().width = this.metrics.widthPixels / 6;
                viewHolder.thumbnail.getLayoutParams().height = this.metrics.widthPixels / 6;
                viewHolder.overlay.getLayoutParams().width = this.metrics.widthPixels / 6;
                viewHolder.overlay.getLayoutParams().height = this.metrics.widthPixels / 6;
                viewHolder.background.getLayoutParams().width = this.metrics.widthPixels / 6;
                viewHolder.background.getLayoutParams().height = this.metrics.widthPixels / 6;
            }
        } else {
            Glide.with(this.context).load(this.items.get(position)).into(viewHolder.thumbnail);
            if (this.selectedIndex == position) {
                viewHolder.selectionButton.setVisibility(View.VISIBLE);
                viewHolder.overlay.setVisibility(View.VISIBLE);
            } else {
                viewHolder.selectionButton.setVisibility(View.INVISIBLE);
                viewHolder.overlay.setVisibility(View.INVISIBLE);
            }
            viewHolder.thumbnail.getLayoutParams().width = this.metrics.widthPixels / 4;
            viewHolder.thumbnail.getLayoutParams().height = this.metrics.widthPixels / 4;
            viewHolder.overlay.getLayoutParams().width = this.metrics.widthPixels / 4;
            viewHolder.overlay.getLayoutParams().height = this.metrics.widthPixels / 4;
            viewHolder.background.getLayoutParams().width = this.metrics.widthPixels / 4;
            viewHolder.background.getLayoutParams().height = this.metrics.widthPixels / 4;
        }
        // Every row shows the same bitmap behind its thumbnail.
        viewHolder.background.setImageBitmap(this.background);
        // The listener captures this bind's position; notifyDataSetChanged after a tap rebinds the
        // rows, so positions stay current.
        viewHolder.thumbnail.setOnClickListener(new ItemClickListener(this, position));
    }
}
