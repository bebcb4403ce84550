/*
 * Click handler for one tab. It keeps the tab's index and the selected-tab state and, when
 * invoked, passes both to TransactionScreen$lambda$2.
 */
package com.evbetor.ugnix.ui.screens.transaction;

import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

// Click handler of a tab: selects the tab at its index.
final class TransactionScreenKt$TransactionScreen$2$1$1$1$1$1 extends Lambda implements Function0 {
    /**
     * Fixed at creation; the tab row replaces the handler when the index changes.
     */
    final int $index;
    final MutableState<Integer> $selectedTab$delegate;

    TransactionScreenKt$TransactionScreen$2$1$1$1$1$1(int index, MutableState<Integer> mutableState) {
        super(0);
        this.$index = index;
        this.$selectedTab$delegate = mutableState;
    }

    @Override
    public Object invoke() {
        selectTab();
        return Unit.INSTANCE;
    }

    public final void selectTab() {
        com.evbetor.ugnix.ui.screens.transaction.TransactionScreenKt.TransactionScreen$lambda$2(this.$selectedTab$delegate, this.$index);
    }
}
