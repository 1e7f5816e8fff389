package com.zhpan.bannerview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.zhpan.bannerview.a.b_2;
import com.zhpan.bannerview.c.c_2;
import com.zhpan.bannerview.indicator.IIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for BannerViewPager 2.x (com.github.zhpanvip:bannerviewpager is not served; see README
 * "Stand-ins"), with the members the app calls under their obfuscated names. It pages through the
 * list with a ViewPager whose pages the holder creator's holders inflate and bind, reports page
 * clicks, feeds the indicator (shown at the bottom centre) and, between {@link #b()} and {@link #c()},
 * turns the page every interval.
 */
public class BannerViewPager<T, VH extends b_2<T>> extends FrameLayout {

    /** Page click listener (obfuscated {@code BannerViewPager.a_2}). */
    public interface a_2 {
        void a(int position);
    }

    /**
     * The interval is fixed here, because the library's setter for the page interval is absent.
     */
    private static final int INTERVAL_MS = 3000;

    private final ViewPager viewPager;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<T> items = new ArrayList<>();
    private com.zhpan.bannerview.a.a_2<VH> holderCreator;
    private a_2 clickListener;
    private IIndicator indicator;
    private int cornerRadius;
    private int indicatorGravity;
    private int indicatorStyle;
    private int indicatorVisibility = VISIBLE;
    private final int[] indicatorMargins = new int[4];
    private boolean looping;

    private final Runnable nextPage = new Runnable() {
        @Override
        public void run() {
            if (looping && items.size() > 1) {
                // From the last page this scrolls back across all pages to the first, whereas the
                // library can loop on in one direction.
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % items.size(), true);
                handler.postDelayed(this, INTERVAL_MS);
            }
        }
    };

    public BannerViewPager(Context context) {
        this(context, null);
    }

    public BannerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        viewPager.setId(View.generateViewId());
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (indicator != null) {
                    indicator.onPageSelected(position);
                }
            }
        });
    }

    /** Round corner radius in pixels. */
    public BannerViewPager<T, VH> a(int radius) {
        this.cornerRadius = radius;
        return this;
    }

    public BannerViewPager<T, VH> a(a_2 listener) {
        this.clickListener = listener;
        return this;
    }

    /** The indicator; a view is shown over the pages. */
    public BannerViewPager<T, VH> a(IIndicator indicator) {
        if (this.indicator instanceof View) {
            removeView((View) this.indicator);
        }
        this.indicator = indicator;
        if (indicator instanceof View) {
            addView((View) indicator, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                    Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        }
        return this;
    }

    /** Indicator gravity (0: centre). */
    public BannerViewPager<T, VH> c(int gravity) {
        // The gravity is only stored: the indicator stays at the bottom centre whatever it is,
        // unlike the library.
        this.indicatorGravity = gravity;
        return this;
    }

    /** Indicator style (0: the indicator draws itself). */
    public BannerViewPager<T, VH> d(int style) {
        // The style is only stored and never changes how the indicator is drawn.
        this.indicatorStyle = style;
        return this;
    }

    /** Indicator visibility, a View visibility constant. */
    public BannerViewPager<T, VH> b(int visibility) {
        this.indicatorVisibility = visibility;
        return this;
    }

    /** Indicator margins in pixels: left, top, right, bottom. */
    public BannerViewPager<T, VH> a(int left, int top, int right, int bottom) {
        indicatorMargins[0] = left;
        indicatorMargins[1] = top;
        indicatorMargins[2] = right;
        indicatorMargins[3] = bottom;
        return this;
    }

    public BannerViewPager<T, VH> a(com.zhpan.bannerview.a.a_2<VH> creator) {
        this.holderCreator = creator;
        return this;
    }

    /** Creates the banner over the list. */
    public void a(List<T> list) {
        items.clear();
        if (list != null) {
            items.addAll(list);
        }
        if (cornerRadius > 0) {
            new c_2(this).a(cornerRadius);
        }
        if (indicator instanceof View) {
            View view = (View) indicator;
            LayoutParams params = (LayoutParams) view.getLayoutParams();
            params.setMargins(indicatorMargins[0], indicatorMargins[1], indicatorMargins[2], indicatorMargins[3]);
            view.setLayoutParams(params);
            view.setVisibility(items.size() > 1 ? indicatorVisibility : GONE);
        }
        if (indicator != null) {
            indicator.setPageSize(items.size());
            indicator.onPageSelected(0);
        }
        viewPager.setAdapter(new BannerAdapter());
        // Turning always starts on create, as the library's default auto play does; with one page
        // or none, nextPage does nothing and does not post itself again.
        b();
    }

    /** Starts turning the pages. */
    public void b() {
        handler.removeCallbacks(nextPage);
        looping = true;
        handler.postDelayed(nextPage, INTERVAL_MS);
    }

    /** Stops turning the pages. */
    public void c() {
        looping = false;
        handler.removeCallbacks(nextPage);
    }

    @Override
    protected void onDetachedFromWindow() {
        c();
        super.onDetachedFromWindow();
    }

    private class BannerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, final int position) {
            VH holder = holderCreator.a();
            View page = LayoutInflater.from(container.getContext()).inflate(holder.a(), container, false);
            holder.a(page, items.get(position), position, items.size());
            page.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) {
                        clickListener.a(position);
                    }
                }
            });
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }
    }
}
