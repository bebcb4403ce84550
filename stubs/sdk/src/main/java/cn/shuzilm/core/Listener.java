// Stand-in for the Shumeng (数字联盟) trusted-ID SDK's query callback.
package cn.shuzilm.core;

public interface Listener {
    void handler(String id);
}
