/*
 * Implements the empty interface and reports, through a static method, that no converter classes
 * are required.
 */
package app.cache.customer;

import java.util.Collections;
import java.util.List;

public final class ConvertersProviderImpl implements ConvertersProvider {
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
