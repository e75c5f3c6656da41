/*
 * Keeps the user's email, password, basket, customer, client id and checkout token in a private
 * SharedPreferences file, with both the entry names and the values AES-encrypted and
 * Base64-encoded. The two Jigsaw references are stored under plain names, unencrypted. getOrCreate
 * hands out one shared instance; its constructor builds the ciphers from LanvetroApp's secure key
 * and then opens the file. String writes go storeValue → encryptKey → putEncrypted → encryptValue,
 * and reads go readDecrypted → decryptValue. Basket and customer pass through Gson JSON on the way
 * in and out, and a missing string entry reads as "", never null.
 */
package com.lanvetro.app

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences
import android.util.Base64
import com.lanvetro.mobile.service.retro.model.Customer
import com.lanvetro.mobile.service.retro.model.basket.Basket
import com.google.gson.Gson
import com.google.gson.JsonParseException
import java.io.UnsupportedEncodingException
import java.security.GeneralSecurityException
import java.security.MessageDigest
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

class SecurePrefs {

    /**
     * Both CBC ciphers get the same key and IV in initCiphers, so decryptCipher undoes
     * encryptCipher; ecbCipher is used only for entry names.
     */
    private lateinit var encryptCipher: Cipher
    private lateinit var decryptCipher: Cipher
    private lateinit var ecbCipher: Cipher

    private lateinit var prefs: SharedPreferences

    /**
     * Becomes true only after the ciphers and prefs are set; until then encryptKey passes names
     * through unchanged.
     */
    private var initialized = false

    /**
     * Reads as "" when nothing was saved.
     */
    val userEmail: String
        get() = readDecrypted(PREFS_USER_EMAIl)

    val userPassword: String
        get() = readDecrypted(PREFS_USER_PASSWORD)

    /**
     * With no entry, readDecrypted gives "" and Gson returns null for empty input. Malformed JSON
     * is caught and also gives null, but a decryption failure still throws
     * SecurePreferencesException.
     */
    val userBasket: Basket?
        get() {
            return try {
                Gson().fromJson(readDecrypted(PREFS_USER_BASKET), Basket::class.java)
            } catch (jparse: JsonParseException) {
                null
            }
        }

    val savedCustomer: Customer?
        get() {
            return try {
                Gson().fromJson<Customer>(
                    readDecrypted(PREFS_SAVED_CUSTOMER),
                    Customer::class.java
                )
            } catch (jparse: JsonParseException) {
                null
            }
        }

    /**
     * The getter never yields null (absent reads as ""); assigning null removes the entry.
     */
    var clientId: String?
        get() = readDecrypted(PREFS_BRANCH_CLIENT_ID)
        set(id) {
            storeValue(PREFS_BRANCH_CLIENT_ID, id)
        }

    /**
     * The checkout token; an unset entry reads as "" and setting null removes it, as for clientId.
     */
    var token: String?
        get() = readDecrypted(PREFS_CHECKOUT_TOKEN)
        set(value) {
            storeValue(PREFS_CHECKOUT_TOKEN, value)
        }

    /**
     * Stored unencrypted under its plain name and written synchronously with commit; reads -1 when
     * unset.
     */
    var jigsawRedeemRef: Int
        get() = prefs.getInt(PREFS_JIGSAW_REDEEM_REF, -1)
        @SuppressLint("ApplySharedPref")
        set(ref) {
            prefs.edit().putInt(PREFS_JIGSAW_REDEEM_REF, ref).commit()
        }

    /**
     * Plain-named like jigsawRedeemRef, so clearJigsawRefs can remove it without encryptKey.
     */
    var jigsawCusTransRef: String
        get() = prefs.getString(PREFS_JIGSAW_CUS_TRANS_REF, "")!!
        @SuppressLint("ApplySharedPref")
        set(customerTransactionRef) {
            prefs.edit().putString(PREFS_JIGSAW_CUS_TRANS_REF, customerTransactionRef).commit()
        }

