/*
 * Callback contract that reports coded results, failures without a code, and integer status
 * values.
 */
package app.events;

public interface EventListener {
    void onResult(int resultCode, String action, String message);
    void onFailure(String action, String message);
    void onStatus(int status);
}
