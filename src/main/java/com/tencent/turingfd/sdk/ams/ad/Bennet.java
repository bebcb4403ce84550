package com.tencent.turingfd.sdk.ams.ad;

/**
 * One recorded location fix, as Bergamot fills it. Optional readings stay null when the fix
 * lacks them, so Bergamot can tell "absent" from zero.
 */
public final class Bennet {
    // time the fix was recorded, in ms since the epoch
    public long a;
    // provider name
    public String b;
    // latitude
    public double c;
    // longitude
    public double d;
    // altitude
    public Double e;
    // horizontal accuracy
    public Float f;
    // vertical accuracy
    public Float g;
    // bearing
    public Float h;
    // speed
    public Float i;
}
