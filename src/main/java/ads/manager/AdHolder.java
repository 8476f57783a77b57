/*
 * Static slot for one instance pairing an ad listener with its AdManager.
 */
package ads.manager;

public class AdHolder {
    public static AdHolder instance;
    public AdManager.AdListener callback;
    public AdManager adManager;
}
