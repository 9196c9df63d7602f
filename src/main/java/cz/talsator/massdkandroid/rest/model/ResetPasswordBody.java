/*
 * Password-reset request body naming the login and the app, sent by resetJoyPassword.
 */
package cz.talsator.massdkandroid.rest.model;

public class ResetPasswordBody {

    private String login;

    private String app;

    public ResetPasswordBody() {
    }

    public ResetPasswordBody(String login, String app) {
        this.login = login;
        this.app = app;
    }
}
