package app.gallery;

/**
 * ItemClickListener and ThumbnailAdapter switch on ordinals, so reordering these constants changes
 * behavior.
 */
public enum ItemType {
    FRAMES,
    EFFECT_COLOR,
    STICKERS,
    SHADERS,
    GREETINGS,
    FAV_FRAMES,
    FAV_GREETINGS,
    ART
}
