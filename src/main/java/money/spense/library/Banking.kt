/*
 * Wraps banking server endpoints as thin client calls, grouped into onboarding, savings with
 * beneficiaries, and fixed accounts. Each method passes a ServiceNames endpoint constant and the
 * caller's params to LibraryHelper.createUrlWithParams to build a URL. It then hands that URL, an
 * HTTP verb, a JSON body and the callback to APICall.callAPI, along with the Context given to
 * Banking. No method returns a value or keeps state, so results come back through the callback
 * passed to callAPI. Because the groups are inner classes that share the outer Context, they are
 * created as banking.Onboarding(), banking.Saving(), banking.Saving().Beneficiary() and
 * banking.Fixed().
 */
package money.spense.library

import android.content.Context
import money.spense.library.helper.APICall
import money.spense.library.helper.LibraryHelper
import money.spense.library.helper.ServiceNames
import org.json.JSONObject

/**
 * Banking
 */
class Banking(private val context: Context) {

    /**
     * Onboarding
     */
    inner class Onboarding {
        /**
         * This is a read-only call: the verb is GET and the body is a fresh empty JSONObject, so
         * anything the server needs must go in params. Every GET and DELETE below has the same
         * shape.
         */
        fun getNextStep(params: JSONObject, callback: APICall.Callback) {
            val url = LibraryHelper.createUrlWithParams(ServiceNames.BANKING_ONBOARDING_NEXT, params)
            APICall.callAPI(context, "GET", url, JSONObject(), callback)
        }

        fun getJourney(params: JSONObject, callback: APICall.Callback) {
            val url = LibraryHelper.createUrlWithParams(ServiceNames.BANKING_ONBOARDING_JOURNEY, params)
            APICall.callAPI(context, "GET", url, JSONObject(), callback)
        }

        /**
         * The POST sends the caller's payload unchanged as the body, while params only shape the
         * URL.
         */
        fun submitPhone(params: JSONObject, payload: JSONObject, callback: APICall.Callback) {
            val url = LibraryHelper.createUrlWithParams(ServiceNames.BANKING_ONBOARDING_PHONE_INPUT, params)
            APICall.callAPI(context, "POST", url, payload, callback)
        }

        /**
         * Verification is sent as a PUT to its own endpoint constant with the caller's payload,
         * unlike the POST that submits the phone.
         */
        fun verifyPhoneOTP(params: JSONObject, payload: JSONObject, callback: APICall.Callback) {
            val url = LibraryHelper.createUrlWithParams(ServiceNames.BANKING_ONBOARDING_PHONE_OTP_VERIFY, params)
            APICall.callAPI(context, "PUT", url, payload, callback)
        }

        fun submitEmail(params: JSONObject, payload: JSONObject, callback: APICall.Callback) {
            val url = LibraryHelper.createUrlWithParams(ServiceNames.BANKING_ONBOARDING_EMAIL_INPUT, params)
            APICall.callAPI(context, "POST", url, payload, callback)
        }

        fun verifyEmailOTP(params: JSONObject, payload: JSONObject, callback: APICall.Callback) {
            val url = LibraryHelper.createUrlWithParams(ServiceNames.BANKING_ONBOARDING_EMAIL_OTP_VERIFY, params)
            APICall.callAPI(context, "PUT", url, payload, callback)
        }

        /**
         * getPan, submitPan and confirmPan all target BANKING_ONBOARDING_PAN and differ only by
         * verb: GET reads, POST sends a payload, and PUT sends an empty body.
         */
        fun getPan(params: JSONObject, callback: APICall.Callback) {
            val url = LibraryHelper.createUrlWithParams(ServiceNames.BANKING_ONBOARDING_PAN, params)
            APICall.callAPI(context, "GET", url, JSONObject(), callback)
        }

        fun submitPan(params: JSONObject, payload: JSONObject, callback: APICall.Callback) {
            val url = LibraryHelper.createUrlWithParams(ServiceNames.BANKING_ONBOARDING_PAN, params)
            APICall.callAPI(context, "POST", url, payload, callback)
        }

        /**
         * The PUT body is an empty JSONObject, so any data about what is being confirmed can only
         * travel in params.
         */
        fun confirmPan(params: JSONObject, callback: APICall.Callback) {
            val url = LibraryHelper.createUrlWithParams(ServiceNames.BANKING_ONBOARDING_PAN, params)
            APICall.callAPI(context, "PUT", url, JSONObject(), callback)
        }

        /**
         * submitAadhaar and confirmAadhaar share one endpoint, and unlike confirmPan, both the
         * POST and the PUT forward the caller's payload.
         */
        fun submitAadhaar(params: JSONObject, payload: JSONObject, callback: APICall.Callback) {
            val url = LibraryHelper.createUrlWithParams(ServiceNames.BANKING_ONBOARDING_AADHAAR, params)
            APICall.callAPI(context, "POST", url, payload, callback)
        }

        fun confirmAadhaar(params: JSONObject, payload: JSONObject, callback: APICall.Callback) {
            val url = LibraryHelper.createUrlWithParams(ServiceNames.BANKING_ONBOARDING_AADHAAR, params)
            APICall.callAPI(context, "PUT", url, payload, callback)
        }

        /**
         * This reads from BANKING_ONBOARDING_APPLICATION_VIEW, which is a different constant from
         * the one submitApplication posts to.
         */
        fun getApplicationView(params: JSONObject, callback: APICall.Callback) {
            val url = LibraryHelper.createUrlWithParams(ServiceNames.BANKING_ONBOARDING_APPLICATION_VIEW, params)
            APICall.callAPI(context, "GET", url, JSONObject(), callback)
        }

        fun submitApplication(params: JSONObject, payload: JSONObject, callback: APICall.Callback) {
            val url = LibraryHelper.createUrlWithParams(ServiceNames.BANKING_ONBOARDING_APPLICATION, params)
            APICall.callAPI(context, "POST", url, payload, callback)
        }

        /**
         * Accepting the terms is a POST that carries the caller's payload.
         */
        fun confirmTerms(params: JSONObject, payload: JSONObject, callback: APICall.Callback) {
            val url = LibraryHelper.createUrlWithParams(ServiceNames.BANKING_ONBOARDING_TERMS, params)
            APICall.callAPI(context, "POST", url, payload, callback)
        }

        fun getVKYCSetup(params: JSONObject, callback: APICall.Callback) {
            val url = LibraryHelper.createUrlWithParams(ServiceNames.BANKING_ONBOARDING_VKYC_SETUP, params)
            APICall.callAPI(context, "GET", url, JSONObject(), callback)
        }

        /**
         * Setup, weblink and slots are three separate GET endpoints, and each one has an empty
         * body.
         */
        fun getVKYCWeblink(params: JSONObject, callback: APICall.Callback) {
            val url = LibraryHelper.createUrlWithParams(ServiceNames.BANKING_ONBOARDING_VKYC_WEBLINK, params)
            APICall.callAPI(context, "GET", url, JSONObject(), callback)
        }

        fun getVKYCSlots(params: JSONObject, callback: APICall.Callback) {
            val url = LibraryHelper.createUrlWithParams(ServiceNames.BANKING_ONBOARDING_VKYC_SLOT, params)
            APICall.callAPI(context, "GET", url, JSONObject(), callback)
        }

        /**
         * This shares BANKING_ONBOARDING_VKYC_SLOT with getVKYCSlots, and the verb picks the
         * action: GET reads the slots, while POST sends the payload.
         */
        fun confirmVKYCSlot(params: JSONObject, payload: JSONObject, callback: APICall.Callback) {
            val url = LibraryHelper.createUrlWithParams(ServiceNames.BANKING_ONBOARDING_VKYC_SLOT, params)
            APICall.callAPI(context, "POST", url, payload, callback)
        }
    }

