package mapactivity.mappinboard.internallib;

/**
 * 
 * Some constants or default settings.
 * 
 */
public class MapConstants {
    /**
     * Default location.
     */
    public static final Double defaultLatitude = 24.442833;
    /**
     * Default coordinates used when no location is known.
     */
    public static final Double defaultLongitude = 118.071331;
    
    /**
     * Always reports the service as available.
     */
    public static boolean isAvailable() {
        // Never reports unavailability.
        return true;
    }
   
}
