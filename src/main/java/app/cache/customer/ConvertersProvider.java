/*
 * Empty interface with no members, implemented by ConvertersProviderImpl.
 */
package app.cache.customer;

public interface ConvertersProvider {
}
