package com.valmerix.util

import android.app.Activity
import android.content.Context
import androidx.appcompat.app.AlertDialog
import com.valmerix.AppDrawableIds
import com.valmerix.AppStringIds
import com.valmerix.datamodels.ApiResponse
import com.valmerix.retrofit2.APIError
import com.valmerix.retrofit2.CommonParams
import com.valmerix.retrofit2.ResponseResolver
import com.valmerix.retrofit2.RestClient
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class CommonUtil {

	companion object {

		@JvmField
		var categoryId :String?=null

		fun showMessageDialog(activity: Activity, reportData: String, reportFlag: Boolean) {
			val builder: AlertDialog.Builder = AlertDialog.Builder(activity)
			// ReportClickListener is a cancel listener, so it runs when the dialog is cancelled
			// (back press or touch outside), not on a plain dismiss.
			builder.setTitle(AppStringIds.valmerix).setIcon(AppDrawableIds.ic_valmerix_50dp)
				.setMessage(AppStringIds.demo_report_button)
				.setPositiveButton(AppStringIds.ok, DismissClickListener())
				.setCancelable(true)
				.setOnCancelListener(ReportClickListener(activity, reportData, reportFlag))
			builder.create().show()
		}

		fun saveAppOpenLink2(context: Context, link: String, token: String) {
			val builder = CommonParams.Builder()
				.add("token", token)
				.add("apiKey", "YOUR_API_KEY")
			val params = builder.add("appOpenLink", link).build()

			// Asynchronous: this returns at once, and the callbacks keep a reference to context
			// until the call completes.
			RestClient.getInstance().saveAppOpenLink(params.map)
				.enqueue(object : Callback<ApiResponse?> {
					override fun onResponse(call: Call<ApiResponse?>, response: Response<ApiResponse?>) {
						// Only non-2xx responses are reported; a successful body is not inspected.
						if (!response.isSuccessful) {
							sendErrorReport(context, com.payu.socketverification.util.a.t(response), "SaveAppOpenLink", params.toString())
						}
					}

					override fun onFailure(call: Call<ApiResponse?>, throwable: Throwable) {
						// Transport failures have no HTTP status, so 900, outside the HTTP status
						// range, marks them apart.
						sendErrorReport(context, APIError(900, ResponseResolver.getErrorMessage(throwable)), "SaveAppOpenLink", params.toString())
					}
				})
		}
	}
}
