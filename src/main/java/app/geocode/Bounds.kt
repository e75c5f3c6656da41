package app.geocode

/**
 * Defines bounds used to limit geocode response data.
 */
class Bounds
