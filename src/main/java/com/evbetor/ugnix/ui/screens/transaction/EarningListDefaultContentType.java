package com.evbetor.ugnix.ui.screens.transaction;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

// Default content type of the earning list items: always null.
public final class EarningListDefaultContentType extends Lambda
        implements Function1 {
    /**
     * One shared instance serves every item because the lambda holds no state.
     */
    public static final EarningListDefaultContentType INSTANCE = new EarningListDefaultContentType();

    public EarningListDefaultContentType() {
        super(1);
    }

    @Override
    public final Void invoke(Object item) {
        // Returning null puts every item in the same content type.
        return null;
    }
}
