package com.valmerix.Course.callbacks

/** The certificate sheet's button: upgrade for a free course, continue learning for a paid one. */
interface CertificateCallback {
    fun onUpgradeClick(isPaidCourse: Boolean)
}
