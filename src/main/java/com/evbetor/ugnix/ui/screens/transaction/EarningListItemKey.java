package com.evbetor.ugnix.ui.screens.transaction;

import java.util.List;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

// Maps a list index to the key of the earning item at that index.
public final class EarningListItemKey extends Lambda
        implements Function1 {
    final Function1 $key;
    final List $items;

    public EarningListItemKey(Function1 function1, List list) {
        super(1);
        this.$key = function1;
        this.$items = list;
    }

    @Override
    public Object invoke(Object index) {
        // Unboxes the index from the generic interface and forwards it.
        return invoke(((Number) index).intValue());
    }

    public final Object invoke(int index) {
        // Throws IndexOutOfBoundsException for an index outside the list. Each key is whatever the
        // caller's key function returns for that item.
        return this.$key.invoke(this.$items.get(index));
    }
}
