/*
 * Opens a full-screen image viewer from a JSON payload sent by the web page. doEvent reads the
 * start index, star count, comment, viewer type and image entries into fields. openActivity then
 * reads those same fields on the UI thread to pick one of three activities and pass the data as
 * intent extras. The viewer type decides both which list the entries go into and which activity
 * opens, so the two methods must agree on it.
 */
package com.zaltavel.component.jsapi.event;

import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.zaltavel.component.jsapi.AbsBaseJsEvent;
import com.zaltavel.component.jsapi.AbsJsController;
import com.zaltavel.component.jsapi.activity.ProductDetailEvaluateFullScreenVpActivity;
import com.zaltavel.component.jsapi.activity.ProductDetailFullScreenVpActivity;
import com.zaltavel.component.jsapi.activity.ProductDetailStandardImgActivity;
import com.zaltavel.component.jsapi.data.FeaturePicItem;
import com.zaltavel.component.jsapi.utils.EventUtils;
import com.zaltavel.component.tools.Util;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShowBigPictureEvent extends AbsBaseJsEvent {
    /**
     * Viewer types come from the payload's "type" key: TYPE_TWO carries a caption per picture,
     * TYPE_THREE adds a star count and a comment, and any other value is handled like TYPE_ONE.
     */
    public static final int TYPE_ONE = 1;
    public static final int TYPE_TWO = 2;
    public static final int TYPE_THREE = 3;
    /**
     * Filled for every type except TYPE_TWO, which fills mFeaturePicList with URL and caption
     * pairs instead.
     */
    private ArrayList<String> mImgUrlList = new ArrayList<>();
    private ArrayList<FeaturePicItem> mFeaturePicList = new ArrayList<>();
    /**
     * Used when the payload has no "starCount"; optString also turns a numeric 5 into the string
     * "5".
     */
    private String mStrStarCount = "4.0";
    private String mStrComment = "";
    private int finalPosition = 0;
    private int type = 1;

    public ShowBigPictureEvent(@NonNull AbsJsController jsController) {
        super(jsController, 63);
    }

    @Override
    protected void doEvent() {
        try {
            // Without a payload nothing is parsed and no viewer opens.
            if (TextUtils.isEmpty(mJsonString)) {
                return;
            }
            JSONObject jsonObject = new JSONObject(mJsonString);
            finalPosition = jsonObject.optInt("finalPosition", 0);
            mStrStarCount = jsonObject.optString("starCount", "4.0");
            mStrComment = jsonObject.optString("comment");
            // optInt falls back to its default when the key is absent or not a number, so a
            // missing "type" selects the TYPE_ONE viewer.
            type = jsonObject.optInt("type", TYPE_ONE);
            JSONArray imgUrlArray = jsonObject.optJSONArray("productArray");
            // When Util.isEmpty reports the array empty, the event ends before any viewer is
            // opened.
            if (Util.isEmpty(imgUrlArray)) {
                return;
            }
            for (int index = 0; index < imgUrlArray.length(); index++) {
                JSONObject itemObject = imgUrlArray.optJSONObject(index);
                String itemStrUrl = itemObject.optString("imgUrl");
                // This test matches the switch in openActivity: every type but TYPE_TWO fills
                // mImgUrlList, which is what the default branch sends, so type 5 collects URLs and
                // opens the type 1 viewer.
                if (type != TYPE_TWO) {
                    mImgUrlList.add(itemStrUrl);
                } else {
                    FeaturePicItem item = new FeaturePicItem();
                    item.title = itemObject.optString("text");
                    item.picUrl = itemStrUrl;
                    mFeaturePicList.add(item);
                }
            }
            openActivity();
        } catch (JSONException e) {
            // Malformed JSON is reported through EventUtils and no viewer opens.
            EventUtils.baseErrorMsgUpload(90150001, e, 15);
        }

    }

    private void openActivity() {
        // The Runnable reads the fields set by doEvent only when it runs on the UI thread.
        runOnUIThread(new Runnable() {
            @Override
            public void run() {
                switch (type) {
                    case TYPE_ONE:
                    // Sharing the TYPE_ONE branch, any type other than 2 or 3 opens the plain
                    // full-screen viewer.
                    default:
                        Intent intent = new Intent(mActivity, ProductDetailFullScreenVpActivity.class);
                        // finalPosition is the page to start on; for PARAMS it is 0, the first of
                        // seven URLs.
                        intent.putStringArrayListExtra("PRODUCT_INTRODUCE_FULL_SCREEN_VIEWPAGER", mImgUrlList);
                        intent.putExtra("PRODUCT_INTRODUCE_FULL_SCREEN_INDEX", finalPosition);
                        mActivity.startActivity(intent);
                        break;
                    case TYPE_TWO:
                        Intent intent1 = new Intent(mActivity, ProductDetailStandardImgActivity.class);
                        // putParcelableArrayListExtra only accepts this list because
                        // FeaturePicItem is Parcelable.
                        intent1.putParcelableArrayListExtra("PRODUCT_STANDARD_FULL_SCREEN_VIEWPAGER", mFeaturePicList);
                        intent1.putExtra("PRODUCT_STANDARD_FULL_SCREEN_VIEWPAGER_NUM", finalPosition);
                        mActivity.startActivity(intent1);
                        break;
                    case TYPE_THREE:
                        Intent intent2 = new Intent(mActivity, ProductDetailEvaluateFullScreenVpActivity.class);
                        intent2.putStringArrayListExtra("PRODUCT_INTRODUCE_EVALUATE_FULL_SCREEN_VIEWPAGER", mImgUrlList);
                        intent2.putExtra("PRODUCT_INTRODUCE_EVALUATE_FULL_SCREEN_INDEX", finalPosition);
                        // The star count travels as the string read from the payload, "5" for
                        // PARAMS03 and "4.0" when the key is missing.
                        intent2.putExtra("PRODUCT_EVALUATE_STAR_COUNT", mStrStarCount);
                        intent2.putExtra("PRODUCT_EVALUATE_COMMENT", mStrComment);
                        mActivity.startActivity(intent2);
                        break;

                }
            }
        });
    }

    /**
     * JSON payloads in the shape doEvent reads, one per viewer type: type 1 with seven URLs, type
     * 2 with six captioned entries, and type 3 with a star count, a comment and four URLs.
     */
    public static final String PARAMS = "{\"type\":1,\"finalPosition\":0,\"productArray\":[{\"imgUrl\":\"https://img.example/product3/M00/35/58/RbQHAFuZhD2AWXbBAAHUV66EiZw822.png\"},{\"imgUrl\":\"https://img.example/product3/M00/34/F1/RrQHAFuZg4GAZ6XJAAI61P_BbpM295.png\"},{\"imgUrl\":\"https://img.example/product3/M00/23/6A/R7QHAFuZg_OAIyLmAAIBRv6FdLw515.png\"},{\"imgUrl\":\"https://img.example/product3/M00/23/6A/R7QHAFuZg_mABpFTAAHUV66EiZw795.png\"},{\"imgUrl\":\"https://img.example/product3/M00/35/57/RbQHAFuZhASAeXzLAAI-g_cH-wA203.png\"},{\"imgUrl\":\"https://img.example/product3/M00/23/6A/R7QHAFuZhAiAE1T7AAJSXgjVmDk463.png\"},{\"imgUrl\":\"https://img.example/product3/M00/94/93/RrQHAFvr1QeAMQ8VAACuoR43DF8853.jpg\"}]}";
    public static final String PARAMS02 = "{\"type\":2,\"finalPosition\":0,\"productArray\":[{\"imgUrl\":\"https://img.example/product3/M00/23/6A/R7QHAFuZhBOAfxAIAAI61P_BbpM748.png\",\"text\":\"蓝色\"},{\"imgUrl\":\"https://img.example/product3/M00/23/6A/R7QHAFuZhBaANmSNAAIBRv6FdLw340.png\",\"text\":\"白色\"},{\"imgUrl\":\"https://img.example/product3/M00/35/57/RbQHAFuZhBmAEq3DAAHUV66EiZw490.png\",\"text\":\"黑色\"},{\"imgUrl\":\"https://img.example/product3/M00/82/F0/R7QHAFvr1O6AXpYEAACuoR43DF8580.jpg\",\"text\":\"黄色\"},{\"imgUrl\":\"https://img.example/product3/M00/35/57/RbQHAFuZhCCAXCfXAAI-g_cH-wA410.png\",\"text\":\"珊瑚色\"},{\"imgUrl\":\"https://img.example/product3/M00/23/6B/R7QHAFuZhCOAfw7mAAJSXgjVmDk135.png\",\"text\":\"红色特别版\"}]}";
    public static final String PARAMS03 = "{\"type\":3,\"finalPosition\":0,\"starCount\":5,\"comment\":\"到手啦很好超喜欢自拍有莫名的好感可能是景深吧手感好电量足配置还不错开开心了\",\"productArray\":[{\"imgUrl\":\"https://img.example/service2/M00/14/AC/8qgHAFvdgDCAI5ZTAALOUJlxCOo135.png?e=1542318281&token=IMAGE_TOKEN_PLACEHOLDER\"},{\"imgUrl\":\"https://img.example/service2/M00/14/E9/8agHAFvdgCqAEO_nAAG1-JV_a6U960.png?e=1542318281&token=IMAGE_TOKEN_PLACEHOLDER\"},{\"imgUrl\":\"https://img.example/service2/M00/14/AC/8qgHAFvdgBGAM1lsAAIbnoZvh88973.png?e=1542318281&token=IMAGE_TOKEN_PLACEHOLDER\"},{\"imgUrl\":\"https://img.example/service2/M00/14/AC/8qgHAFvdgAaACtipAAHJXPfq_Wk074.png?e=1542318281&token=IMAGE_TOKEN_PLACEHOLDER\"}]}";
}
