/*
 * A small replacement of the FeatureCoverFlow widget (it.moondroid.coverflow) for this project,
 * written from its callers here (TemplateDetail's video gallery, and AutoPagingViewPager, which
 * extends it). No registry serves the library. It is a ViewPager that also takes an
 * android.widget.Adapter: setAdapter(Adapter) wraps it in a PagerAdapter whose pages are the
 * Adapter's views, so the same layout slot can hold this class or an AutoPagingViewPager.
 */
package it.moondroid.coverflow.components.ui.containers;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;

public class FeatureCoverFlow extends ViewPager {

    public FeatureCoverFlow(Context context) {
        super(context);
    }

    public FeatureCoverFlow(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(Adapter adapter) {
        // The Adapter's pages are laid out flat in a plain ViewPager, with none of the library's
        // cover-flow rotation or scaling of the pages beside the centre one.
        setAdapter(new AdapterPages(adapter));
    }

    /**
     * Asks the Adapter for the view of each page as the pager needs it.
     */
    private static class AdapterPages extends PagerAdapter {

        private final Adapter mAdapter;

        AdapterPages(Adapter adapter) {
            mAdapter = adapter;
        }

        @Override
        public int getCount() {
            return mAdapter.getCount();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View page = mAdapter.getView(position, null, container);
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }
}
