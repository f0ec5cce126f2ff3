package com.valmerix.util

/** Where an app update comes from. */
enum class UpdateType { UPDATE_APP_GOOGLE }
