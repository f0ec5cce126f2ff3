package com.valmerix.util

import android.app.Activity
import com.google.android.gms.tasks.Tasks
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.appupdate.AppUpdateOptions
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.UpdateAvailability
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/** Asks Play for this app's update state (call it off the main thread): Loading, then Success or Failure. */
fun Activity.checkForUpdate(): Flow<Resources<AppUpdateInfo>> = flow {
    emit(Resources.Loading)
    emit(try {
        Resources.Success(Tasks.await(AppUpdateManagerFactory.create(this@checkForUpdate).appUpdateInfo))
    } catch (e: Exception) {
        Resources.Failure(e)
    })
}

/** Starts Play's immediate update screen when an update is available and allowed. */
fun Activity.startUpdateFlow(info: AppUpdateInfo) = runOnUiThread {
    if (info.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE && info.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE))
        AppUpdateManagerFactory.create(this).startUpdateFlowForResult(info, this, AppUpdateOptions.defaultOptions(AppUpdateType.IMMEDIATE), 530)
}
