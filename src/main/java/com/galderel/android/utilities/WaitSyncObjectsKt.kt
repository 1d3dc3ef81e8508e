package com.galderel.android.utilities
