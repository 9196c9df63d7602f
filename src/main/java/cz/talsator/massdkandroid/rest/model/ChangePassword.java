/*
 * Request body for changing a password, carrying the current and new password hashes; it declares
 * no getters.
 */
package cz.talsator.massdkandroid.rest.model;

public class ChangePassword {

    private String passwordHash;

    private String newPasswordHash;

    public ChangePassword() {
    }

    public ChangePassword(String passwordHash, String newPasswordHash) {
        this.passwordHash = passwordHash;
        this.newPasswordHash = newPasswordHash;
    }
}
