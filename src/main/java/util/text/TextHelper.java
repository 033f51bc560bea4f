package util.text;

/**
 * Starts the builders that the log and summary lines are put together with.
 */
public class TextHelper {
    public static StringBuilder newBuilder(String start) {
        return new StringBuilder(start);
    }
}
