/*
 * Defines a screen event that carries a width and a label, built through a fluent builder that
 * fixes the event type and whose values are copied into final fields.
 */
package com.solraren.android.sdk;

public class ScreenEvent extends Event {
  public final int width;
  public final String label;

  /**
   * Values are copied here, so later changes to the builder don't reach this event; fields never
   * set stay 0 and null.
   */
  public ScreenEvent(final ScreenEvent.ScreenEventBuilder builder) {
    super(builder);
    this.width = builder.getWidth();
    this.label = builder.getLabel();
  }

  public int getWidth() {
    return width;
  }

  public String getLabel() {
    return label;
  }

  public static class ScreenEventBuilder extends Event.Builder<ScreenEvent> {
    public int width;

    public String label;

    public ScreenEventBuilder() {
      // Event type 4 is set up front, before any setter runs.
      setEventType(4);
    }

    public ScreenEvent.ScreenEventBuilder setLabel(String label) {
      this.label = label;
      return this;
    }

    public ScreenEvent.ScreenEventBuilder setWidth(int width) {
      this.width = width;
      return this;
    }

    @Override
    public ScreenEvent build() {
      return new ScreenEvent(this);
    }

    public int getWidth() {
      return width;
    }

    public String getLabel() {
      return label;
    }
  }
}