    /**
     * Saving
     */
    inner class Saving {
        /**
         * Account details, balance and transactions are three separate GET endpoints, so params
         * are the only input and the body stays empty.
         */
        fun getAccountDetails(params: JSONObject, callback: APICall.Callback) {
            val url = LibraryHelper.createUrlWithParams(ServiceNames.BANKING_SAVING, params)
            APICall.callAPI(context, "GET", url, JSONObject(), callback)
        }

        fun getAccountBalance(params: JSONObject, callback: APICall.Callback) {
            val url = LibraryHelper.createUrlWithParams(ServiceNames.BANKING_SAVING_BALANCE, params)
            APICall.callAPI(context, "GET", url, JSONObject(), callback)
        }

        fun getAccountTransactions(params: JSONObject, callback: APICall.Callback) {
            val url = LibraryHelper.createUrlWithParams(ServiceNames.BANKING_SAVING_TRANSACTIONS, params)
            APICall.callAPI(context, "GET", url, JSONObject(), callback)
        }

        /**
         * Beneficiary
         */
        inner class Beneficiary {
            /**
             * add and list share BANKING_SAVING_BENEFICIARY, with POST plus payload versus GET.
             * Beneficiary is an inner class of Saving, so it reaches Banking's context through the
             * outer chain.
             */
            fun add(params: JSONObject, payload: JSONObject, callback: APICall.Callback) {
                val url = LibraryHelper.createUrlWithParams(ServiceNames.BANKING_SAVING_BENEFICIARY, params)
                APICall.callAPI(context, "POST", url, payload, callback)
            }

            fun list(params: JSONObject, callback: APICall.Callback) {
                val url = LibraryHelper.createUrlWithParams(ServiceNames.BANKING_SAVING_BENEFICIARY, params)
                APICall.callAPI(context, "GET", url, JSONObject(), callback)
            }

            /**
             * update, delete and get use BANKING_SAVING_BENEFICIARY_ID instead of the collection
             * constant. update sends a PUT with an empty body, so the values it changes can only
             * come through params.
             */
            fun update(params: JSONObject, callback: APICall.Callback) {
                val url = LibraryHelper.createUrlWithParams(ServiceNames.BANKING_SAVING_BENEFICIARY_ID, params)
                APICall.callAPI(context, "PUT", url, JSONObject(), callback)
            }

            /**
             * DELETE also sends an empty JSONObject as its body.
             */
            fun delete(params: JSONObject, callback: APICall.Callback) {
                val url = LibraryHelper.createUrlWithParams(ServiceNames.BANKING_SAVING_BENEFICIARY_ID, params)
                APICall.callAPI(context, "DELETE", url, JSONObject(), callback)
            }

            fun get(params: JSONObject, callback: APICall.Callback) {
                val url = LibraryHelper.createUrlWithParams(ServiceNames.BANKING_SAVING_BENEFICIARY_ID, params)
                APICall.callAPI(context, "GET", url, JSONObject(), callback)
            }
        }
    }

