/*
 * Gson target for the tip-category reply; data starts as an empty list and imageUrl as an empty
 * string, so fields the JSON leaves out do not read as null.
 */
package app.video.model;

import java.util.ArrayList;

/**
 * The server's answer to ApiService.getTipCategories: status "1" on success, else message says why.
 */
public class SubCategoryResponse {

    public String status;
    public String message;
    public ArrayList<SubCategoryItem> data = new ArrayList<>();

    public static class SubCategoryItem {
        public String id;
        public String title;
        public String keyword;
        public String imageUrl = "";
    }
}
