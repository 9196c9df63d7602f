package cz.talsator.massdkandroid.rest.model;

/**
 * App promoted in the drawer menu; the server sends it in the same shape as an about-screen app.
 */
public class App extends AboutApp {
}
