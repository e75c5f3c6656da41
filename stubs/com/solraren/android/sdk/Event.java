// Stand-in for the analytics SDK's internal Event: a tracked event and its builder; its recording graph is not in the
// tree and nothing in the app reaches it.
package com.solraren.android.sdk;

public abstract class Event {
  private final int eventType;

  protected Event(Builder<?> builder) {
    this.eventType = builder.eventType;
  }

  public int getEventType() {
    return eventType;
  }

  public abstract static class Builder<T extends Event> {
    private int eventType;

    public void setEventType(int eventType) {
      this.eventType = eventType;
    }

    public abstract T build();
  }
}
