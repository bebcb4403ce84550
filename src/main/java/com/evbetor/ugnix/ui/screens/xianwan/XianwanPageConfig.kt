/*
 * Builds the SDK page configuration for a launch: the app sign and float-menu flag come from the
 * launch settings, and the caller supplies the cnOaid value.
 */
package com.evbetor.ugnix.ui.screens.xianwan

import com.xianwan.sdklibrary.helper.XWADPageConfig
import com.evbetor.ugnix.data.model.XianwanLaunch

/**
 * Each call builds a new config, and the home list URL, hidden title and no-bottom-tab options are
 * the same every time.
 */
internal fun xianwanPageConfig(config: XianwanLaunch, cnOaid: String) = XWADPageConfig.Builder(config.appSign)
    .pageType(0)
    .setHomeListUrl("https://h5.17xianwan.com/try/try_list_plus?adlisttype=1")
    .setNoBottomTab(true)
    .setShowFloatMenu(config.showFloatMenu)
    .showTitle(false)
    .needPaddingTitle(false)
    .msaOAID("")
    .cnOAID(cnOaid)
    .build()
