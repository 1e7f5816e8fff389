/*
 * show calls BaseWxEventList.showBigPicture with a JSON string, on a module bound to a fresh
 * activity, and returns the intent that activity started. Each picture screen is then built from
 * that intent: type 1 opens the full-screen pager at finalPosition, type 2 the captioned screen,
 * and type 3 the evaluation screen with stars and a comment. The test checks the pager, the texts,
 * and what a tap on a picture does.
 */
package com.zaltavel.component.jsapi.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.zaltavel.component.jsapi.R;
import com.zaltavel.component.jsapi.weex.BaseWxEventList;

import org.apache.weex.WXSDKInstance;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import uk.co.senab.photoview.PhotoView;

/** ShowBigPicture opens the picture screen of its type, which pages the pictures. */
@RunWith(RobolectricTestRunner.class)
public class ShowBigPictureTest {

    /**
     * Each call builds a new host activity, so getNextStartedActivity sees only the intent this
     * call started. It returns null if nothing was started.
     */
    private static Intent show(String json) {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        BaseWxEventList module = new BaseWxEventList();
        // The instance is set directly on the module's field so showBigPicture has the page's
        // activity to start from.
        module.mWXSDKInstance = new WXSDKInstance(page);
        module.showBigPicture(json);
        return shadowOf(page).getNextStartedActivity();
    }

    /**
     * Relies on the pager's child at that index being the PhotoView for that picture; children
     * exist only for pages the pager has laid out.
     */
    private static PhotoView page(ViewPager pager, int index) {
        return (PhotoView) pager.getChildAt(index);
    }

    @Test
    public void eachTypeOpensItsScreenAndATapActs() {
        // Two pictures, each with an image url and caption text, shared by all three types.
        String pictures = "\"productArray\":[{\"imgUrl\":\"file:///a.png\",\"text\":\"blue\"},{\"imgUrl\":\"file:///b.png\",\"text\":\"red\"}]";

        Intent plain = show("{\"type\":1,\"finalPosition\":1," + pictures + "}");
        ProductDetailFullScreenVpActivity full = Robolectric.buildActivity(ProductDetailFullScreenVpActivity.class, plain).setup().get();
        ViewPager banner = full.findViewById(R.id.mCbvBanner);
        assertEquals(2, banner.getAdapter().getCount());
        // finalPosition 1 selects the second of the two pictures.
        assertEquals(1, banner.getCurrentItem());
        // A tap on a picture finishes the full-screen screen.
        page(banner, 0).getOnViewTapListener().onViewTap(banner, 1, 1);
        assertTrue(full.isFinishing());

        Intent captioned = show("{\"type\":2," + pictures + "}");
        ProductDetailStandardImgActivity standard = Robolectric.buildActivity(ProductDetailStandardImgActivity.class, captioned).setup().get();
        assertEquals("blue", ((TextView) standard.findViewById(R.id.mTvProductStandardImgTitle)).getText().toString());
        // With no finalPosition the captioned screen shows the first picture: caption "blue" and
        // page info "1/2", counted from one over two pictures.
        assertEquals("1/2", ((TextView) standard.findViewById(R.id.mTvProductStandardImgPageInfo)).getText().toString());

        Intent evaluated = show("{\"type\":3,\"starCount\":\"3.0\",\"comment\":\"good\"," + pictures + "}");
        ProductDetailEvaluateFullScreenVpActivity evaluate = Robolectric.buildActivity(ProductDetailEvaluateFullScreenVpActivity.class, evaluated).setup().get();
        assertEquals("good", ((TextView) evaluate.findViewById(R.id.mTvScrEvaluateItemInfo)).getText().toString());
        // starCount arrives as the string "3.0" and shows as a rating of 3.
        assertEquals(3.0f, ((RatingBar) evaluate.findViewById(R.id.mRbScrEvaluateItemStar)).getRating(), 0.01f);
        ViewPager evaluateBanner = evaluate.findViewById(R.id.mCbvEvaluateBanner);
        // On the evaluation screen a tap hides the text panel (INVISIBLE, so it keeps its space)
        // rather than finishing.
        page(evaluateBanner, 0).getOnViewTapListener().onViewTap(evaluateBanner, 1, 1);
        assertEquals(View.INVISIBLE, evaluate.findViewById(R.id.mLlEvaluateItemContainer).getVisibility());
    }
}
