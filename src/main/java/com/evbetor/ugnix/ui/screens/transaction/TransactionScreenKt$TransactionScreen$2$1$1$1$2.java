/*
 * Draws a tab's label as Text using the captured title. The weight is bold when the value read
 * from the selected-tab state through TransactionScreen$lambda$1 equals this tab's index, and
 * normal otherwise.
 */
package com.evbetor.ugnix.ui.screens.transaction;

import androidx.compose.material3.TextKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.MutableState;
import androidx.compose.ui.text.font.FontWeight;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

// Tab title, bold when the tab is selected.
final class TransactionScreenKt$TransactionScreen$2$1$1$1$2 extends Lambda implements Function2 {
    final String $title;
    final int $index;
    final MutableState<Integer> $selectedTab$delegate;

    TransactionScreenKt$TransactionScreen$2$1$1$1$2(String title, int index, MutableState<Integer> mutableState) {
        super(2);
        this.$title = title;
        this.$index = index;
        this.$selectedTab$delegate = mutableState;
    }

    @Override
    public Object invoke(Object composer, Object changed) {
        invoke((Composer) composer, ((Number) changed).intValue());
        return Unit.INSTANCE;
    }

    public final void invoke(Composer composer, int changed) {
        // Reuses the previous output when the change bits masked with 11 equal 2 and the composer
        // allows skipping.
        if ((changed & 11) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(1943093793, changed, -1,
                        "com.evbetor.ugnix.ui.screens.transaction.TransactionScreen.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (TransactionScreen.kt:66)");
            }
            // Example: with two tabs and a state value of 1, the label at index 0 gets Normal and
            // the label at index 1 gets Bold. The other Text arguments are null or zero apart from
            // the composer and masks.
            TextKt.Text__4IGK_g(this.$title, null, 0L, 0L, null,
                    com.evbetor.ugnix.ui.screens.transaction.TransactionScreenKt.TransactionScreen$lambda$1(this.$selectedTab$delegate) == this.$index
                            ? FontWeight.Companion.getBold() : FontWeight.Companion.getNormal(),
                    null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131038);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
    }
}
