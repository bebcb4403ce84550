/*
 * Keeps the request settings the app passes in. Every setter returns this config, so calls can be
 * chained, and only the code id can be read back.
 */
package com.bririvan.sdk.common.config;

/**
 * Stand-in for the Domob ad SDK's request settings: keeps what the app sets; the loads read the
 * code (slot) id.
 */
public class DMAdConfig {
    private String requestId;
    private String codeId;
    private String thirdUserId;
    private String extraData;
    private int rewardTime;
    private boolean interactionAdClickCloseDialog;
    private boolean closeDislikeDialog;
    private float templateWidth;
    private float templateHeight;

    public DMAdConfig setRequestId(String requestId) {
        this.requestId = requestId;
        return this;
    }

    public DMAdConfig setCodeId(String codeId) {
        this.codeId = codeId;
        return this;
    }

    public String getCodeId() {
        return codeId;
    }

    public DMAdConfig setThirdUserId(String thirdUserId) {
        this.thirdUserId = thirdUserId;
        return this;
    }

    public DMAdConfig setExtraData(String extraData) {
        this.extraData = extraData;
        return this;
    }

    public DMAdConfig setRewardTime(int seconds) {
        this.rewardTime = seconds;
        return this;
    }

    public DMAdConfig setInteractionAdClickCloseDialog(boolean enabled) {
        this.interactionAdClickCloseDialog = enabled;
        return this;
    }

    public DMAdConfig setCloseDislikeDialog(boolean closed) {
        this.closeDislikeDialog = closed;
        return this;
    }

    public DMAdConfig setTemplateViewSize(float width, float height) {
        this.templateWidth = width;
        this.templateHeight = height;
        return this;
    }
}
