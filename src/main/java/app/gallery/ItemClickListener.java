package app.gallery;

import android.view.View;

/**
 * Click handler bound to one adapter position. For FRAMES and ART the adapter's context must
 * implement ItemActionListener.
 */
public class ItemClickListener implements View.OnClickListener {
    public final ThumbnailAdapter adapter;
    public final int position;

    public ItemClickListener(ThumbnailAdapter thumbnailAdapter, int i) {
        this.adapter = thumbnailAdapter;
        this.position = i;
    }

    @Override
    public void onClick(View view) {
        this.adapter.selectedIndex = this.position;
        // Ordinal 0 is FRAMES and 7 is ART; other types only record the selection and redraw.
        int ordinal = this.adapter.type.ordinal();
        // the hosting context receives the selection callback
        if (ordinal == 0) {
            ((ThumbnailAdapter.ItemActionListener) this.adapter.context).onFrameSelected(this.position);
        } else if (ordinal == 7) {
            ((ThumbnailAdapter.ItemActionListener) this.adapter.context).onArtSelected(this.position);
        }
        this.adapter.notifyDataSetChanged();
    }
}
