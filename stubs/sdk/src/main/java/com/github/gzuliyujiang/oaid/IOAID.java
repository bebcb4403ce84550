// Stand-in for the Android_CN_OAID library's interface of one vendor's OAID service.
package com.github.gzuliyujiang.oaid;

public interface IOAID {
    boolean supported();

    void doGet(IGetter getter);
}
