/*
 * Builds the backend endpoint URLs as strings by joining the host, an "/api" prefix and path
 * segments. Segments in braces such as {bank}, {partner}, {beneficiary_id} and {account_id} stay
 * as literal text in every URL built here. Nothing in this class fills them in.
 */
package money.spense.library.helper

import money.spense.library.helper.global.EnvManager

class ServiceNames {
    companion object{
        /**
         * Evaluated once, when the companion is first initialized, so every URL below holds the
         * host name returned at that moment.
         */
        private val HOST_URL: String = EnvManager.getHostName() + "/api"
        private const val USER_SLUG: String = "/user"
        private const val GLOBAL_SLUG: String = "/global"
        /**
         * The onboarding, saving, beneficiary and fixed segments all extend this "/banking/{bank}"
         * prefix, so a request to any of them needs the bank placeholder filled in.
         */
        private const val BANKING_SLUG: String = "/banking/{bank}"
        private const val BANKING_ONBOARDING_SLUG: String = "/banking/{bank}/onboarding"
        private const val BANKING_SAVING_SLUG: String = "/banking/{bank}/saving"
        private const val BANKING_SAVING_BENEFICIARY_SLUG: String = "/banking/{bank}/saving/beneficiary"
        private const val BANKING_FIXED_SLUG: String = "/banking/{bank}/fixed"
        private const val PPI_SLUG: String = "/ppi"
        private const val DEVICE_SLUG: String = "/device/{partner}"

        /**
         * With a host of h, this yields h + "/api/global/time".
         */
        val TIME: String = HOST_URL + GLOBAL_SLUG + "/time"

        /**
         * Both device URLs carry the {partner} placeholder from DEVICE_SLUG, for example h +
         * "/api/device/{partner}/bind".
         */
        val DEVICE_BIND: String = HOST_URL + DEVICE_SLUG + "/bind"
        val DEVICE_BINDING_STATUS: String = HOST_URL + DEVICE_SLUG + "/binding/status"
        /**
         * Spelled out in full rather than built from a slug. It gives h + "/api/user/logout".
         */
        val LOGOUT: String = HOST_URL + "/user/logout"

        // Banking
        val BANKING_ONBOARDING_NEXT = HOST_URL + BANKING_ONBOARDING_SLUG + "/next"
        val BANKING_ONBOARDING_JOURNEY = HOST_URL + BANKING_ONBOARDING_SLUG + "/journey"
        val BANKING_ONBOARDING_PHONE_INPUT = HOST_URL + BANKING_ONBOARDING_SLUG + "/phone/input"
        val BANKING_ONBOARDING_PHONE_OTP_VERIFY = HOST_URL + BANKING_ONBOARDING_SLUG + "/phone/otp_verify"
        val BANKING_ONBOARDING_EMAIL_INPUT = HOST_URL + BANKING_ONBOARDING_SLUG + "/email/input"
        val BANKING_ONBOARDING_EMAIL_OTP_VERIFY = HOST_URL + BANKING_ONBOARDING_SLUG + "/email/otp_verify"
        val BANKING_ONBOARDING_PAN = HOST_URL + BANKING_ONBOARDING_SLUG + "/pan"
        val BANKING_ONBOARDING_AADHAAR = HOST_URL + BANKING_ONBOARDING_SLUG + "/aadhaar"
        val BANKING_ONBOARDING_APPLICATION = HOST_URL + BANKING_ONBOARDING_SLUG + "/application"
        val BANKING_ONBOARDING_APPLICATION_VIEW = HOST_URL + BANKING_ONBOARDING_SLUG + "/application/view"
        val BANKING_ONBOARDING_TERMS = HOST_URL + BANKING_ONBOARDING_SLUG + "/terms"
        val BANKING_ONBOARDING_VKYC_SETUP = HOST_URL + BANKING_ONBOARDING_SLUG + "/vkyc/setup"
        val BANKING_ONBOARDING_VKYC_WEBLINK = HOST_URL + BANKING_ONBOARDING_SLUG + "/vkyc/weblink"
        val BANKING_ONBOARDING_VKYC_SLOT = HOST_URL + BANKING_ONBOARDING_SLUG + "/vkyc/slot"

        /**
         * The constant's name differs from its path, which ends in "/accounts/count".
         */
        val BANKING_PRODUCTS = HOST_URL + BANKING_SLUG + "/accounts/count"
        val BANKING_CUSTOMER_CHECK: String = HOST_URL + BANKING_SLUG + "/customer/check"

        val BANKING_SAVING: String = HOST_URL + BANKING_SAVING_SLUG
        /**
         * Built on BANKING_SAVING rather than HOST_URL, so it depends on BANKING_SAVING being
         * declared above it. It gives h + "/api/banking/{bank}/saving/balance".
         */
        val BANKING_SAVING_BALANCE = BANKING_SAVING + "/balance"

        val BANKING_SAVING_BENEFICIARY: String = HOST_URL + BANKING_SAVING_BENEFICIARY_SLUG
        /**
         * Adds a second placeholder, so both {bank} and {beneficiary_id} must be substituted.
         */
        val BANKING_SAVING_BENEFICIARY_ID: String = BANKING_SAVING_BENEFICIARY + "/{beneficiary_id}"

        val BANKING_SAVING_TRANSACTIONS: String = BANKING_SAVING + "/transactions"

        val BANKING_FIXED: String = HOST_URL + BANKING_FIXED_SLUG
        val BANKING_FIXED_BALANCE: String = BANKING_FIXED + "/balance"
        /**
         * Also holds two placeholders, {bank} and {account_id}, under the fixed segment.
         */
        val BANKING_FIXED_ACCOUNT_ID: String = BANKING_FIXED + "/{account_id}"

        //Network
        val WEBSITE_KEYS = HOST_URL + "/network/keys"

        //Ppi
        val PPI_PARTNER_VERIFY = HOST_URL + PPI_SLUG + "/partner/verify/"
    }
}
