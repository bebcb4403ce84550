// Stand-in for the Tencent DataNexus SDK's ChannelType: the channel names the app's config accepts.
package com.qq.gdt.action;

public enum ChannelType {
    CHANNEL_UNKNOWN,
    CHANNEL_NATURAL,
    CHANNEL_TENCENT,
    CHANNEL_BYTEDANCE,
    CHANNEL_KUAISHOU,
    CHANNEL_ALIBABA,
    CHANNEL_BAIDU,
    CHANNEL_OTHERS
}
