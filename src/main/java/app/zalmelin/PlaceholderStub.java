/*
 * Declares an empty public class with no fields or methods and only the default constructor.
 */
package app.zalmelin;

public class PlaceholderStub {}
