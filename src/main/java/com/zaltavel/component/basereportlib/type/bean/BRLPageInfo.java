package com.zaltavel.component.basereportlib.type.bean;

/**
 * The page that a record belongs to: its url and domain, the page before it, its type and name.
 */
public class BRLPageInfo {

    public final String pageUrl;
    public final String pageDomain;
    public final String referUrl;
    public final String pageType;
    public final String pageName;

    private BRLPageInfo(Builder builder) {
        pageUrl = builder.pageUrl;
        pageDomain = builder.pageDomain;
        referUrl = builder.referUrl;
        pageType = builder.pageType;
        pageName = builder.pageName;
    }

    public static class Builder {
        private String pageUrl;
        private String pageDomain;
        private String referUrl;
        private String pageType;
        private String pageName;

        public Builder pageUrl(String pageUrl) {
            this.pageUrl = pageUrl;
            return this;
        }

        public Builder pageDomain(String pageDomain) {
            this.pageDomain = pageDomain;
            return this;
        }

        public Builder referUrl(String referUrl) {
            this.referUrl = referUrl;
            return this;
        }

        public Builder pageType(String pageType) {
            this.pageType = pageType;
            return this;
        }

        public Builder pageName(String pageName) {
            this.pageName = pageName;
            return this;
        }

        public BRLPageInfo build() {
            return new BRLPageInfo(this);
        }
    }
}
