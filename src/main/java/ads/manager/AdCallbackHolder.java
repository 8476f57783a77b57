/*
 * Static slot for one instance carrying an AdManager listener.
 */
package ads.manager;

public class AdCallbackHolder {
    public static AdCallbackHolder instance;
    public AdManager.AdListener callback;
}
