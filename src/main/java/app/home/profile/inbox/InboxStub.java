/*
 * Declares an empty class that holds no state and defines no behavior.
 */
package app.home.profile.inbox;

public class InboxStub {
}
