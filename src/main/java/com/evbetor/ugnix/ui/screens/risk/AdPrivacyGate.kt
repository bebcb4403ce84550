/*
 * Holds the app's content behind an ad-privacy consent prompt and shows it only once consent is
 * recorded. Until then it draws a gradient backdrop under the consent dialog, which can swap in
 * the privacy policy or user agreement screen and come back. Accepting turns on ad personalization
 * and records consent before showing content; declining finishes the hosting activity.
 */
package com.evbetor.ugnix.ui.screens.risk

import android.app.Activity
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import com.evbetor.ugnix.ads.AdConsent
import com.evbetor.ugnix.ads.AdPersonalization
import com.evbetor.ugnix.ui.screens.settings.PrivacyPolicyScreen
import com.evbetor.ugnix.ui.screens.settings.UserAgreementScreen

@Composable
fun AdPrivacyGate(content: @Composable () -> Unit) {
    val context = LocalContext.current
    // The stored consent is read when this enters composition, then set to true locally on accept
    // so content appears without reading storage again.
    var accepted by remember { mutableStateOf(AdConsent.accepted(context)) }
    // Which document is open over the consent dialog: "privacy", "terms" or "" for none.
    var document by rememberSaveable { mutableStateOf("") }

    when {
        // Consent is checked first, so an open document left in saved state is ignored once
        // accepted.
        accepted -> content()
        document == "privacy" -> PrivacyPolicyScreen(onBack = { document = "" })
        document == "terms" -> UserAgreementScreen(onBack = { document = "" })
        else -> {
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(
                        Brush.verticalGradient(
                            listOf(Color(0xFFFFE8BC), Color(0xFFFFFAF3)),
                        ),
                    ),
            )
            PrivacyConsentDialog(
                onAccept = {
                    AdPersonalization.setEnabled(context, true)
                    AdConsent.accept(context)
                    accepted = true
                },
                onDecline = {
                    (context as? Activity)?.finish()
                },
                onViewPrivacy = { document = "privacy" },
                onViewTerms = { document = "terms" },
            )
        }
    }
}
