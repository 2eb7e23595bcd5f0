/*
 * Picasso load callback for sub-category rows: when an image fails to load, it makes the held
 * row's image invisible, and a successful load changes nothing.
 */
package app.ui.adapters;

import android.view.View;

import com.squareup.picasso.Callback;

public class HideOnErrorCallback implements Callback {

    public final SubCategoryAdapter.SubCategoryViewHolder holder;

    public HideOnErrorCallback(SubCategoryAdapter adapter, SubCategoryAdapter.SubCategoryViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onSuccess() {

    }

    @Override
    public void onError(Exception e) {
        holder.imageView.setVisibility(View.INVISIBLE);
    }
}
