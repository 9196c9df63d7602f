/*
 * Holds the app list of an about response; starts empty and is returned uncopied.
 */
package cz.talsator.massdkandroid.rest.model;

import java.util.ArrayList;
import java.util.List;

public class AboutAppFamily {

    private List<AboutApp> apps = new ArrayList<>();

    public List<AboutApp> getApps() {
        return apps;
    }

}
