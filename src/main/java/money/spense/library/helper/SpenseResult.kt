/*
 * Named integer result codes whose values match HTTP status codes.
 */
package money.spense.library.helper

object SpenseResult {
    const val RESULT_SUCCESS = 200
    const val RESULT_RESET = 205
    const val RESULT_BACK_REDIRECT = 307
    const val RESULT_LOGOUT = 401
    const val RESULT_EXPECTATION_FAILED = 417
}
