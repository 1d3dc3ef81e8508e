package com.galderel.android.database.query
