package cn.sharesdk.framework;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

/**
 * Stand-in for the share SDK's Platform (see README "Stand-ins"). There is no client app to hand
 * the content to: share() keeps the params it was given and answers on the main thread through
 * the PlatformActionListener that the caller set, with onComplete when the params carry content
 * for the share type, else onError.
 */
public class Platform {

    public static final int ACTION_SHARE = 9;
    public static final int SHARE_TEXT = 1;
    public static final int SHARE_IMAGE = 2;
    public static final int SHARE_WEBPAGE = 4;
    public static final int SHARE_WXMINIPROGRAM = 11;

    private final String mName;
    private PlatformActionListener mListener;
    private ShareParams mLastShared;

    Platform(String name) {
        mName = name;
    }

    public String getName() {
        return mName;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        mListener = listener;
    }

    /** The params of the last share call, as the SDK received them. */
    public ShareParams getLastShareParams() {
        return mLastShared;
    }

    /**
     * Nothing is sent anywhere, unlike the SDK, which passes the content to the platform's app or
     * web API; with no listener set, the call only records the params.
     */
    public void share(final ShareParams params) {
        mLastShared = params;
        final PlatformActionListener listener = mListener;
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // Success means only that one of the listed fields is non-empty, whatever the
                // share type; onComplete then gets an empty result map.
                if (params != null && params.hasContent()) {
                    listener.onComplete(Platform.this, ACTION_SHARE, new HashMap<String, Object>());
                } else {
                    listener.onError(Platform.this, ACTION_SHARE, new IllegalArgumentException("nothing to share"));
                }
            }
        });
    }

    /**
     * The content of one share.
     */
    public static class ShareParams {
        private final HashMap<String, Object> mValues = new HashMap<>();

        public void setTitle(String title) {
            mValues.put("title", title);
        }

        public void setText(String text) {
            mValues.put("text", text);
        }

        public void setUrl(String url) {
            mValues.put("url", url);
        }

        public void setTitleUrl(String titleUrl) {
            mValues.put("titleUrl", titleUrl);
        }

        public void setSite(String site) {
            mValues.put("site", site);
        }

        public void setSiteUrl(String siteUrl) {
            mValues.put("siteUrl", siteUrl);
        }

        public void setImageUrl(String imageUrl) {
            mValues.put("imageUrl", imageUrl);
        }

        public void setImagePath(String imagePath) {
            mValues.put("imagePath", imagePath);
        }

        public void setImageData(Bitmap imageData) {
            mValues.put("imageData", imageData);
        }

        public void setWxUserName(String wxUserName) {
            mValues.put("wxUserName", wxUserName);
        }

        public void setWxPath(String wxPath) {
            mValues.put("wxPath", wxPath);
        }

        public void setWxMiniProgramType(int type) {
            mValues.put("wxMiniProgramType", type);
        }

        public void setShareType(int shareType) {
            mValues.put("shareType", shareType);
        }

        public int getShareType() {
            Object type = mValues.get("shareType");
            return type instanceof Integer ? (Integer) type : 0;
        }

        public String getTitle() {
            return (String) mValues.get("title");
        }

        public String getText() {
            return (String) mValues.get("text");
        }

        public String getUrl() {
            return (String) mValues.get("url");
        }

        public String getImageUrl() {
            return (String) mValues.get("imageUrl");
        }

        boolean hasContent() {
            for (String key : new String[] {"title", "text", "url", "titleUrl", "imageUrl", "imagePath", "imageData"}) {
                Object value = mValues.get(key);
                if (value != null && !"".equals(value)) {
                    return true;
                }
            }
            return false;
        }
    }
}
