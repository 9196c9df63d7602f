/*
 * Login request body with the login, password hash and app name; the fields are set here but never
 * read.
 */
package cz.talsator.massdkandroid.rest.model;

public class LoginBody {

    private String login;

    private String passwordHash;

    private String app;

    public LoginBody() {
    }

    public LoginBody(String login, String passwordHash, String app) {
        this.login = login;
        this.passwordHash = passwordHash;
        this.app = app;
    }
}
