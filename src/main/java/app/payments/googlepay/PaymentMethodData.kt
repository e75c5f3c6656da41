/*
 * Declares a class with no properties, so it carries no fields.
 */
package app.payments.googlepay

class PaymentMethodData