    /**
     * Fixed
     */
    inner class Fixed {
        /**
         * The balance is read from its own endpoint, separate from the account list.
         */
        fun getBalance(params: JSONObject, callback: APICall.Callback) {
            val url = LibraryHelper.createUrlWithParams(ServiceNames.BANKING_FIXED_BALANCE, params)
            APICall.callAPI(context, "GET", url, JSONObject(), callback)
        }

        /**
         * list and create share BANKING_FIXED, and create POSTs the caller's payload.
         */
        fun list(params: JSONObject, callback: APICall.Callback) {
            val url = LibraryHelper.createUrlWithParams(ServiceNames.BANKING_FIXED, params)
            APICall.callAPI(context, "GET", url, JSONObject(), callback)
        }

        fun create(params: JSONObject, payload: JSONObject, callback: APICall.Callback) {
            val url = LibraryHelper.createUrlWithParams(ServiceNames.BANKING_FIXED, params)
            APICall.callAPI(context, "POST", url, payload, callback)
        }

        /**
         * get and delete share BANKING_FIXED_ACCOUNT_ID and send empty bodies, differing only in
         * GET versus DELETE.
         */
        fun get(params: JSONObject, callback: APICall.Callback) {
            val url = LibraryHelper.createUrlWithParams(ServiceNames.BANKING_FIXED_ACCOUNT_ID, params)
            APICall.callAPI(context, "GET", url, JSONObject(), callback)
        }

        fun delete(params: JSONObject, callback: APICall.Callback) {
            val url = LibraryHelper.createUrlWithParams(ServiceNames.BANKING_FIXED_ACCOUNT_ID, params)
            APICall.callAPI(context, "DELETE", url, JSONObject(), callback)
        }
    }
}
