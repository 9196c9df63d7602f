/*
 * Registration request body sent by joyRegister. The six-argument constructor sets every field,
 * and the empty one leaves all of them null. No getters are declared.
 */
package cz.talsator.massdkandroid.rest.model;

public class RegistrationBody {

    private String login;

    private String email;

    private String passwordHash;

    private String language;

    private String app;

    private String name;

    public RegistrationBody() {
    }

    public RegistrationBody(String login, String email, String passwordHash, String language,
                            String app, String name) {
        this.login = login;
        this.email = email;
        this.passwordHash = passwordHash;
        this.language = language;
        this.app = app;
        this.name = name;
    }
}
