package com.galderel.android.modules.item.util
