package com.valmerix.util

/** An action CommonUtil leaves for HomeActivity (HomeActivity.homeAction). */
enum class HomeAction { EXAM_PREPARE }
