/*
 * Holds the app list of a menu response; starts empty and is returned uncopied.
 */
package cz.talsator.massdkandroid.rest.model;

import java.util.ArrayList;
import java.util.List;

public class AppFamily {

    private List<App> apps = new ArrayList<>();

    public List<App> getApps() {
        return apps;
    }

}
