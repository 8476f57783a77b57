package app.dialog;

import androidx.fragment.app.DialogFragment;

/**
 * No members of its own; all behaviour is inherited from DialogFragment.
 */
public class PlaceholderDialog extends DialogFragment {
}
