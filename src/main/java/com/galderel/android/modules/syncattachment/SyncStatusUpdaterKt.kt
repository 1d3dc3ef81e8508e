package com.galderel.android.modules.syncattachment
