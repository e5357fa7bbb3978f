package it.ixdevex.fantaseriea.ui.outline;

/**
* Static container class for holding a reference to your YouTube Developer Key.
*/
public class DeveloperKey {
    /**
    * Please replace this with a valid API key.
    */
    public static final String DEVELOPER_KEY = "YOUR_YOUTUBE_API_KEY";
}
