package com.valmerix.Course.callbacks

/** Takes the rating and comment that CommonUtil.showFeedbackDialog's sheet submits. */
interface FeedbackCallback {
    fun submitRating(rating: Float, comment: String)
}
