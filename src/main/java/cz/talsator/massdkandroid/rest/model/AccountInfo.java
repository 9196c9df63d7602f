/*
 * Holds an account's login, e-mail and name behind getters only; nothing in the class sets them,
 * so they start null.
 */
package cz.talsator.massdkandroid.rest.model;

/**
 * Account details returned by the account calls.
 */
public class AccountInfo {

    private String login;

    private String email;

    private String name;

    public String getLogin() {
        return login;
    }

    public String getEmail() {
        return email;
    }

    public String getName() {
        return name;
    }
}
