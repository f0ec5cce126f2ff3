package com.valmerix.util

import android.content.Context
import android.content.Intent
import com.valmerix.activity.HomeActivity

/** The screen a partner-courses link opens: HomeActivity on its partner tab (3), carrying the link. */
fun Context.launchPartnerDialogActivity(sourceUrl: String?): Intent =
    Intent(this, HomeActivity::class.java).apply {
        putExtra("tab_index", 3)
        putExtra("sourceUrl", sourceUrl)
    }
