/*
 * Body for Google and Facebook logins, naming the app and the language; it has no getters.
 */
package cz.talsator.massdkandroid.rest.model;

public class GoogleFacebookRequest {

    private String app;

    private String language;

    public GoogleFacebookRequest() {
    }

    public GoogleFacebookRequest(String app, String language) {
        this.app = app;
        this.language = language;
    }
}
