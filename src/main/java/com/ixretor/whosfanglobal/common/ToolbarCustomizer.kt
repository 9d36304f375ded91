package com.ixretor.whosfanglobal.common

/** The vote page's name for [ScreenBinder]: a page that sets up its host's toolbar itself. */
typealias ToolbarCustomizer = ScreenBinder
