/*
 * Holds a fixed table of fourteen integer ids, the first two entries equal.
 */
package app.menu;

public class MenuResources {

    public static final int[] itemIds = new int[]{
            2131820736,
            2131820736,
            2131820584,
            2131820585,
            2131820948,
            2131821031,
            2131821035,
            2131821068,
            2131820713,
            2131820712,
            2131820700,
            2131820687,
            2131820705,
            2131820631
    };
}
