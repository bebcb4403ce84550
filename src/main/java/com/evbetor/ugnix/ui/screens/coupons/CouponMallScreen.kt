/*
 * Shows a promotion page in a WebView kept alive by AndroidView, with three state values shared
 * between the view's callbacks and the Compose UI. The webView reference lets the back handler and
 * the retry button reach a view created inside the factory. The loading and failed flags are
 * written by the WebViewClient and read by the overlay. A non-HTTPS address never creates a
 * WebView and shows the failure text with no retry.
 */
package com.evbetor.ugnix.ui.screens.coupons

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Button
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.viewinterop.AndroidView
import com.evbetor.ugnix.data.model.PromotionLink

/**
 * 领券商城: the mall's HTTPS page in a WebView. Links the page opens into a merchant app
 * (Meituan, Taobao, WeChat…) go to that app, or to the https fallback an intent: link carries;
 * back goes back in the page first. A failed page offers a retry.
 */
@SuppressLint("SetJavaScriptEnabled")
@Composable
fun CouponMallScreen(
    url: String,
    onBack: () -> Unit,
) {
    // This stays null until the factory runs, and stays null for good when url is not HTTPS.
    var webView by remember { mutableStateOf<WebView?>(null) }
    var loading by remember { mutableStateOf(true) }
    // A non-HTTPS address starts out failed, so the error text shows at once.
    var failed by remember { mutableStateOf(!PromotionLink.isHttps(url)) }
    // System back first walks back through the page history and only leaves the screen when there
    // is none. The top button below always leaves at once.
    BackHandler {
        val view = webView
        if (view != null && view.canGoBack()) view.goBack() else onBack()
    }
    Column(Modifier.fillMaxSize().background(Color.White).testTag("coupon-mall")) {
        TextButton(onClick = onBack, content = ComposableSingletonsCouponMallScreenKt.lambda_2)
        Box(Modifier.weight(1f).fillMaxWidth()) {
            if (PromotionLink.isHttps(url)) {
                // The factory runs once per view, so the client and the first load are set up only
                // once. Later recompositions only read the state the callbacks write.
                AndroidView(
                    factory = { context ->
                        WebView(context).apply {
                            settings.javaScriptEnabled = true
                            settings.domStorageEnabled = true
                            webViewClient = object : WebViewClient() {
                                // HTTPS links return false, so the WebView loads them itself. Any
                                // other scheme never loads in the view. It opens a merchant app if
                                // an intent can be built and started; startActivity is wrapped
                                // because it throws when no app can handle the intent. Otherwise
                                // the HTTPS fallback is loaded if one exists. Returning true in
                                // both cases keeps the raw link out of the WebView.
                                override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
                                    val target = request.url.toString()
                                    if (PromotionLink.isHttps(target)) return false
                                    val intent = CouponWebLinks.merchantIntent(target)
                                    if (intent != null && runCatching { context.startActivity(intent) }.isSuccess) return true
                                    CouponWebLinks.webFallback(target)?.let(view::loadUrl)
                                    return true
                                }

                                override fun onPageStarted(view: WebView, address: String?, favicon: Bitmap?) {
                                    loading = true
                                }

                                override fun onPageFinished(view: WebView, address: String?) {
                                    loading = false
                                }

                                // Only main-frame failures count. A broken image or script inside
                                // a page that does load leaves the page showing.
                                override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {
                                    if (request.isForMainFrame) failed = true
                                }
                            }
                            // The first load starts before the reference is published. From then
                            // on, back and retry can act on this view.
                            loadUrl(url)
                            webView = this
                        }
                    },
                    modifier = Modifier.fillMaxSize(),
                )
            }
            // The failure panel comes after the WebView in the same Box, so its white fill covers
            // the page. The progress bar shows only when nothing has failed.
            if (failed) {
                Column(
                    Modifier.fillMaxSize().background(Color.White),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    Text("页面加载失败，请检查网络后重试", color = Color(0xFF737986))
                    if (PromotionLink.isHttps(url)) {
                        // Clearing failed first hides the panel; reload then fires onPageStarted
                        // again, so the progress bar returns while the page reloads.
                        Button(onClick = { failed = false; webView?.reload() }, content = ComposableSingletonsCouponMallScreenKt.lambda_1)
                    }
                }
            } else if (loading) {
                LinearProgressIndicator(Modifier.fillMaxWidth())
            }
        }
    }
}
