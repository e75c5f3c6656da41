/*
 * Declares a class with no properties, passed into the gateway tokenization specification.
 */
package app.payments.googlepay.request

class TokenizationParameters
