/*
 * Gives each named screen a fixed screenName string. Most values are built from segments joined by
 * " - ", as in "Checkout - Payment - Billing Address Book", and the rest are single words or short
 * phrases such as "Bag".
 */
package com.lanvetro.app

/**
 * screenName is the only state and is fixed per constant. name and ordinal come from the constant
 * itself, so reordering the entries changes their ordinal values.
 */
enum class ScreenValue(val screenName: String) {

    // General
    SPLASH("Splash"),
    FORCE_UPDATE("Force Update"),
    ROOT_DETECTED("Root Detected"),
    OUTAGE("Outage"),

    WELCOME("Welcome"),

    SIGN_UP("Sign Up"),
    SIGN_IN("Sign In"),
    HOME("Home"),

    SEARCH("Search"),
    SHOP("Shop"),
    PLP("PLP"),
    PLP_SEARCH_RESULTS("Search - Results"),
    /**
     * The value starts with " - " and has no leading segment, so used on its own it begins with a
     * space.
     */
    PLP_FILTER(" - filter"),
    PDP("Product"),
    PDP_PREMIER("Product - Premier"),
    PDP_PREMIER_ABOUT("Product - Premier - About"),
    PDP_PREMIER_ELIGIBILITY("Product - Premier - Eligibility"),

    //TCS
    PDP_PREMIER_TCS("Product - Premier - T&C's"),

    PDP_DELIVERY("Product - Delivery"),
    PRODUCT_INFO_WINDOW_DELIVERY("Bag - Delivery (info)"),
    PRODUCT_INFO_WINDOW_PREMIER("Product Info - Premier"),
    PRODUCT_INFO_WINDOW_RETURNS("Product - Returns"),
    PRODUCT_INFO_WINDOW_DETAILS("Product Info - Details"),

    BAG("Bag"),
    DELIVERY_FRAGMENT("Delivery Fragment"),
    DELIVERY_ADDRESS_BOOK("Checkout - Delivery - Shipping address book"),

    TCS_CHECKOUT("Checkout - Payment - Terms of Use"),
    /**
     * Shares its screenName with CONTACT_PREFS_TCS. A search by value over entries() meets this
     * constant first, because it is declared earlier.
     */
    TCS_PROFILE("Profile - Contact Preferences - Terms of Use"),
    TCS_SIGN_UP("Sign up - Terms of use"),

    //TCS - General
    TCS("TCS"),

    PRIVACY_CHECKOUT("Checkout - Payment - Privacy Policy"),
    /**
     * Uses a lower-case "policy", unlike PRIVACY_CHECKOUT and PRIVACY_SIGN_UP, and screenName
     * strings compare case-sensitively.
     */
    PRIVACY_PROFILE("Profile - Contact Preferences - Privacy policy"),

    PRIVACY_SIGN_UP("Sign up - Privacy Policy"),

    // privacy policy general
    PRIVACY_POLICY("Privacy Policy"),

    // checkout screens
    CHECKOUT_DELIVERY("Checkout - Delivery"),
    CHECKOUT_COLLECTION("Checkout - Click and Collect"),
    CHECKOUT_PAYMENT("Checkout - Payment"),
    /**
     * The add and edit values below use "Checkout - Payment - Address Book - Billing Address", so
     * they do not start with this value.
     */
    CHECKOUT_PAYMENT_ADDRESS_BOOK("Checkout - Payment - Billing Address Book"),
    CHECKOUT_PAYMENT_ADDRESS_BOOK_ADD("Checkout - Payment - Address Book - Billing Address - Add"),
    CHECKOUT_PAYMENT_ADDRESS_BOOK_EDIT("Checkout - Payment - Address Book - Billing Address - Edit"),
    CHECKOUT_PAYPAL("Checkout - Paypal"),
    CHECKOUT_CLEAR_PAY("Checkout - Clearpay"),
    CHECKOUT_AFTER_PAY("Checkout - Afterpay"),
    CHECKOUT_KLARNA("Checkout - Klarna"),
    CHECKOUT_ALDABEX("Checkout - Aldabex"),
    CHECKOUT_LAYBUY("Checkout - Laybuy"),
    CHECKOUT_ZIPPAY("Checkout - Zippay"),
    CHECKOUT_3DS("Checkout - 3DS"),
    CHECKOUT_CONFIRMATION("Checkout - Confirmation"),

