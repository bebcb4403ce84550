/*
 * Builds the tab row's contents. For each title in the tabs list, in order, it creates a Tab that
 * is selected when the selected-tab state equals that title's position. Each Tab gets a click
 * handler and a label lambda. The click handler is stored in the composer's remembered slots, and
 * the label is wrapped by composableLambda under a fixed key.
 */
package com.evbetor.ugnix.ui.screens.transaction;

import androidx.compose.material3.TabKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.internal.ComposableLambdaKt;

import java.util.Iterator;
import java.util.List;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

// Content of the tab row: one tab per title.
final class TransactionScreenKt$TransactionScreen$2$1$1 extends Lambda implements Function2 {
    final List<String> $tabs;
    final MutableState<Integer> $selectedTab$delegate;

    TransactionScreenKt$TransactionScreen$2$1$1(List<String> list, MutableState<Integer> mutableState) {
        super(2);
        this.$tabs = list;
        this.$selectedTab$delegate = mutableState;
    }

    @Override
    public Object invoke(Object composer, Object changed) {
        invoke((Composer) composer, ((Number) changed).intValue());
        return Unit.INSTANCE;
    }

    public final void invoke(Composer composer, int changed) {
        if ((changed & 11) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
            return;
        }
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(522305517, changed, -1,
                    "com.evbetor.ugnix.ui.screens.transaction.TransactionScreen.<anonymous>.<anonymous>.<anonymous> (TransactionScreen.kt:61)");
        }
        List<String> list = this.$tabs;
        MutableState<Integer> mutableState = this.$selectedTab$delegate;
        Iterator<String> it = list.iterator();
        int index = 0;
        while (it.hasNext()) {
            // If the counter wraps past Int.MAX_VALUE into negative values, this throws instead of
            // handing a negative index to the tab.
            if (index < 0) {
                CollectionsKt.throwIndexOverflow();
            }
            String title = it.next();
            boolean selected = com.evbetor.ugnix.ui.screens.transaction.TransactionScreenKt.TransactionScreen$lambda$1(mutableState) == index;
            // The click handler is remembered per index
            composer.startReplaceableGroup(-28982885);
            // The handler is rebuilt when the index differs from the remembered one or when
            // nothing has been stored yet. Otherwise the remembered instance is reused, so Tab
            // receives the same object across recompositions.
            boolean indexChanged = composer.changed(index);
            Object onClick = composer.rememberedValue();
            if (indexChanged || onClick == Composer.Companion.getEmpty()) {
                onClick = new TransactionScreenKt$TransactionScreen$2$1$1$1$1$1(index, mutableState);
                composer.updateRememberedValue(onClick);
            }
            composer.endReplaceableGroup();
            // Example: for titles A and B with a state value of 1, A is unselected and B is
            // selected. Each label is built with its own title and index.
            TabKt.Tab_wqdebIU(selected, (Function0) onClick, null, false,
                    (Function2) ComposableLambdaKt.composableLambda(composer, 1943093793, true,
                            new TransactionScreenKt$TransactionScreen$2$1$1$1$2(title, index, mutableState)),
                    null, 0L, 0L, null, composer, 24576, 492);
            index++;
        }
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
    }
}
