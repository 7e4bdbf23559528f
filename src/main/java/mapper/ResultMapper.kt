package mapper

/** Turns a flow's answers (question id or field key → answer) into the map that is sent. */
object ResultMapper {
    /** A copy of [answers]; with [skipBlank] the unanswered entries are left out. */
    fun toAnswerMap(answers: Map<String, String>, skipBlank: Boolean): MutableMap<String, String> =
        answers.filterTo(LinkedHashMap()) { !skipBlank || it.value.isNotBlank() }
}
