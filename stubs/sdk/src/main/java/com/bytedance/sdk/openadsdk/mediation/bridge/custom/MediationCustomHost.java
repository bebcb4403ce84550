// Stand-in for the CSJ/GroMore SDK: the mediation's own side of a custom network, which the real
// SDK keeps inside. GroMore creates each custom adapter from the class name configured for the
// network, links it to itself and takes the events the adapter reports; a native adapter's ads are
// linked as they are handed over.
package com.bytedance.sdk.openadsdk.mediation.bridge.custom;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class MediationCustomHost implements MediationCustomBridge {
    private final int biddingType;
    private final boolean expressRender;
    private final List<String> events = Collections.synchronizedList(new ArrayList<>());
    private final Map<String, Object[]> lastArgs = Collections.synchronizedMap(new HashMap<>());

    /** biddingType 1 is client bidding; expressRender asks native adapters for rendered ads. */
    public MediationCustomHost(int biddingType, boolean expressRender) {
        this.biddingType = biddingType;
        this.expressRender = expressRender;
    }

    /** Creates the adapter named in the network's settings, as GroMore does, and links it here. */
    @SuppressWarnings("unchecked")
    public <T extends MediationCustomBridged> T create(String className) throws ReflectiveOperationException {
        T adapter = (T) Class.forName(className).getDeclaredConstructor().newInstance();
        adapter.setBridge(this);
        return adapter;
    }

    @Override
    public void onEvent(String event, Object... args) {
        if (args.length == 1 && args[0] instanceof List) {
            for (Object ad : (List<?>) args[0]) ((MediationCustomBridged) ad).setBridge(this);
        }
        lastArgs.put(event, args);
        events.add(event);
    }

    @Override
    public int getBiddingType() {
        return biddingType;
    }

    @Override
    public boolean isExpressRender() {
        return expressRender;
    }

    /** The events heard so far, in order. */
    public List<String> events() {
        synchronized (events) {
            return new ArrayList<>(events);
        }
    }

    /** The arguments of the latest such event (the loaded ads, the reward item, the price ...). */
    public Object[] args(String event) {
        return lastArgs.get(event);
    }
}
