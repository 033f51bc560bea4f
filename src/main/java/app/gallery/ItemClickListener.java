package app.gallery;

import android.view.View;

/**
 * Click handler bound to one adapter position. For FRAMES and ART the adapter's context must
 * implement ItemActionListener.
 */
public class ItemClickListener implements View.OnClickListener {
    public final ThumbnailAdapter adapter;
    public final int position;

    public ItemClickListener(ThumbnailAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        this.adapter.selectedIndex = this.position;
        // Only FRAMES and ART report the selection to the hosting context; other types only record
        // it and redraw.
        if (this.adapter.type == ItemType.FRAMES) {
            ((ThumbnailAdapter.ItemActionListener) this.adapter.context).onFrameSelected(this.position);
        } else if (this.adapter.type == ItemType.ART) {
            ((ThumbnailAdapter.ItemActionListener) this.adapter.context).onArtSelected(this.position);
        }
        this.adapter.notifyDataSetChanged();
    }
}
