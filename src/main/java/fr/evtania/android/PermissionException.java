/*
 * Unchecked exception that RoleUtils.checkPermission throws for a permission code it has no case
 * for.
 */
package fr.evtania.android;

public class PermissionException extends RuntimeException {

    public PermissionException(final String message) {
        super(message);
    }
}