    /**
     * The ciphers must exist before initCiphers runs, since createIv reads
     * encryptCipher.blockSize; crypto and encoding failures surface as SecurePreferencesException.
     */
    private constructor(context: Context) {
        try {
            encryptCipher = Cipher.getInstance(TRANSFORMATION)
            decryptCipher = Cipher.getInstance(TRANSFORMATION)
            ecbCipher = Cipher.getInstance(KEY_TRANSFORMATION)

            // The key comes from the application singleton, not from the context argument.
            val app = LanvetroApp.instance
            initCiphers(app.getSecureKey())

            prefs = context.getSharedPreferences(SECURE_PREFS_NAME, Context.MODE_PRIVATE)
            initialized = true

        } catch (e: GeneralSecurityException) {
            throw SecurePreferencesException(e)
        } catch (e: UnsupportedEncodingException) {
            throw SecurePreferencesException(e)
        }
    }

    fun saveEmail(email: String) {
        storeValue(PREFS_USER_EMAIl, email)
    }

    fun savePassword(password: String) {
        storeValue(PREFS_USER_PASSWORD, password)
    }

    fun saveBasket(basket: Basket?) {
        storeValue(PREFS_USER_BASKET, if (basket == null) null else Gson().toJson(basket))
    }

    fun saveCustomer(customerData: Customer?) {
        storeValue(PREFS_SAVED_CUSTOMER, if (customerData == null) null else Gson().toJson(customerData))
    }

    /**
     * ECB takes no IV, so only the CBC ciphers receive ivSpec.
     */
    private fun initCiphers(secureKey: String) {
        val ivSpec = createIv()
        val secretKey = createSecretKey(secureKey)

        encryptCipher.init(Cipher.ENCRYPT_MODE, secretKey, ivSpec)
        decryptCipher.init(Cipher.DECRYPT_MODE, secretKey, ivSpec)
        ecbCipher.init(Cipher.ENCRYPT_MODE, secretKey)
    }

    // The IV is the first block of a fixed string, so stored values stay readable across launches.
    private fun createIv(): IvParameterSpec {
        // AES has a 16-byte block, so the IV is the first 16 bytes of the string; a shorter string
        // would make arraycopy throw.
        val iv = ByteArray(encryptCipher.blockSize)
        System.arraycopy(
            "fldsjfodasjifudslfjdsaofshaufihadsf".toByteArray(charset("UTF-8")),
            0,
            iv,
            0,
            encryptCipher.blockSize
        )

        return IvParameterSpec(iv)
    }

    private fun createSecretKey(key: String): SecretKeySpec {
        // The SHA-256 digest is 32 bytes, giving a 256-bit AES key.
        return SecretKeySpec(hashKey(key), TRANSFORMATION)
    }

    private fun hashKey(key: String): ByteArray {
        val digest = MessageDigest.getInstance("SHA-256")
        digest.reset()

        // Kotlin's toByteArray defaults to UTF-8, so the same key string always hashes to the same
        // key.
        return digest.digest(key.toByteArray())
    }

    // Keys go through the deterministic ECB cipher so the same entry can be found again.
    private fun encryptKey(key: String): String {
        // Example: saving the email twice encrypts the same name to the same Base64 text, so the
        // second write overwrites the first entry instead of adding one.
        return if (initialized) encryptValue(key, ecbCipher) else key
    }

    @SuppressLint("ApplySharedPref")
    fun storeValue(key: String, value: String?) {
        if (value == null) {
            prefs.edit().remove(encryptKey(key)).commit()

        } else {
            putEncrypted(encryptKey(key), value)
        }
    }

    /**
     * The name is encrypted twice, for contains and for getString; both give the same text because
     * ECB is deterministic. A value that fails to decrypt throws SecurePreferencesException.
     */
    fun readDecrypted(key: String): String {
        return if (prefs.contains(encryptKey(key))) {
            decryptValue(prefs.getString(encryptKey(key), ""))
        } else {
            ""
        }
    }

    /**
     * Uses plain names, matching how the Jigsaw setters write; apply saves in the background,
     * unlike the commit used elsewhere.
     */
    fun clearJigsawRefs() {
        prefs.edit().remove(PREFS_JIGSAW_CUS_TRANS_REF).apply()
        prefs.edit().remove(PREFS_JIGSAW_REDEEM_REF).apply()
    }

