/*
 * Handles the result of an organization-code request during splash. It caches the response and any
 * vaccine providers, then works out the user's consent from an already loaded user document and
 * publishes it on viewModel.consentState. It reads userStore.result directly, so the Firestore
 * task must have completed successfully before invoke runs. Any non-success result publishes
 * false.
 */
package com.zalvavo.bellahealth.presentation.splash

import com.bellalovesme.health.qvue.android.BuildConfig
import com.google.android.gms.tasks.Task
import com.google.firebase.firestore.DocumentSnapshot
import com.google.gson.Gson
import com.zalvavo.bellahealth.data.cloudfunction.entity.GetOrganizationCodeResp
import com.zalvavo.bellahealth.presentation.appcontroller.AppController

import prefs.AppPreferences

import result.ApiResult
import result.dataOrNull
import timber.log.Timber

class UserConsentCallback(
    val userStore: Task<DocumentSnapshot>, val viewModel: SplashViewModel
) : (ApiResult<Any>) -> Unit {

    override fun invoke(result: ApiResult<Any>) {

        if (result is ApiResult.Success) {
            // The cast is nullable, so a null payload clears AppController.organizationCodeResp, while a
            // payload of another type throws ClassCastException.
            AppController.organizationCodeResp = result.dataOrNull() as GetOrganizationCodeResp?


            val getOrganizationCodeResp = result.dataOrNull() as GetOrganizationCodeResp?

            if (getOrganizationCodeResp != null) {
                val vaccineProviders = getOrganizationCodeResp.vaccine_providers
                // Providers are saved only when the list is non-null and non-empty, so an empty
                // list leaves any earlier stored JSON in place.
                if (vaccineProviders != null && vaccineProviders.isNotEmpty()) {
                    AppPreferences.putString("stored_vaccineprovider", Gson().toJson(vaccineProviders).toString())
                    Timber.d(
                        "currentUser >> " + AppPreferences.getString(
                            "stored_vaccineprovider"
                        ).orEmpty()
                    )
                }

            }

            // For these three build flavors, consent also needs a hey_experts key in the user
            // document; other flavors decide on the is_consented map alone.
            if (BuildConfig.FLAVOR_environment_name == "qVue" ||
                BuildConfig.FLAVOR_environment_name == "qVueInternal" ||
                BuildConfig.FLAVOR_environment_name == "quidel"
            ) {
                // is_consented must hold a map of strings, and consent needs both privacy and
                // terms_of_use non-empty; for example, privacy set to x with an empty terms_of_use
                // gives false.
                if ((userStore.result.data as HashMap<*, *>).containsKey("is_consented")) {
                    val iscon =
                        (userStore.result.data as HashMap<*, *>)["is_consented"] as HashMap<String, String>
                    Timber.d("currentUser >> Is PRIVACY + ${!iscon["privacy"].isNullOrEmpty()}")
                    Timber.d("currentUser >> Is TERMS_OF_USE +${!iscon["terms_of_use"].isNullOrEmpty()}")
                    // consented only when both privacy and terms of use are filled in
                    viewModel.isConsented =
                        !iscon["privacy"].isNullOrEmpty() && !iscon["terms_of_use"].isNullOrEmpty()
                    Timber.d("currentUser >> Is consented +${viewModel.isConsented}")
                    // Even when both fields are filled, a missing hey_experts key publishes false,
                    // while viewModel.isConsented keeps the computed value.
                    if ((userStore.result.data as HashMap<*, *>).containsKey("hey_experts")) {
                        viewModel.consentState.value = viewModel.isConsented
                    } else {
                        Timber.d("currentUser >> Is consented not contains inside get User")
                        viewModel.consentState.value = false
                    }

                } else {
                    viewModel.consentState.value = false
                }

            } else {
                // Same two-field check as above, without the hey_experts requirement and without
                // updating viewModel.isConsented.
                if ((userStore.result.data as HashMap<*, *>).containsKey("is_consented")) {
                    val iscon =
                        (userStore.result.data as HashMap<*, *>)["is_consented"] as HashMap<String, String>
                    viewModel.consentState.value =
                        !iscon["privacy"].isNullOrEmpty() && !iscon["terms_of_use"].isNullOrEmpty()
                } else {
                    Timber.d("currentUser >> Is consented not contains")
                    viewModel.consentState.value = false
                }
            }
        } else {
            Timber.d("currentUser >> getUser case not success")
            viewModel.consentState.value = false
        }
    }

}
