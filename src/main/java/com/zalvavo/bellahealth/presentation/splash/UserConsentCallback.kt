package com.zalvavo.bellahealth.presentation.splash

import com.bellalovesme.health.qvue.android.BuildConfig
import com.google.gson.Gson
import com.zalvavo.bellahealth.data.cloudfunction.entity.GetOrganizationCodeResp
import com.zalvavo.bellahealth.presentation.appcontroller.AppController

import prefs.PreferenceHelper

import result.ApiResult
import result.dataOrNull

/**
 * Every path sets viewModel.consentState to false, except one where both "privacy" and
 * "terms_of_use" under "is_consented" are non-empty.
 */
class UserConsentCallback(
    val userStore: d9.i<tb.a>, val viewModel: SplashViewModel
) : (ApiResult<Any>) -> Unit {

    override fun invoke(result: ApiResult<Any>) {

        if (result is ApiResult.Success) {
            // The cast is nullable, so a null payload clears AppController.configResp, while a
            // payload of another type throws ClassCastException.
            AppController.configResp = result.dataOrNull() as GetOrganizationCodeResp?


            val getOrganizationCodeResp = result.dataOrNull() as GetOrganizationCodeResp?

            if (getOrganizationCodeResp != null) {
                val vp = getOrganizationCodeResp.vaccine_providers
                // A null or empty provider list leaves any earlier "stored_vaccineprovider" value
                // in place.
                if (vp != null && vp.isNotEmpty()) {
                    PreferenceHelper.putString("stored_vaccineprovider", Gson().toJson(vp).toString())
                    io.a.c.a(
                        "currentUser >> " + PreferenceHelper.getString(
                            "stored_vaccineprovider"
                        ).orEmpty()
                    )
                }

            }

            // In these three flavors the same map must also hold a "hey_experts" key before
            // consent can be true; other flavors check "is_consented" only.
            if (BuildConfig.FLAVOR_environment_name == "qVue" ||
                BuildConfig.FLAVOR_environment_name == "qVueInternal" ||
                BuildConfig.FLAVOR_environment_name == "quidel"
            ) {
                if ((userStore.n().a() as HashMap<*, *>).containsKey("is_consented")) {
                    val iscon =
                        (userStore.n().a() as HashMap<*, *>)["is_consented"] as HashMap<String, String>
                    io.a.c.a("currentUser >> Is PRIVACY + ${!iscon["privacy"].isNullOrEmpty()}")
                    io.a.c.a("currentUser >> Is TERMS_OF_USE +${!iscon["terms_of_use"].isNullOrEmpty()}")
                    // consented only when both privacy and terms of use are filled in
                    viewModel.isConsented =
                        !iscon["privacy"].isNullOrEmpty() && !iscon["terms_of_use"].isNullOrEmpty()
                    io.a.c.a("currentUser >> Is consented +${viewModel.isConsented}")
                    if ((userStore.n().a() as HashMap<*, *>).containsKey("hey_experts")) {
                        viewModel.consentState.value = viewModel.isConsented
                    } else {
                        io.a.c.a("currentUser >> Is consented not contains inside get User")
                        viewModel.consentState.value = false
                    }

                } else {
                    viewModel.consentState.value = false
                }

            } else {
                if ((userStore.n().a() as HashMap<*, *>).containsKey("is_consented")) {
                    val iscon =
                        (userStore.n().a() as HashMap<*, *>)["is_consented"] as HashMap<String, String>
                    viewModel.consentState.value =
                        !iscon["privacy"].isNullOrEmpty() && !iscon["terms_of_use"].isNullOrEmpty()
                } else {
                    io.a.c.a("currentUser >> Is consented not contains")
                    viewModel.consentState.value = false
                }
            }
        } else {
            // Any result other than Success is treated as not consented.
            io.a.c.a("currentUser >> getUser case not success")
            viewModel.consentState.value = false
        }
    }

}
