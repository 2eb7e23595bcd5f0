/*
 * Binds a list of sub-category items to cards inflated from layoutId. Each card shows the item's
 * name and image, and a click starts VideoListActivity with the item's query, name and id plus the
 * adapter's catId. The list is kept as the same object the caller passed in, so the caller's later
 * changes show after a notify call.
 */
package app.video.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.video.model.VideoResponse;

import com.galrovio.R;
import com.galrovio.VideoListActivity;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * Video sub-category cards; a click opens the videos of that sub-category.
 */
public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.CategoryViewHolder> {

    public final Context context;
    public final int layoutId;
    public final ArrayList<VideoResponse.VideoItem> items;
    /**
     * The category shared by every card, sent as cat_id next to each item's own subcat_id.
     */
    public final String catId;

    public CategoryAdapter(Context context, int layoutId, ArrayList<VideoResponse.VideoItem> items, String catId) {
        this.context = context;
        this.layoutId = layoutId;
        this.items = items;
        this.catId = catId;
    }

    @Override
    public CategoryViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new CategoryViewHolder(LayoutInflater.from(context).inflate(layoutId, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(CategoryViewHolder holder, int position) {
        // Final so the click listener below can capture it; each rebind sets a new listener, so a
        // recycled card never opens the item it showed before.
        final VideoResponse.VideoItem item = items.get(position);
        holder.nameView.setText(item.name);
        // With no image Picasso loads nothing and shows the placeholder, also on a recycled row.
        String image = item.image == null || item.image.isEmpty() ? null : item.image;
        Picasso.get().load(image).placeholder(R.drawable.video_placeholder).into(holder.imageView);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // These extras are the ones VideoListActivity.onCreate reads: search_query,
                // cat_name, cat_id and subcat_id, with cat_name taken from the item's name.
                Intent intent = new Intent(context, VideoListActivity.class);
                intent.putExtra("search_query", item.query);
                intent.putExtra("cat_name", item.name);
                intent.putExtra("cat_id", catId);
                intent.putExtra("subcat_id", item.id);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Finds the card's views once, when it is inflated, so binding needs no findViewById.
     */
    public static class CategoryViewHolder extends RecyclerView.ViewHolder {
        public final TextView nameView;
        public final ImageView imageView;

        public CategoryViewHolder(View view) {
            super(view);
            nameView = view.findViewById(R.id.txtCategoryName);
            imageView = view.findViewById(R.id.imgCategory);
        }
    }
}
