// Stand-in for the CSJ/GroMore SDK (com.bytedance.sdk.openadsdk.TTAdDislike): the dislike menu of
// an ad. The placeholder offers no menu, so the kept callback is never called.
package com.bytedance.sdk.openadsdk;

public final class TTAdDislike {
    private DislikeInteractionCallback callback;

    TTAdDislike() {}

    public interface DislikeInteractionCallback {
        void onShow();

        void onSelected(int position, String value, boolean enforce);

        void onCancel();
    }

    public void setDislikeInteractionCallback(DislikeInteractionCallback callback) {
        this.callback = callback;
    }
}
