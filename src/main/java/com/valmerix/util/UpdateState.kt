package com.valmerix.util

/** Whether the app must be updated before it can be used. */
enum class UpdateState { FORCE_UPDATE }
