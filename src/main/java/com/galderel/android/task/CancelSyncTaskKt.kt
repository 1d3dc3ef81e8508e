package com.galderel.android.task
