package cz.talsator.massdkandroid.rest.model;

import java.io.Serializable;

/**
 * App shown on the about screen; Serializable because the loaded list is kept in saved state.
 */
public class AboutApp implements Serializable {

    /**
     * There are no setters; a field the loaded data does not carry stays null.
     */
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
