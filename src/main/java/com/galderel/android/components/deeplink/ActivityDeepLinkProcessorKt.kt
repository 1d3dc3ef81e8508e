package com.galderel.android.components.deeplink
