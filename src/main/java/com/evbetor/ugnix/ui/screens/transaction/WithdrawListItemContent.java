/*
 * Renders one row of a lazy withdraw list. Given an item scope and an index, it takes the element
 * at that index from the captured list, casts it to WithdrawRecord and hands it to
 * WithdrawRecordItem. It skips the work when neither input changed and the composer allows
 * skipping.
 */
package com.evbetor.ugnix.ui.screens.transaction;

import androidx.compose.foundation.lazy.LazyItemScope;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import com.evbetor.ugnix.data.model.WithdrawRecord;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function4;
import kotlin.jvm.internal.Lambda;

// Composes the withdraw record row for one list index.
public final class WithdrawListItemContent extends Lambda
        implements Function4 {
    /**
     * Indexed directly by position, so every index passed in must be below the list size.
     */
    final List $items;

    public WithdrawListItemContent(List list) {
        super(4);
        this.$items = list;
    }

    @Override
    public Object invoke(Object scope, Object index, Object composer, Object changed) {
        invoke((LazyItemScope) scope, ((Number) index).intValue(), (Composer) composer, ((Number) changed).intValue());
        return Unit.INSTANCE;
    }

    public final void invoke(LazyItemScope scope, int index, Composer composer, int changed) {
        ComposerKt.sourceInformation(composer, "C148@6730L22:LazyDsl.kt#428nma");
        int dirty;
        // When the caller leaves the scope bits (mask 14) unset, the composer decides, and 4
        // records a change while 2 records none. The index uses mask 112 with 32 and 16 in the
        // same way.
        if ((changed & 14) == 0) {
            dirty = changed | (composer.changed(scope) ? 4 : 2);
        } else {
            dirty = changed;
        }
        if ((changed & 112) == 0) {
            dirty |= composer.changed(index) ? 32 : 16;
        }
        // Nothing changed and recomposition may be skipped
        if ((dirty & 731) == 146 && composer.getSkipping()) {
            composer.skipToGroupEnd();
            return;
        }
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-632812321, dirty, -1,
                    "androidx.compose.foundation.lazy.items.<anonymous> (LazyDsl.kt:148)");
        }
        // The element is cast to WithdrawRecord, so a list holding another type fails here with
        // ClassCastException.
        Object item = this.$items.get(index);
        WithdrawRecord withdraw = (WithdrawRecord) item;
        com.evbetor.ugnix.ui.screens.transaction.TransactionScreenKt.WithdrawRecordItem(withdraw, composer, 0);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
    }
}