    // checkout non-linear screens
    CHECKOUT_CC_MAP("Checkout - Delivery - Click and Collect - Map"),
    CHECKOUT_CC_LIST("Checkout - Delivery - Click and Collect - List"),
    /**
     * Uses a capitalised "Shipping Address Book", whereas DELIVERY_ADDRESS_BOOK uses "Shipping
     * address book", so under case-sensitive comparison neither value starts with the other.
     */
    CHECKOUT_ADDRESS_BOOK_ADD("Checkout - Delivery - Shipping Address Book - Add"),
    CHECKOUT_ADDRESS_BOOK_EDIT("Checkout - Delivery - Shipping Address Book - Edit"),


    /**
     * The value ends in " -" with no segment after it.
     */
    MENU_CATEGORY("Shop -"),
    WISHLIST("Wishlist"),
    PROFILE("Profile"),
    PROFILE_LOGGED_OUT("Profile - Logged Out"),
    FORGOTTEN_PASSWORD("Forgotten Password"),
    SIZE_GUIDE("Size Guide"),
    ORDERS("Profile - Orders"),
    ORDERS_DETAILS("Orders - Details"),
    /**
     * Repeats the screenName of TCS_PROFILE exactly.
     */
    CONTACT_PREFS_TCS("Profile - Contact Preferences - Terms of Use"),


    // profile
    PROFILE_DETAILS("Profile - Profile Details"),
    CHANGE_PASSWORD("Profile - Change Password"),
    ADDRESS_BOOK("Profile - Address Book"),
    ADDRESS_BOOK_ADD("Profile - Address Book - Add"),
    ADDRESS_BOOK_EDIT("Profile - Address Book - Edit"),
    FIND_ADDRESS("Find Address"),
    PAYMENT_METHODS("Profile - Payment Methods"),
    CHECKOUT_METHODS("Checkout - Payment - Payment Methods"),
    PAYMENT_METHODS_ADD("Profile - Payment Methods - add"),
    CONTACT_PREFERENCES("Profile - Contact Preferences"),
    APP_SETTINGS("Settings"),
    HELP_SUPPORT("Profile - Help & Support"),
    HELP_SUPPORT_FAQ("Profile - Help & Support - FAQ"),
    HELP_SUPPORT_ORDERS_TRACK("Profile - Help & Support - My Orders"),
    HELP_SUPPORT_ORDERS_SHIPPING_INFO("Profile - Help & Support - Orders - Shipping Info"),
    HELP_SUPPORT_RETURNS("Profile - Help & Support - Returns"),
    HELP_SUPPORT_PAYMENTS("Profile - Help & Support - Payments"),
    HELP_SUPPORT_MANAGE_ACCOUNT("Profile - Help & Support - Manage Account"),
    HELP_SUPPORT_PRODUCTS("Profile - Help & Support - Products"),
    /**
     * Unlike the other HELP_SUPPORT values, this one has no leading "Profile - " segment.
     */
    HELP_SUPPORT_SIZING("Help & Support - Size guide"),
    HELP_SUPPORT_LEGAL("Profile - Help & Support - Legal"),
    HELP_SUPPORT_RATING("Profile - Help & Support - Ratings"),
    INBOX("Inbox"),
    /**
     * Holds two %s placeholders, which callers must fill before the text is complete. For example,
     * String.format(screenName, "A", "B") gives "Message - A - B".
     */
    MESSAGE("Message - %s - %s"),
    PEDOMETER("Profile - Step Challenge"),
    PEDOMETER_CHALLENGES("Profile - Step Challenge - Challenges"),
    PEDOMETER_COMPLETED("Profile - Step Challenge - Completed"),
    /**
     * The semicolon ends the entry list, and any properties or functions added to the enum go
     * after it.
     */
    ;
}
