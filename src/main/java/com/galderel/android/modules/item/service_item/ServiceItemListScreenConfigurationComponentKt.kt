package com.galderel.android.modules.item.service_item
