/*
 * Composes the back button in the transaction screen's top bar. It is an IconButton that calls the
 * captured onBack callback on click and shows a shared icon lambda as its content.
 */
package com.evbetor.ugnix.ui.screens.transaction;

import androidx.compose.material3.IconButtonKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

// Back navigation button of the transaction screen's top bar.
final class TransactionScreenKt$TransactionScreen$1$1 extends Lambda implements Function2 {
    final Function0<Unit> $onBack;

    TransactionScreenKt$TransactionScreen$1$1(Function0<Unit> function0) {
        super(2);
        this.$onBack = function0;
    }

    @Override
    public Object invoke(Object composer, Object changed) {
        invoke((Composer) composer, ((Number) changed).intValue());
        return Unit.INSTANCE;
    }

    public final void invoke(Composer composer, int changed) {
        // Reuses the previous output when the caller's change bits masked with 11 equal 2 and the
        // composer allows skipping.
        if ((changed & 11) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(929207850, changed, -1,
                        "com.evbetor.ugnix.ui.screens.transaction.TransactionScreen.<anonymous>.<anonymous> (TransactionScreen.kt:40)");
            }
            // The icon content is one shared lambda instance, so it is not rebuilt each time this
            // runs. Every argument other than the callback, icon, composer and masks is null or
            // false.
            IconButtonKt.IconButton(this.$onBack, null, false, null, null,
                    ComposableSingletons$TransactionScreenKt.INSTANCE.getLambda_2$app_release(), composer, 196608, 30);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
    }
}
