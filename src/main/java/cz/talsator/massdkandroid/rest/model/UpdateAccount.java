/*
 * Account update body for updateJoyAccount, carrying the language, the name and the email
 * subscription choice.
 */
package cz.talsator.massdkandroid.rest.model;

public class UpdateAccount {

    private String language;

    private String name;

    /**
     * Boxed, so it is null after the empty constructor and always set by the three-argument one.
     */
    private Boolean emailSubscription;

    public UpdateAccount() {
    }

    public UpdateAccount(String language, String name, boolean emailSubscription) {
        this.language = language;
        this.name = name;
        this.emailSubscription = emailSubscription;
    }
}
