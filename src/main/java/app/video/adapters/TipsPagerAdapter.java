/*
 * Pages through a list of tips in a ViewPager. Each page is inflated fresh from layoutId when the
 * pager asks for it, then added to the container and returned as the page's key object. It is
 * removed again when the pager drops it.
 */
package app.video.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import app.video.model.TipsResponse;

import com.galrovio.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * One page a tip: its title, its image and its text.
 */
public class TipsPagerAdapter extends PagerAdapter {

    public final Context context;
    public final int layoutId;
    public final ArrayList<TipsResponse.TipItem> tips;

    public TipsPagerAdapter(Context context, int layoutId, ArrayList<TipsResponse.TipItem> tips) {
        this.context = context;
        this.layoutId = layoutId;
        this.tips = tips;
    }

    @Override
    public int getCount() {
        return tips.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Holds because instantiateItem returns the page view itself as the key object.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        TipsResponse.TipItem tip = tips.get(position);
        View page = LayoutInflater.from(context).inflate(layoutId, container, false);
        ((TextView) page.findViewById(R.id.txtTipTitle)).setText(tip.title);
        ((TextView) page.findViewById(R.id.txtTipDescription)).setText(tip.description);
        ImageView imageView = page.findViewById(R.id.imgTip);
        // A tip with a null or empty URL hides the image view instead of leaving an empty gap;
        // pages are never reused, so nothing has to undo the hiding.
        if (tip.imageUrl == null || tip.imageUrl.isEmpty())
            imageView.setVisibility(View.GONE);
        else
            Picasso.get().load(tip.imageUrl).into(imageView);
        // PagerAdapter does not attach the returned object itself, so the page must be added here.
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the same view instantiateItem added, reached through its key object.
        container.removeView((View) object);
    }
}
