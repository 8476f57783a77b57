/*
 * Holds three ORDER BY clauses for MediaStore song queries: title ignoring case, newest added
 * first, and file path, in that index order.
 */
package com.dalsalia.audioplayer.ui.bottomsheet;

import android.provider.MediaStore;

/**
 * Song sort orders offered by the sorting popup (alphabet, time, folder), as MediaStore ORDER BY
 * clauses. The saved sort index picks one of them.
 */
public class SortOrderBottomSheet {

    public static final String[] sortOrders = new String[]{
            MediaStore.Audio.Media.TITLE + " COLLATE NOCASE ASC",
            MediaStore.Audio.Media.DATE_ADDED + " DESC",
            MediaStore.Audio.Media.DATA + " ASC"
    };
}
