package com.tencent.turingfd.sdk.ams.ad;

/**
 * Shared marker object of the Turing location listener: Bergamot keeps one instance in a static
 * field and reads nothing from it, so it has no state of its own.
 */
public final class Banana {
}
