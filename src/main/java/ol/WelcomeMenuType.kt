/*
 * Gives each welcome menu row a fixed lowercase string that is its constant's name in snake case:
 * HOME is "home" and MY_PROFILE is "my_profile". No two constants share an id, and ordinal() and
 * values() follow the declaration order below.
 */
package ol

/** The rows of the welcome menu; [welcomeMenuId] is the row's id. */
enum class WelcomeMenuType(val welcomeMenuId: String) {
    HOME("home"), CURRENT_STEP("current_step"), SEPARATOR("separator"), RESUME_THE_TEST("resume_the_test"),
    CHOOSE_TEST_STEP("choose_test_step"), DAILY_ROUTINE("daily_routine"), TAKE_THE_TEST("take_the_test"),
    HEALTH_CHECK("health_check"), VACCINE_STATUS("vaccine_status"), UPLOAD_VACCINE_CARD("upload_vaccine_card"),
    UPLOAD_LAB_RESULTS("upload_lab_results"), SUBMIT_UPDATES("submit_updates"), SUBMIT_PCR("submit_pcr"),
    SUBMIT_UPDATES_VACCINE_STATUS("submit_updates_vaccine_status"), MESSAGES("messages"), FAQ("faq"),
    INVITE_PEOPLE("invite_people"), CDC("cdc"), WHO_WE_ARE("who_we_are"), BELLA_MISSION("bella_mission"),
    OUR_MISSION("our_mission"), QUIDEL_MISSION("quidel_mission"), BELLA("bella"), SETTINGS("settings"),
    LANGUAGES("languages"), MY_NOTIFICATIONS("my_notifications"), PRIVACY_POLICY("privacy_policy"),
    TERMS_OF_USE("terms_of_use"), MY_ACCOUNT("my_account"), ACCOUNT("account"), MY_PROFILE("my_profile")
}
