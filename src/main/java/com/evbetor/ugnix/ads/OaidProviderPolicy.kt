/*
 * Filters OAID implementation class names by package prefix and simple name.
 */
package com.evbetor.ugnix.ads

/** 只接受 OAID 库中显式列出的实现类。 */
internal object OaidProviderPolicy {
    private val supported = setOf(
        "LenovoImpl", "MeizuImpl", "NubiaImpl", "XiaomiImpl", "SamsungImpl",
        "VivoImpl", "AsusImpl", "HonorImpl", "HuaweiImpl", "OppoImpl",
        "OppoExtImpl", "CoolpadImpl", "CooseaImpl", "FreemeImpl", "QikuImpl", "MsaImpl",
    )

    /**
     * Both checks must pass, so a class named XiaomiImpl outside the
     * com.github.gzuliyujiang.oaid.impl. prefix is refused.
     */
    fun accepts(className: String): Boolean =
        className.startsWith("com.github.gzuliyujiang.oaid.impl.") &&
            className.substringAfterLast('.') in supported
}
