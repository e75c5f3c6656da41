// Stand-in for the analytics SDK's internal StreamHolder: the latest value of a stream; its recording graph is not in the
// tree and nothing in the app reaches it.
package com.solraren.android.sdk;

public class StreamHolder<T> {
  private T value;

  public T get() {
    return value;
  }

  public void set(T value) {
    this.value = value;
  }
}
