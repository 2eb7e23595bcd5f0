/*
 * Copies a VideoResponse.VideoItem field for field into a stored record; catId becomes cat_id,
 * which getCatId returns. The constructor is the only place here that sets the fields.
 */
package app.video.model;

/**
 * A video sub-category kept in the local store; SubCatActivity queries it by cat_id.
 */
public class VideoRecord {

    public String id;
    public String name;
    public String image;
    public String query;
    public String cat_id;

    public VideoRecord(VideoResponse.VideoItem item) {
        id = item.id;
        name = item.name;
        image = item.image;
        query = item.query;
        cat_id = item.catId;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    public String getQuery() {
        return query;
    }

    public String getCatId() {
        return cat_id;
    }
}
