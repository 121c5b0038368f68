// Stand-in for MobTech SecVerify's OAuthPageEventCallback (one-key sign-in, not rebuilt): events of
// the authorization page; the stand-in's page reports its opening.
package com.mob.secverify;

public abstract class OAuthPageEventCallback {
    public abstract void initCallback(OAuthPageEventResultCallback eventResultCallback);

    public static class OAuthPageEventResultCallback {
        PageOpenedCallback pageOpened;

        public void pageOpenCallback(PageOpenedCallback callback) {
            pageOpened = callback;
        }
    }

    public abstract static class PageOpenedCallback {
        public abstract void handle();
    }
}
