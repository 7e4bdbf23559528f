package com.zalvavo.bellahealth.presentation.welcomemenu

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import com.bellalovesme.health.qvue.android.R
import com.zalvavo.bellahealth.model.local.WelcomeMenuData
import com.zalvavo.bellahealth.presentation.appcontroller.AppController
import locale.LocaleWrapper
import ol.WelcomeMenuType
import ol.WelcomeMenuType.*

/** The welcome menu's rows, in order, with their titles. */
class WelcomeMenuViewModel(application: Application) : AndroidViewModel(application) {
    val menuRepository = Repository()

    inner class Repository {
        private fun row(type: WelcomeMenuType, title: Int, vararg children: WelcomeMenuData) = WelcomeMenuData(
            type.welcomeMenuId, LocaleWrapper.wrap(AppController.instance).getString(title),
            child = if (children.isEmpty()) null else children.toList()
        )

        fun getWelcomeMenuList(): List<WelcomeMenuData> = listOf(
            row(CURRENT_STEP, R.string.process_the_swab_sample), row(SEPARATOR, R.string.menu_separator),
            row(RESUME_THE_TEST, R.string.resume_test), row(CHOOSE_TEST_STEP, R.string.menu_choose_test_step),
            row(HOME, R.string.menu_home),
            row(DAILY_ROUTINE, R.string.menu_daily_routine, row(TAKE_THE_TEST, R.string.take_the_test),
                row(HEALTH_CHECK, R.string.health_check)),
            row(TAKE_THE_TEST, R.string.take_the_test), row(VACCINE_STATUS, R.string.menu_vaccine_status),
            row(UPLOAD_VACCINE_CARD, R.string.menu_upload_vaccine_card),
            row(UPLOAD_LAB_RESULTS, R.string.menu_upload_lab_results), row(MESSAGES, R.string.menu_messages),
            row(FAQ, R.string.menu_faq), row(CDC, R.string.menu_cdc),
            row(WHO_WE_ARE, R.string.menu_who_we_are, row(OUR_MISSION, R.string.our_mission_title),
                row(QUIDEL_MISSION, R.string.partner_mission_title)),
            row(SETTINGS, R.string.menu_settings, row(LANGUAGES, R.string.menu_languages),
                row(MY_NOTIFICATIONS, R.string.menu_my_notifications)),
            row(MY_ACCOUNT, R.string.menu_my_account, row(ACCOUNT, R.string.menu_account),
                row(PRIVACY_POLICY, R.string.bh_policy_title), row(TERMS_OF_USE, R.string.bh_term_of_title))
        )
    }
}
