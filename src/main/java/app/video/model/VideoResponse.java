/*
 * Gson target shared by two endpoints. Each reply fills only one of its two lists, and both start
 * empty, so the unused one is never null. The nested VideoItem is a different class from
 * app.video.model.video.VideoItem, which is why videos names that class in full.
 */
package app.video.model;

import java.util.ArrayList;

/**
 * The server's answer with videos: data holds the video sub-categories of ApiService.getVideos,
 * videos the page of videos of ApiService.getVideoPage.
 */
public class VideoResponse {

    public String status;
    public String message;
    public ArrayList<VideoItem> data = new ArrayList<>();
    public ArrayList<app.video.model.video.VideoItem> videos = new ArrayList<>();

    public static class VideoItem {
        public String id;
        public String name;
        public String image;
        public String query;
        public String catId;

        public VideoItem(String id, String name, String image, String query, String catId) {
            this.id = id;
            this.name = name;
            this.image = image;
            this.query = query;
            this.catId = catId;
        }
    }
}