    /**
     * After an order: drops what belonged to that checkout (the saved basket, the checkout token and the Jigsaw
     * references). The sign-in entries (email, password, customer, client id) stay.
     */
    fun clear() {
        saveBasket(null)
        token = null
        clearJigsawRefs()
    }

    @SuppressLint("ApplySharedPref")
    private fun putEncrypted(encryptedKey: String, value: String?) {
        if (value == null) {
            removeValue(encryptedKey)

        } else {
            // Values use CBC with the fixed IV; the name passed in is already encrypted by the
            // caller.
            val encrypted = encryptValue(value, encryptCipher)
            prefs.edit().putString(encryptedKey, encrypted).commit()
        }
    }

    @SuppressLint("ApplySharedPref")
    private fun removeValue(key: String) {
        prefs.edit().remove(encryptKey(key)).commit()
    }

    /**
     * doFinal returns the cipher to its initialised state, so the same Cipher objects serve every
     * call. Any failure, including bad padding from a wrong key or a null cipher, is rethrown as
     * SecurePreferencesException.
     */
    private fun doCipher(cipher: Cipher?, bytes: ByteArray): ByteArray {
        try {
            return cipher!!.doFinal(bytes)
        } catch (t: Exception) {
            throw SecurePreferencesException(t)
        }
    }

    private fun encryptValue(value: String, cipher: Cipher?): String {
        val secureValue: ByteArray
        try {
            secureValue = doCipher(cipher, value.toByteArray(charset("UTF-8")))
        } catch (e: UnsupportedEncodingException) {
            throw SecurePreferencesException(e)
        }

        // NO_WRAP keeps the stored text on one line.
        return Base64.encodeToString(secureValue, Base64.NO_WRAP)
    }

    private fun decryptValue(securedEncodedValue: String?): String {
        val encryptedVal = Base64.decode(securedEncodedValue, Base64.NO_WRAP)
        val value = doCipher(decryptCipher, encryptedVal)
        try {
            return String(value, Charsets.UTF_8)
        } catch (e: UnsupportedEncodingException) {
            throw SecurePreferencesException(e)
        }

    }

    /**
     * Turns checked crypto and encoding exceptions into an unchecked one, so callers and property
     * getters need no throws handling.
     */
    class SecurePreferencesException(originalException: Throwable) : RuntimeException(originalException)

    companion object SecurePrefsCompanion {

        private const val TRANSFORMATION = "AES/CBC/PKCS5Padding"
        private const val KEY_TRANSFORMATION = "AES/ECB/PKCS5Padding"
        private const val SECURE_PREFS_NAME = "com.lanvetro.app.SECURE_PREFS"

        private const val PREFS_USER_EMAIl = "com.lanvetro.app.PREFS_USER_EMAIl"
        private const val PREFS_USER_PASSWORD = "com.lanvetro.app.PREFS_USER_PASSWORD"
        private const val PREFS_USER_BASKET = "com.lanvetro.app.PREFS_USER_BASKET"
        private const val PREFS_SAVED_CUSTOMER = "com.lanvetro.app.PREFS_SAVED_CUSTOMER"
        private const val PREFS_BRANCH_CLIENT_ID = "com.lanvetro.app.Branch.CLIENT_ID"
        private const val PREFS_JIGSAW_REDEEM_REF = "com.lanvetro.app.PREFS_JIGSAW_REDEEM_REF"
        private const val PREFS_JIGSAW_CUS_TRANS_REF = "com.lanvetro.app.PREFS_JIGSAW_CUS_TRANS_REF"
        private const val PREFS_CHECKOUT_TOKEN = "com.lanvetro.app.PREFS_CHECKOUT_TOKEN"

        private var instance: SecurePrefs? = null

        @JvmStatic
        fun getOrCreate(context: Context): SecurePrefs {
            // The first call builds the instance with its context; later calls return it and
            // ignore their context argument.
            if (instance == null) {
                instance = SecurePrefs(context)
            }

            return instance!!
        }
    }
}
