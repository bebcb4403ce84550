package com.evbetor.ugnix.ui.screens.transaction;

import java.util.List;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

// Maps a list index to the content type of the earning item at that index.
public final class EarningListItemContentType extends Lambda
        implements Function1 {
    final Function1 $contentType;
    final List $items;

    public EarningListItemContentType(Function1 function1, List list) {
        super(1);
        this.$contentType = function1;
        this.$items = list;
    }

    @Override
    public Object invoke(Object index) {
        // Unboxes the index from the generic interface and forwards it.
        return invoke(((Number) index).intValue());
    }

    public final Object invoke(int index) {
        // Throws IndexOutOfBoundsException for an index outside the list. The type is whatever the
        // caller's contentType function returns for that item.
        return this.$contentType.invoke(this.$items.get(index));
    }
}
