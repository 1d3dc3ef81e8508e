package com.galderel.android.components.analytics
