package app.gallery;

/**
 * The kind of item a thumbnail list shows; ThumbnailAdapter fills only FRAMES and ART.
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
