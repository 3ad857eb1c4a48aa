/*
 * Each call builds a new WebView with a default WebViewClient and starts loading url at once; the
 * constructor only stores url.
 */
package com.zalsara.tv.hub.app

import android.content.Context
import android.webkit.WebView
import android.webkit.WebViewClient

/**
 * View factory of HtmlViewerDialog: a WebView that opens links inside itself and loads url.
 */
internal class WebViewFactory(private val url: String) : (Context) -> WebView {
    override fun invoke(context: Context): WebView =
        WebView(context).also {
            it.webViewClient = WebViewClient()
            it.loadUrl(url)
        }
}
