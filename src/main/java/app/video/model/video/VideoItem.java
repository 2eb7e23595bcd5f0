/*
 * Plain fields of one listed video, filled by Gson and null when absent.
 */
package app.video.model.video;

/**
 * One YouTube video of a list page.
 */
public class VideoItem {
    public String videoId;
    public String title;
    public String description;
}
