// Stand-in for the XBanner library (not served by any registry here): a banner that makes one
// ImageView a model, has the adapter fill each, shows one at a time and turns to the next every
// few seconds.
package com.stx.xhb.androidx;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.stx.xhb.androidx.transformers.Transformer;

import java.util.ArrayList;
import java.util.List;

public class XBanner extends FrameLayout {

    private static final long TURN_MILLIS = 5000;

    private List<?> models = new ArrayList<>();
    private BannerAdapter adapter;
    private int current;

    private final Runnable turn = new Runnable() {
        @Override
        public void run() {
            showPage((current + 1) % getChildCount());
            postDelayed(this, TURN_MILLIS);
        }
    };

    public interface BannerAdapter {
        void loadBanner(XBanner banner, Object model, View view, int position);
    }

    public XBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** tips, the pages' captions, are not shown by this stand-in. */
    public void setData(List<?> models, List<String> tips) {
        this.models = models;
        makePages();
    }

    public void setmAdapter(BannerAdapter adapter) {
        this.adapter = adapter;
        makePages();
    }

    /**
     * This stub ignores the transformer and pages only switch visibility, whereas the XBanner
     * library applies the transformer to its page-turn animation.
     */
    public void setPageTransformer(Transformer transformer) {
    }

    private void makePages() {
        removeCallbacks(turn);
        removeAllViews();
        for (int i = 0; i < models.size(); i++) {
            ImageView page = new ImageView(getContext());
            page.setScaleType(ImageView.ScaleType.FIT_XY);
            if (adapter != null) {
                adapter.loadBanner(this, models.get(i), page, i);
            }
            addView(page, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        }
        showPage(0);
        if (getChildCount() > 1) {
            postDelayed(turn, TURN_MILLIS);
        }
    }

    private void showPage(int position) {
        current = position;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setVisibility(i == position ? VISIBLE : GONE);
        }
    }
}
