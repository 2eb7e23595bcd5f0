/*
 * Gson target for the tips reply, with the same status and message pair as the other replies; a
 * data list or image URL absent from the JSON keeps its empty default.
 */
package app.video.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The server's answer to ApiService.getTips. A TipItem is Serializable, since a list of tips
 * travels to TipsDetailsActivity in an Intent.
 */
public class TipsResponse {

    public String status;
    public String message;
    public ArrayList<TipItem> data = new ArrayList<>();

    public static class TipItem implements Serializable {
        public String title;
        public String imageUrl = "";
        public String description;
    }
}
