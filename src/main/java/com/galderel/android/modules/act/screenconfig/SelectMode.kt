package com.galderel.android.modules.act.screenconfig

/**
 * How many items a list lets the user pick.
 */
enum class SelectMode {
    None, Single, Multiple;
}
