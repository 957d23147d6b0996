/*
 * Holds one mutable MessagingManager reference, null until assigned.
 */
package app.messaging;

public final class ManagerHolder {
    public MessagingManager manager;
}
