package cz.talsator.massdkandroid.rest.model;

/**
 * App promoted in the drawer menu.
 */
public class App {

    private String name;

    private String iconUrl;

    private String storeUrl;

    public String getName() {
        return name;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getStoreUrl() {
        return storeUrl;
    }
}
