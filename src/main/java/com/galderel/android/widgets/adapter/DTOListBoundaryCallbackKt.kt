package com.galderel.android.widgets.adapter
