// Stand-in for CarouselView (com.jama, not served): a horizontal, page-snapping list of `size` pages, each bound by the CarouselViewListener, with a dot indicator.
package com.jama.carouselview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * show() builds the pages: with a resource id set, each page is inflated from it; without one each
 * page is an ImageView that fills the carousel. The indicator shows one dot per page.
 */
public class CarouselView extends FrameLayout {

    private final RecyclerView carouselRecyclerView;
    private final LinearLayout pageIndicatorView;
    private CarouselViewListener carouselViewListener;
    private int size;
    private int resourceId;
    private boolean hideIndicator;

    public CarouselView(@NonNull Context context) {
        this(context, null);
    }

    public CarouselView(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
        carouselRecyclerView = new RecyclerView(context);
        carouselRecyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        new PagerSnapHelper().attachToRecyclerView(carouselRecyclerView);
        addView(carouselRecyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        pageIndicatorView = new LinearLayout(context);
        pageIndicatorView.setOrientation(LinearLayout.HORIZONTAL);
        addView(pageIndicatorView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
    }

    public void setSize(int size) {
        this.size = size;
    }

    public int getSize() {
        return size;
    }

    public void setResourceId(int resourceId) {
        this.resourceId = resourceId;
    }

    public int getResourceId() {
        return resourceId;
    }

    public void setCarouselViewListener(CarouselViewListener carouselViewListener) {
        this.carouselViewListener = carouselViewListener;
    }

    public CarouselViewListener getCarouselViewListener() {
        return carouselViewListener;
    }

    public void hideIndicator(boolean hide) {
        hideIndicator = hide;
        pageIndicatorView.setVisibility(hide ? View.GONE : View.VISIBLE);
    }

    public boolean isHideIndicator() {
        return hideIndicator;
    }

    /** The list that holds the pages. */
    public RecyclerView getCarouselRecyclerView() {
        return carouselRecyclerView;
    }

    public void show() {
        carouselRecyclerView.setAdapter(new PageAdapter());
        pageIndicatorView.removeAllViews();
        for (int i = 0; i < size; i++) {
            TextView dot = new TextView(getContext());
            // Every dot looks the same and none follows the scrolled page, unlike the library's
            // indicator, which marks the current page.
            dot.setText("\u2022");
            pageIndicatorView.addView(dot);
        }
        pageIndicatorView.setVisibility(hideIndicator ? View.GONE : View.VISIBLE);
    }

    private final class PageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View page;
            if (resourceId != 0) {
                page = LayoutInflater.from(parent.getContext()).inflate(resourceId, parent, false);
            } else {
                ImageView imageView = new ImageView(parent.getContext());
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                page = imageView;
            }
            page.setLayoutParams(new RecyclerView.LayoutParams(parent.getWidth() > 0 ? parent.getWidth()
                    : ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return new RecyclerView.ViewHolder(page) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            if (carouselViewListener != null) {
                carouselViewListener.onBindView(holder.itemView, position);
            }
        }

        @Override
        public int getItemCount() {
            return size;
        }
    }
}
